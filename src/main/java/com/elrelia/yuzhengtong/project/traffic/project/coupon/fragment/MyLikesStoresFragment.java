/*
 * Lists the user's favorited stores and lets them remove favorites, either singly through a
 * confirm dialog on a row's unlike icon or in batches while the host activity has switched edit
 * mode on through accept. initData loads the list once into the adapter that initView builds, and
 * that adapter must exist before the response, accept or any row listener uses it. Row checkboxes,
 * the check-all box and the delete button share selectedStores. After a successful delete request
 * those entries leave the adapter, and an emptied list falls back to the empty hint, whose button,
 * like the retry hint after a failed load, reloads.
 */
package com.elrelia.yuzhengtong.project.traffic.project.coupon.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.elrelia.yuzhengtong.http.entity.MyLikesStoreListPageEntity;
import com.elrelia.yuzhengtong.http.entity.RequestDeleteLikeEntity;
import com.elrelia.yuzhengtong.project.traffic.project.coupon.activity.MyLikesActivity;
import com.elrelia.yuzhengtong.project.traffic.project.coupon.activity.StoreDetailActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;

import app.main.ImageLoader;
import app.main.core.base.BaseFragment;
import app.dialog.ConfirmDialog;
import app.dialog.DialogUtil;
import app.main.core.hint.HintView;
import app.traffic.ui.ebike.coupon.BooleanCallback;
import app.main.core.util.ViewUtils;
import app.rx.life.LifecycleBinder;

import java.util.ArrayList;
import java.util.List;

import net.HttpRequest;
import http.convert.json.JsonHelper;

/**
 * Implements BooleanCallback for the activity's edit-mode switch through accept, and HintView so
 * the loading, empty and retry states draw into hintLayout.
 */
public class MyLikesStoresFragment extends BaseFragment<MyLikesActivity> implements HintView,
        BooleanCallback {

    @BindView(R.id.hintLayout)
    HintLayout hintLayout;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    @BindView(R.id.cbCheckAll)
    AppCompatCheckBox cbCheckAll;
    @BindView(R.id.btnDelete)
    Button btnDelete;
    @BindView(R.id.rlEditBottomOperation)
    RelativeLayout rlEditBottomOperation;

    /**
     * Null until initView runs; accept returns false while it is null.
     */
    private StoreAdapter storeAdapter;
    /**
     * Read in convert on each bind to show either the selection checkbox or the unlike icon on
     * every row.
     */
    private boolean editMode = false;
    /**
     * Selection shared by row checkboxes, check-all and delete; contains and remove compare with
     * equals, so two equal store entities count as one row.
     */
    private ArrayList<MyLikesStoreListPageEntity.StoreEntity> selectedStores = new ArrayList<>();

    private View.OnClickListener noOpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };


    /**
     * Shared by the retry hint and the empty hint's refresh button; both trigger a fresh
     * loadStores.
     */
    private View.OnClickListener reloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            reloadList();
        }
    };

    private void reloadList() {
        loadStores();
    }


    private void deleteSelected() {
        sendDeleteRequest();
    }

    private void refreshBottomBar() {
        updateBottomBar();
    }

    //发送删除我的收藏请求
    private void sendDeleteRequest() {
        showDialog();
        // Gathers the ids of the selected stores in selection order; stores with ids 3 and 9 give
        // the list [3, 9].
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < selectedStores.size(); i++) {
            ids.add(selectedStores.get(i).getId());
        }
        if (ids.size() == 0) {
            return;
        }
        // The ids are wrapped by RequestDeleteLikeEntity.getStore and posted as a JSON body, with
        // the subscription bound to this fragment's lifecycle through LifecycleBinder.
        HttpRequest.post("/api/user/favorite/del")
                .setJsonBody(JsonHelper.toJson(RequestDeleteLikeEntity.getStore(ids)))
                .asClass(String.class)
                .as(LifecycleBinder.bind(this))
                .subscribe(response -> {
                    hideDialog();
                    showToast("删除成功");
                    // Removes each deleted store from the adapter's list by equality, then a
                    // single full refresh redraws the remaining rows.
                    for (int i = 0; i < selectedStores.size(); i++) {
                        storeAdapter.getData().remove(selectedStores.get(i));
                    }
                    storeAdapter.notifyDataSetChanged();
                    // Only a batch delete from edit mode asks the activity to toggle edit mode; a
                    // single delete from the unlike icon runs outside edit mode.
                    if (editMode) {
                        getAttachActivity().toggleEditMode();
                    }
                    // When the last row is gone, shows the empty hint and makes the activity leave
                    // edit mode, since accept will not enter it with zero rows.
                    if (storeAdapter.getItemCount() == 0) {
                        showEmptyHint();
                        getAttachActivity().setEditMode(false);
                    }
                }, throwable -> {
                    // On failure the rows and the selection are kept and the error message is
                    // shown.
                    hideDialog();
                    showToast(throwable.getMessage());
                });
    }

    public MyLikesStoresFragment() {
    }

    public static MyLikesStoresFragment newInstance() {
        MyLikesStoresFragment fragment = new MyLikesStoresFragment();
        return fragment;
    }


    private void loadStores() {
        showLoading();
        // Fetches only page 1 with up to 100 entries, so no more than 100 favorites appear;
        // itemType 1 picks this list's kind, the coupon list uses 3.
        HttpRequest.post("/api/user/favorite/list")
                .add("itemType", 1)
                .add("pageNumber", 1)
                .add("pageSize", 100)
                .asClass(MyLikesStoreListPageEntity.class)
                .as(LifecycleBinder.bind(this))
                .subscribe(response -> {
                    // A null or empty list shows the empty hint; any other list replaces the
                    // adapter data as a whole.
                    if (response.getList() != null && response.getList().size() > 0) {
                        storeAdapter.setNewData(response.getList());
                        hideHint();
                    } else {
                        showEmptyHint();
                    }
                }, throwable -> showRetryHint(reloadListener));
    }

    /**
     * Called when edit mode ends; it sets the views directly, so the bar reopens as "删除(0)",
     * disabled and unchecked, while the selection is cleared on entry.
     */
    private void resetEditState() {
        cbCheckAll.setChecked(false);
        btnDelete.setText("删除(0)");
        btnDelete.setEnabled(false);
    }

    private void updateBottomBar() {
        // With 1 of 4 stores selected, the button shows "删除(1)" and is enabled, and check-all is
        // unchecked; with 4 of 4 it becomes checked.
        ViewUtils.setText(btnDelete, "删除(" + selectedStores.size() + ")");
        ViewUtils.setEnabled(btnDelete, !(selectedStores.size() == 0));
        cbCheckAll.setChecked(selectedStores.size() == storeAdapter.getItemCount());
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    @Override
    public void showEmptyHint() {
        showHintWithButton(R.drawable.ic_hint_like, R.string.hint_layout_no_like_stores
                , R.string.hint_layout_btn_refresh, reloadListener);
    }

    @Override
    public void initData() {
        loadStores();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rv_bottom_delete;
    }

    @Override
    public void initView() {
        // Creates the adapter before the load from initData can answer and before the activity can
        // switch edit mode.
        rvContent.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        rvContent.setAdapter(storeAdapter = new StoreAdapter());
        storeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Tapping a row body opens that store's detail page by its id.
                StoreDetailActivity.start(getContext(), storeAdapter.getItem(position).getId());
            }
        });
    }

    @OnClick({R.id.btnDelete, R.id.cbCheckAll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnDelete:
                // Deleting with nothing selected shows a toast and sends no request.
                if (selectedStores.size() == 0) {
                    showToast("至少选中一项删除");
                } else {
                    deleteSelected();
                }
                break;
            case R.id.cbCheckAll:
                // Clearing first turns check-all into a replace: checked takes every row in the
                // adapter, unchecked leaves the selection empty.
                selectedStores.clear();
                if (cbCheckAll.isChecked()) {
                    selectedStores.addAll(storeAdapter.getData());
                }
                // Rebinds every row so its checkbox matches the new selection.
                storeAdapter.notifyDataSetChanged();
                updateBottomBar();
                break;
        }
    }

    /**
     * Returns true only when the mode actually changed. It refuses when the requested mode is
     * already set, before initView has built the adapter, or when entering edit mode with no rows.
     */
    @Override
    public boolean accept(boolean edit) {
        if (editMode == edit) {
            return false;
        }
        if (storeAdapter == null) {
            return false;
        }
        if (edit && storeAdapter.getItemCount() == 0) {
            return false;
        }
        editMode = edit;
        if (editMode) {
            ViewUtils.setVisibility(rlEditBottomOperation, View.VISIBLE);
            selectedStores.clear();
        } else {
            ViewUtils.setVisibility(rlEditBottomOperation, View.GONE);
            resetEditState();
        }
        if (storeAdapter != null) {
            storeAdapter.notifyDataSetChanged();
        }
        return true;
    }

    /**
     * Binds one favorite store per row; each row's controls follow the fragment's editMode and
     * selectedStores.
     */
    public class StoreAdapter extends BaseQuickAdapter<MyLikesStoreListPageEntity.StoreEntity, BaseViewHolder> {

        public StoreAdapter() {
            super(R.layout.item_my_likes_store);
        }

        @Override
        public void convert(BaseViewHolder helper, final MyLikesStoreListPageEntity.StoreEntity item) {
            ImageView ivCover = helper.findView(R.id.ivCover);
            ImageLoader.getRequestManager(ivCover)
                    .load(item.getShopPosterUrl())
                    .applyDefaultOptions()
                    .into(ivCover);
            ViewUtils.setText(helper.<TextView>findView(R.id.tvStoreName), item.getShopName());
            // Opening and closing times are joined with a dash under a fixed label, so "09:00" and
            // "21:00" show as "营业时间：09:00-21:00".
            ViewUtils.setText(helper.<TextView>findView(R.id.tvStoreOpenTime), "营业时间：" + item.getOpeningTime() + "-" + item.getClosingTime());
            ViewUtils.setText(helper.<TextView>findView(R.id.tvStoreAddress), "商家地址：" + item.getShopAddress());
            final ImageView tvUnlike = helper.findView(R.id.tvUnLike);
            final AppCompatCheckBox cbLikes = helper.findView(R.id.cbLikes);
            // In edit mode the checkbox takes the unlike icon's place, and its checked state is
            // read from the selection on each bind because rows are recycled.
            if (editMode) {
                ViewUtils.setVisibility(cbLikes, View.VISIBLE);
                ViewUtils.setVisibility(tvUnlike, View.GONE);
                cbLikes.setChecked(selectedStores.contains(item));
            } else {
                ViewUtils.setVisibility(cbLikes, View.GONE);
                ViewUtils.setVisibility(tvUnlike, View.VISIBLE);
            }
            // Listeners are reassigned on every bind so that a reused row acts on the store it now
            // shows.
            tvUnlike.setOnClickListener(new StoreDeleteClickListener(this, item));
            cbLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles this store in the selection and refreshes the bar's count, enabled
                    // state and check-all box.
                    if (selectedStores.contains(item)) {
                        selectedStores.remove(item);
                    } else {
                        selectedStores.add(item);
                    }
                    refreshBottomBar();
                }
            });
        }

    }

    /**
     * Click handler for one row's unlike icon; it opens a confirm dialog instead of deleting right
     * away.
     */
    class StoreDeleteClickListener implements View.OnClickListener {

        private final MyLikesStoresFragment.StoreAdapter storeAdapter;
        private final MyLikesStoreListPageEntity.StoreEntity item;

        public StoreDeleteClickListener(MyLikesStoresFragment.StoreAdapter storeAdapter, MyLikesStoreListPageEntity.StoreEntity item) {
            this.storeAdapter = storeAdapter;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            new ConfirmDialog.Builder(storeAdapter.getContext())
                    .setMessage("确定删除收藏？")
                    .setListener(new StoreDeleteConfirmListener(this))
                    .show();
        }

        class StoreDeleteConfirmListener implements ConfirmDialog.Listener {

            private final MyLikesStoresFragment.StoreDeleteClickListener deleteClickListener;

            public StoreDeleteConfirmListener(MyLikesStoresFragment.StoreDeleteClickListener deleteClickListener) {
                this.deleteClickListener = deleteClickListener;
            }

            @Override
            public void onConfirm() {
                // Makes this store the only selection, so the shared delete request carries just
                // its id and any earlier selection is discarded.
                selectedStores.clear();
                selectedStores.add(deleteClickListener.item);
                deleteSelected();
            }

            @Override
            public void onCancel() {
                DialogUtil.dismiss(this);
            }
        }
    }

}
