/*
 * Shows the user's favourite stores in a list and lets them remove favourites, either one at a
 * time through a confirm dialog or several at once in edit mode. The list comes from the
 * favourite-list request, which also drives the empty and retry hints. selectedStores is shared by
 * the row checkboxes, the select-all box, the bottom bar and the delete request. The single-unlike
 * path reuses it too, by filling it with one item before calling the same delete request. The host
 * activity switches edit mode through setEditMode, and the adapter rebinds every row to show
 * either a checkbox or an unlike icon.
 */
package com.elrelia.yuzhengtong.project.mine.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyFragment;
import com.elrelia.yuzhengtong.entity.EventBusSwitchMainFragmentEntity;
import com.elrelia.yuzhengtong.http.request.RequestDeleteLikeEntity;
import com.elrelia.yuzhengtong.http.request.RequestMyLikeEntity;
import com.elrelia.yuzhengtong.http.response.ResponseCodeAndMsgEntity;
import com.elrelia.yuzhengtong.http.response.ResponseMyLikeStoreEntity;
import com.elrelia.yuzhengtong.project.mine.activity.MyLikesActivity;
import com.elrelia.yuzhengtong.project.ticket.activity.StoreDetailActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;

import app.main.ImageLoader;
import app.main.core.hint.HintPage;
import app.shared.core.annotation.SingleClick;
import app.dialog.ConfirmDialog;
import app.common.core.http.ApiCallback;
import app.common.core.http.ApiClient;
import app.core.common.ui.edit.EditableFragment;
import app.main.core.util.ViewUtils;
import app.common.core.util.json.JsonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Loading, empty and retry hints are drawn in the layout returned by getHintLayout, and edit mode
 * is switched from outside through setEditMode.
 */
public class MyLikesStoresFragment extends MyFragment<MyLikesActivity> implements HintPage, EditableFragment {
    @BindView(R.id.hintLayout)
    public HintLayout hintLayout;
    @BindView(R.id.cbCheckAll)
    public AppCompatCheckBox cbCheckAll;
    @BindView(R.id.btnDelete)
    public Button btnDelete;
    @BindView(R.id.rlEditBottomOperation)
    public RelativeLayout rlEditBottomOperation;
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;

    /**
     * Read by convert on every bind, so any change must be followed by a full adapter refresh to
     * show up on screen.
     */
    public boolean editMode = false;
    public LikesStoreAdapter adapter;
    /**
     * Rows currently marked for deletion, checked with contains. Both the checkboxes and the
     * single-unlike dialog write to it, and deleteSelectedStores sends whatever it holds.
     */
    public ArrayList<ResponseMyLikeStoreEntity.DataBean.ListBean> selectedStores = new ArrayList<>();

    public static MyLikesStoresFragment newInstance() {
        return new MyLikesStoresFragment();
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rv_bottom_delete;
    }

    @Override
    public void initView() {
        rvContent.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        // The adapter exists only after this runs, which is why setEditMode returns false before
        // it.
        rvContent.setAdapter(adapter = new LikesStoreAdapter());
        adapter.setOnItemClickListener(new ItemClick());
    }

    @Override
    public void initData() {
        loadStores();
    }

    private void loadStores() {
        //加载门店
        showLoading();
        // Only code 200 with a non-empty list fills the adapter. A null or empty list shows the
        // empty hint, while an unparsable body, another code or missing data all fall through to
        // the retry hint.
        ApiClient.request(RequestMyLikeEntity.getStores(), "/api/user/favorite/list", requestOwner, new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                ResponseMyLikeStoreEntity responseMyLikeStoreEntity = JsonUtils.fromJson(json, ResponseMyLikeStoreEntity.class);
                if (responseMyLikeStoreEntity != null) {
                    if (responseMyLikeStoreEntity.getCode() == 200) {
                        if (responseMyLikeStoreEntity.getData() != null) {
                            if (responseMyLikeStoreEntity.getData().getList() != null && responseMyLikeStoreEntity.getData().getList().size() > 0) {
                                // Replaces every row; selectedStores is not touched here.
                                adapter.setNewData(responseMyLikeStoreEntity.getData().getList());
                                hideHint();
                            } else {
                                showEmptyHint();
                            }
                        } else {
                            // Calling onError directly makes a malformed response look the same as
                            // a network failure, so the user gets the retry button.
                            onError(null);
                        }
                    } else {
                        onError(null);
                    }
                } else {
                    onError(null);
                }
            }

            @Override
            public void onError(Exception e) {
                showRetry(retryListener);
            }
        });
    }

    /**
     * Used when leaving edit mode so the next session starts with select-all unchecked, a zero
     * count and a disabled button.
     */
    private void resetBottomBar() {
        cbCheckAll.setChecked(false);
        btnDelete.setText("删除(0)");
        btnDelete.setEnabled(false);
    }

    /**
     * For example, with 2 of 5 rows selected the button shows the count 2 and is enabled, and
     * select-all stays unchecked. With 5 of 5 selected, select-all becomes checked.
     */
    private void updateBottomBar() {
        ViewUtils.setText(btnDelete, "删除(" + selectedStores.size() + ")");
        ViewUtils.setEnabled(btnDelete, selectedStores.size() != 0);
        cbCheckAll.setChecked(selectedStores.size() == adapter.getItemCount());
    }

    /**
     * Passed to showRetry when loading fails; it reloads the list.
     */
    public View.OnClickListener retryListener = new RetryClick();

    @Override
    public void showEmptyHint() {
        showHintWithButton(R.drawable.ic_hint_like, R.string.hint_layout_no_like_stores, R.string.hint_layout_go_shop, goShopListener);
    }

    /**
     * Attached to the button on the empty hint.
     */
    public View.OnClickListener goShopListener = new BackClick();

    @Override
    public boolean setEditMode(boolean editMode) {
        // Returns false without changing anything when the mode is already set, before initView
        // has created the adapter, or when entering edit mode with no rows. Callers can use this
        // to tell that edit mode was not entered.
        if (this.editMode == editMode) return false;
        if (adapter == null) return false;
        if (editMode && adapter.getItemCount() == 0) return false;
        this.editMode = editMode;
        if (editMode) {
            ViewUtils.setVisibility(rlEditBottomOperation, View.VISIBLE);
            // Clears the selection so rows picked in an earlier session or by a single unlike are
            // not carried over.
            selectedStores.clear();
        } else {
            //切换编辑模式后恢复正常状态
            ViewUtils.setVisibility(rlEditBottomOperation, View.GONE);
            // The selection list itself is cleared only when edit mode is next entered.
            resetBottomBar();
        }
        if (adapter != null) {
            // Rebinds every row so each one swaps between checkbox and unlike icon.
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    @OnClick({R.id.cbCheckAll, R.id.btnDelete})
    @SingleClick()
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cbCheckAll:
                // By the time this runs the click has already flipped the checkbox, so unchecking
                // leaves the selection empty and checking selects every row in the adapter.
                selectedStores.clear();
                if (cbCheckAll.isChecked()) {
                    selectedStores.addAll(adapter.getData());
                }
                //刷新页面
                adapter.notifyDataSetChanged();
                //刷新底部删除按钮
                updateBottomBar();
                break;
            case R.id.btnDelete:
                if (selectedStores.size() == 0) {
                    toast("至少选中一项删除");
                    return;
                }
                deleteSelectedStores();
                break;
            default:
                break;
        }
    }

    /**
     * Collects the ids of the selected rows in order and sends them in one request. On code 200 it
     * removes the same objects from the adapter's data.
     */
    private void deleteSelectedStores() {
        showDialog();
        List<Integer> storeIDs = new ArrayList<>();
        for (int i = 0; i < selectedStores.size(); i++) {
            storeIDs.add(selectedStores.get(i).getId());
        }
        if (storeIDs.size() == 0) return;
        ApiClient.request(RequestDeleteLikeEntity.getStore(storeIDs), "/api/user/favorite/del", requestOwner, new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                ResponseCodeAndMsgEntity responseCodeAndMsgEntity = JsonUtils.fromJson(json, ResponseCodeAndMsgEntity.class);
                if (responseCodeAndMsgEntity != null) {
                    if (responseCodeAndMsgEntity.getCode() == 200) {
                        toast("删除成功");
                        // Removes each row by object from the adapter's own list, then refreshes
                        // once afterwards.
                        for (int i = 0; i < selectedStores.size(); i++) {
                            adapter.getData().remove(selectedStores.get(i));
                        }
                        adapter.notifyDataSetChanged();
                        // A single unlike done outside edit mode skips this, so only a bulk delete
                        // asks the host activity to toggle edit.
                        if (editMode) getAttachActivity().toggleEdit();
                        // When the last row is gone, the empty hint replaces the list and the
                        // activity is told to leave edit mode.
                        if (adapter.getItemCount() == 0) {
                            showEmptyHint();
                            getAttachActivity().setEditMode(false);
                        }
                    } else {
                        // On any other code the server message is shown and the list stays
                        // unchanged.
                        toast(responseCodeAndMsgEntity.getMessage());
                    }
                } else {
                    toast(R.string.net_parse_data_error);
                }
            }

            @Override
            public void onFinish() {
                // Hides the progress dialog opened at the start of deleteSelectedStores.
                hideDialog();
            }

            @Override
            public void onError(Exception e) {
                toast(e.getMessage());
            }
        });
    }

    /**
     * Binds favourite-store rows. Its look depends on the fragment's editMode and selectedStores.
     */
    public class LikesStoreAdapter extends BaseQuickAdapter<ResponseMyLikeStoreEntity.DataBean.ListBean, BaseViewHolder> {

        public LikesStoreAdapter() {
            super(R.layout.item_my_likes_store);
        }

        @Override
        public void convert(BaseViewHolder holder, ResponseMyLikeStoreEntity.DataBean.ListBean item) {
            // 店铺图片
            ImageView ivCover = holder.findView(R.id.ivCover);
            ImageLoader.with(ivCover).load(item.getShopPosterUrl()).centerCrop().into(ivCover);
            ViewUtils.setText(holder.findView(R.id.tvStoreName), item.getShopName());
            // For example, an opening time of 9:00 and a closing time of 22:00 produce the label
            // followed by 9:00-22:00.
            ViewUtils.setText(holder.findView(R.id.tvStoreOpenTime), "营业时间：" + item.getOpeningTime() + "-" + item.getClosingTime());
            ViewUtils.setText(holder.findView(R.id.tvStoreAddress), "商家地址：" + item.getShopAddress());
            ImageView itemUnlike = holder.findView(R.id.tvUnLike);
            CheckBox itemCb = (AppCompatCheckBox) holder.findView(R.id.cbLikes);
            //处理编辑不编辑状态
            if (editMode) {
                ViewUtils.setVisibility(itemCb, View.VISIBLE);
                ViewUtils.setVisibility(itemUnlike, View.GONE);
                itemCb.setChecked(selectedStores.contains(item));
            } else {
                ViewUtils.setVisibility(itemCb, View.GONE);
                ViewUtils.setVisibility(itemUnlike, View.VISIBLE);
            }
            //单个取消收藏点击
            itemUnlike.setOnClickListener(new UnlikeClick(item));
            //checkbox 处理
            itemCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles this row in the selection and updates only the bottom bar. The
                    // checkbox has already redrawn itself, so no adapter refresh is needed.
                    if (selectedStores.contains(item)) {
                        selectedStores.remove(item);
                    } else {
                        selectedStores.add(item);
                    }
                    updateBottomBar();
                }
            });
        }

        /**
         * Keeps the row item so the confirm step knows which favourite to delete.
         */
        public class UnlikeClick implements View.OnClickListener {
            private ResponseMyLikeStoreEntity.DataBean.ListBean item;

            public UnlikeClick(ResponseMyLikeStoreEntity.DataBean.ListBean item) {
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                new ConfirmDialog.Builder(LikesStoreAdapter.this.getContext())
                        .setMessage("确定删除收藏？")
                        .setOnConfirmListener(new ConfirmUnlike(this))
                        .show();

            }

            public class ConfirmUnlike implements ConfirmDialog.OnConfirmListener {

                private UnlikeClick clickListener;

                public ConfirmUnlike(UnlikeClick clickListener) {
                    this.clickListener = clickListener;
                }

                @Override
                public void onConfirm() {
                    // Replaces any existing selection with just this item, then reuses the bulk
                    // delete path.
                    selectedStores.clear();
                    selectedStores.add(clickListener.item);
                    deleteSelectedStores();
                }
            }


        }
    }

    /**
     * Opens the detail page using the id of the tapped row, looked up in the fragment's adapter.
     */
    public class ItemClick implements OnItemClickListener {
        @Override
        @SingleClick()
        public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
            StoreDetailActivity.launch(getContext(), MyLikesStoresFragment.this.adapter.getItem(position).getId());
        }
    }

    public class BackClick implements View.OnClickListener {
        @Override
        @SingleClick()
        public void onClick(View v) {
            // Closes this screen and posts an event carrying index 0 to switch the main fragment.
            finish();
            EventBus.getDefault().post(new EventBusSwitchMainFragmentEntity(0));
        }
    }

    public class RetryClick implements View.OnClickListener {
        @Override
        @SingleClick()
        public void onClick(View v) {
            // Runs the same load as initData, including the loading state.
            loadStores();
        }
    }
}
