/*
 * Shows the user's favorited stores in a list, loaded once from the favorites list endpoint, with
 * a hint layout covering the loading, empty and error states. An edit mode, switched through
 * accept, shows a checkbox on each row and a bottom bar whose select-all box and delete button
 * work from the shared select_stores list. Deleting the checked rows, or a single row through its
 * unlike icon and a confirm dialog, posts the selected ids. On success it removes those entries
 * from the adapter's data and updates the host activity's managing state. Row binding reads
 * editMode and select_stores, so the adapter is re-notified after either one changes.
 */
package com.elrelia.yuzhengtong.project.user.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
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
import com.elrelia.yuzhengtong.project.coupon.activity.StoreDetailActivity;
import com.elrelia.yuzhengtong.project.user.activity.MyLikesActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;

import app.rx.life.LifecycleBinder;
import app.main.ImageLoader;
import app.main.core.base.BaseFragment;
import app.main.core.hint.HintHelper;
import app.main.core.hint.HintView;
import app.traffic.ui.user.ResultCallback;
import app.main.core.util.ViewUtils;
import app.dialog.ConfirmDialog;
import app.dialog.DialogUtil;

import net.HttpRequest;
import network.util.json.JsonConverter;

import java.util.ArrayList;
import java.util.List;

public class MyLikesStoresFragment extends BaseFragment<MyLikesActivity> implements HintView, ResultCallback {

    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    @BindView(R.id.btnDelete)
    public Button btnDelete;
    @BindView(R.id.cbCheckAll)
    public AppCompatCheckBox cbCheckAll;
    @BindView(R.id.hintLayout)
    public HintLayout hintLayout;
    @BindView(R.id.rlEditBottomOperation)
    public RelativeLayout rlEditBottomOperation;

    /**
     * Read by convert to choose between the row checkbox and the unlike icon; changed only through
     * accept.
     */
    public boolean editMode = false;

    public StoreAdapter adapter;
    /**
     * Selection shared by the row checkboxes, select-all and delete; contains and remove on it,
     * and removal from the adapter's data, rely on StoreEntity's equals.
     */
    public ArrayList<MyLikesStoreListPageEntity.StoreEntity> select_stores = new ArrayList<>();

    public static MyLikesStoresFragment newInstance() {
        return new MyLikesStoresFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rv_bottom_delete;
    }

    @Override
    public void initView() {
        //初始化控件
        rvContent.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        // Assigning inside setAdapter keeps the field and the RecyclerView on the same instance;
        // accept treats a null field as the view not yet being initialised.
        rvContent.setAdapter(adapter = new StoreAdapter());

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The qualified this.adapter is needed because the listener's parameter named
                // adapter shadows the field; the tapped item's id opens its detail screen.
                StoreDetailActivity.start(getContext(), MyLikesStoresFragment.this.adapter.getItem(position).getId());
            }
        });
    }

    @Override
    public void initData() {
        //加载数据
        loadStores();
    }

    /**
     * @param editMode 是否处于编辑模式
     * @return 是否已经处理了事件
     */
    @Override
    public boolean accept(boolean editMode) {
        // Nothing changes and false is returned when the mode is already set, the view is not
        // built, or entry is asked for on an empty list, so edit mode can never start on an empty list.
        if (this.editMode == editMode)
            return false;
        if (adapter == null)
            return false;
        if (editMode && adapter.getItemCount() == 0)
            return false;

        this.editMode = editMode;
        if (editMode) {
            ViewUtils.setVisibility(rlEditBottomOperation, View.VISIBLE);
            // Entering edit mode clears the selection so a new session starts with nothing
            // checked; leaving it does not clear the list, only the bottom bar.
            select_stores.clear();
        } else {
            ViewUtils.setVisibility(rlEditBottomOperation, View.GONE);
            // Puts the bar back to an unchecked select-all box and a disabled "删除(0)" button,
            // ready for the next time edit mode is entered.
            resetBottomOperation();
        }
        // Rebinding every row makes them switch between checkbox and unlike icon.
        if (adapter != null)
            adapter.notifyDataSetChanged();

        return true;
    }

    @OnClick({R.id.btnDelete, R.id.cbCheckAll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cbCheckAll:
                // Select-all rebuilds the selection from scratch: checked copies every item,
                // unchecked leaves it empty; with 5 items, checking gives "删除(5)", enabled, with
                // the box still checked because 5 equals the item count.
                select_stores.clear();

                if (cbCheckAll.isChecked())//代表已经选中
                    select_stores.addAll(adapter.getData());
                adapter.notifyDataSetChanged();
                refreshBottomOperation();
                break;
            case R.id.btnDelete:
                // An empty selection only shows a toast and sends no request.
                if (select_stores.size() == 0) {
                    toast("至少选中一项删除");
                } else deleteSelected();
                break;
            default:
                break;
        }
    }

    /**
     * These static wrappers let the inner listener classes and refreshClickListener reach the
     * private load, delete and bar-refresh methods.
     */
    public static void refreshStores(MyLikesStoresFragment fragment) {
        fragment.loadStores();
    }

    public static void deleteSelectedStores(MyLikesStoresFragment fragment) {
        fragment.deleteSelected();
    }

    public static void updateDeleteButton(MyLikesStoresFragment fragment) {
        fragment.refreshBottomOperation();
    }

    private void deleteSelected() {
        showDialog();
        //拿到已经选中的id列表
        List<Integer> select_stores_id = new ArrayList<>();
        // Collects the ids in selection order for the request body.
        for (int i = 0; i < select_stores.size(); i++) {
            select_stores_id.add(select_stores.get(i).getId());
        }
        if (select_stores_id.size() == 0) {
            return;
        }
        // The body is the JSON of RequestDeleteLikeEntity.getStore with the ids; the response is
        // parsed as a String and not otherwise used.
        HttpRequest.post("/api/user/favorite/del")
                .setJsonBody(JsonConverter.toJson(RequestDeleteLikeEntity.getStore(select_stores_id)))
                .parseAs(String.class)
                .bindTo(LifecycleBinder.bind(this))
                .subscribe(res -> {
                    hideDialog();
                    toast("删除成功");
                    // Removes each selected entity from the adapter's backing list by equality;
                    // select_stores is not emptied here.
                    for (int i = 0; i < select_stores.size(); i++) {
                        adapter.getData().remove(select_stores.get(i));
                    }
                    adapter.notifyDataSetChanged();

                    // Still in edit mode after a batch delete, so the host activity's
                    // toggleManaging is called.
                    if (editMode) {
                        ((MyLikesActivity) getAttachActivity()).toggleManaging();
                    }
                    // When nothing is left, the empty hint is shown and the activity's setManaging
                    // is given false.
                    if (adapter.getItemCount() == 0) {
                        showEmptyHint();
                        ((MyLikesActivity) getAttachActivity()).setManaging(false);
                    }
                }, throwable -> {
                    // On failure the list and the selection stay as they were, and the error's
                    // message is shown as a toast.
                    hideDialog();
                    toast(throwable.getMessage());
                });
    }

    private void loadStores() {
        showLoading();
        // Only page 1 with a page size of 100 is requested, so at most the first 100 favorites are
        // shown; no further pages are fetched.
        HttpRequest.post("/api/user/favorite/list")
                .add("itemType", 1)
                .add("pageNumber", 1)
                .add("pageSize", 100)
                .parseAs(MyLikesStoreListPageEntity.class)
                .bindTo(LifecycleBinder.bind(this))
                .subscribe(res -> {
                    // A null or empty list shows the empty hint and leaves the adapter's current
                    // data untouched.
                    if (res.getList() == null || res.getList().size() <= 0) {
                        showEmptyHint();
                        return;
                    }

                    // setNewData replaces the whole list, then the hint layout switches back to
                    // the content.
                    adapter.setNewData(res.getList());
                    showContent();
                }, throwable -> {
                    // The error hint's button reruns loadStores through refreshClickListener.
                    showErrorHint(refreshClickListener);
                });
    }

    private void resetBottomOperation() {
        cbCheckAll.setChecked(false);
        btnDelete.setText("删除(0)");
        btnDelete.setEnabled(false);
    }

    /**
     * Example: 2 of 5 selected gives "删除(2)", enabled, with select-all unchecked; with 0 items and
     * 0 selected the box would be checked, since 0 equals 0.
     */
    private void refreshBottomOperation() {
        ViewUtils.setText(btnDelete, "删除(" + select_stores.size() + ")");
        ViewUtils.setEnabled(btnDelete, select_stores.size() != 0);

        cbCheckAll.setChecked(select_stores.size() == adapter.getItemCount());
    }


    public class StoreAdapter extends BaseQuickAdapter<MyLikesStoreListPageEntity.StoreEntity, BaseViewHolder> {

        public StoreAdapter() {
            super(R.layout.item_my_likes_store);
        }

        /**
         * Gives the adapter's context to the confirm dialog builder in StoreDeleteClickListener.
         */
        public static Context getAdapterContext(StoreAdapter adapter) {
            return adapter.getContext();
        }

        // 供外部的点击监听访问所属的Fragment
        public MyLikesStoresFragment getFragment() {
            return MyLikesStoresFragment.this;
        }

        @Override
        public void convert(BaseViewHolder helper, MyLikesStoreListPageEntity.StoreEntity item) {
            ImageView ivCover = helper.findView(R.id.ivCover);
            // Loads the store's poster into the cover image with the loader's default options.
            ImageLoader.with(ivCover).load(item.getShopPosterUrl()).defaultOptions().into(ivCover);

            ViewUtils.setText(helper.findView(R.id.tvStoreName), item.getShopName());
            // Opening and closing times are joined with a hyphen after the label.
            ViewUtils.setText(helper.findView(R.id.tvStoreOpenTime), "营业时间：" + item.getOpeningTime() + "-" + item.getClosingTime());
            ViewUtils.setText(helper.findView(R.id.tvStoreAddress), "商家地址：" + item.getShopAddress());

            // 如果是在管理状态中，是不可以进行点赞或者取消点赞的操作
            ImageView tvUnLike = helper.findView(R.id.tvUnLike);
            AppCompatCheckBox cbLikes = helper.findView(R.id.cbLikes);
            if (editMode) {
                ViewUtils.setVisibility(cbLikes, View.VISIBLE);
                ViewUtils.setVisibility(tvUnLike, View.GONE);

                // 如果是在selectedStores中，说明已经被选中了
                cbLikes.setChecked(select_stores.contains(item));
            } else {
                ViewUtils.setVisibility(cbLikes, View.GONE);
                ViewUtils.setVisibility(tvUnLike, View.VISIBLE);
            }
            // The unlike listener is attached in both modes; in edit mode the icon is hidden, so
            // it cannot be tapped.
            tvUnLike.setOnClickListener(new StoreDeleteClickListener(this, item));
            //点击复选框切换选中状态
            cbLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (select_stores.contains(item)) {
                        select_stores.remove(item);
                    } else {
                        select_stores.add(item);
                    }
                    updateDeleteButton(MyLikesStoresFragment.this);
                }
            });
        }

        /**
         * Holds the row's item and its adapter; a click asks for confirmation before anything is
         * deleted.
         */
        public class StoreDeleteClickListener implements View.OnClickListener {
            public final MyLikesStoreListPageEntity.StoreEntity item;
            public final MyLikesStoresFragment.StoreAdapter storeAdapter;

            public StoreDeleteClickListener(MyLikesStoresFragment.StoreAdapter storeAdapter, MyLikesStoreListPageEntity.StoreEntity item) {
                this.storeAdapter = storeAdapter;
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                new ConfirmDialog.Builder(MyLikesStoresFragment.StoreAdapter.getAdapterContext(storeAdapter))
                        .setMessage("确定删除收藏？")
                        .setListener(new ConfirmDeleteCallback(this))
                        .show();
            }

            public class ConfirmDeleteCallback implements ConfirmDialog.Callback {
                public final StoreDeleteClickListener listener;

                public ConfirmDeleteCallback(StoreDeleteClickListener listener) {
                    this.listener = listener;
                }

                @Override
                public void onConfirm() {
                    // Replaces the whole selection with just this item and then runs the normal
                    // delete path, so any rows checked earlier are dropped from the selection.
                    listener.storeAdapter.getFragment().select_stores.clear();
                    this.listener.storeAdapter.getFragment().select_stores.add(this.listener.item);
                    MyLikesStoresFragment.deleteSelectedStores(listener.storeAdapter.getFragment());
                }

                @Override
                public void onCancel() {
                    // Cancelling hands the callback to DialogUtil.handleCancel; no selection
                    // change is made.
                    DialogUtil.handleCancel(this);
                }
            }
        }
    }

    public View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    /**
     * Reloads the list; used by both the empty hint and the error hint.
     */
    public View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshStores(MyLikesStoresFragment.this);
        }
    };

    @Override
    public HintLayout getHintLayout() {
        // The bound hint layout that the HintHelper calls below receive through this fragment.
        return hintLayout;
    }

    @Override
    public void showHint(@DrawableRes int icon, @StringRes int txt) {
        // Each HintView method passes this fragment to the matching HintHelper method along with
        // its arguments.
        HintHelper.showHint(this, icon, txt);
    }

    @Override
    public void showHintWithButton(@DrawableRes int icon, @StringRes int txt, @StringRes int btn, View.OnClickListener listener) {
        HintHelper.showHintWithButton(this, icon, txt, btn, listener);
    }

    @Override
    public void showCustomHint(Drawable icon, CharSequence txt, CharSequence btn, View.OnClickListener listener) {
        HintHelper.showCustomHint(this, icon, txt, btn, listener);
    }

    @Override
    public void showEmptyHint() {
        // The refresh button reloads the list.
        showHintLayout(R.drawable.ic_hint_like, R.string.hint_layout_no_like_stores, R.string.hint_layout_btn_refresh, refreshClickListener);
    }

    @Override
    public void showErrorHint(View.OnClickListener listener) {
        HintHelper.showErrorHint(this, listener);
    }

    @Override
    public void showHintLayout(@DrawableRes int icon, @StringRes int txt, @StringRes int btn, View.OnClickListener listener) {
        HintHelper.showHintLayout(this, icon, txt, btn, listener);
    }

    @Override
    public void showContent() {
        HintHelper.showContent(this);
    }

    @Override
    public void showRawAnimation(@RawRes int rawRes) {
        HintHelper.showRawAnimation(this, rawRes);
    }

    @Override
    public void showLoading() {
        HintHelper.showLoading(this);
    }
}
