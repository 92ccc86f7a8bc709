/*
 * Lists the user's favorited coupons and lets them remove favorites, either one at a time through
 * a confirm dialog or several at once in an edit mode that the host activity switches through
 * accept. initData fetches the list once. The response callback, accept and the row listeners all
 * use couponAdapter, so initView has to build it before any of them runs. The rows, the check-all
 * box and the delete button all read and write the shared selectedCoupons list. A successful
 * delete request removes those entries from the adapter data; a load failure shows a retry hint,
 * and an empty result shows an empty hint whose button reloads.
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
import com.elrelia.yuzhengtong.http.entity.MyLikeCouponListPageEntity;
import com.elrelia.yuzhengtong.http.entity.RequestDeleteLikeEntity;
import com.elrelia.yuzhengtong.project.coupon.activity.CouponsDetailActivity;
import com.elrelia.yuzhengtong.project.traffic.project.coupon.activity.MyLikesActivity;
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
 * Implements BooleanCallback so MyLikesActivity can switch edit mode through accept, and HintView
 * so the loading, empty and retry states render into hintLayout.
 */
public class MyLikeCouponFragment extends BaseFragment<MyLikesActivity> implements HintView,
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
     * Created in initView; until then it is null, which accept treats as not ready and refuses.
     */
    private CouponAdapter couponAdapter;
    /**
     * Read by convert on every bind to choose between a selection checkbox and the unlike icon on
     * each row.
     */
    private boolean editMode = false;
    /**
     * Selection shared by row checkboxes, check-all and delete; contains and remove match entries
     * by equals, so membership follows the entity's equality.
     */
    private ArrayList<MyLikeCouponListPageEntity.CouponEntity> selectedCoupons = new ArrayList<>();

    private View.OnClickListener noOpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };


    /**
     * The one reload path, used by both the retry hint after a failed load and the refresh button
     * on the empty hint.
     */
    private View.OnClickListener reloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            reloadList();
        }
    };

    private void reloadList() {
        loadCoupons();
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
        // Collects the ids of the selected coupons in selection order; selecting rows with ids 7
        // and 12 sends [7, 12].
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < selectedCoupons.size(); i++) {
            ids.add(selectedCoupons.get(i).getId());
        }
        if (ids.size() == 0) {
            return;
        }
        // The id list is wrapped by RequestDeleteLikeEntity.getStore and sent as a JSON body; the
        // subscription is bound to this fragment's lifecycle through LifecycleBinder.
        HttpRequest.post("/api/user/favorite/del")
                .setJsonBody(JsonHelper.toJson(RequestDeleteLikeEntity.getStore(ids)))
                .asClass(String.class)
                .as(LifecycleBinder.bind(this))
                .subscribe(response -> {
                    hideDialog();
                    showToast("删除成功");
                    // Removes each deleted entity from the adapter's backing list by equality,
                    // then one full refresh redraws what is left.
                    for (int i = 0; i < selectedCoupons.size(); i++) {
                        couponAdapter.getData().remove(selectedCoupons.get(i));
                    }
                    couponAdapter.notifyDataSetChanged();
                    // A batch delete made in edit mode asks the host activity to toggle edit mode;
                    // a single delete from the unlike icon happens outside edit mode and skips
                    // this.
                    if (editMode) {
                        getAttachActivity().toggleEditMode();
                    }
                    // With no rows left, shows the empty hint and forces the activity out of edit
                    // mode, because accept refuses edit mode while the list is empty.
                    if (couponAdapter.getItemCount() == 0) {
                        showEmptyHint();
                        getAttachActivity().setEditMode(false);
                    }
                }, throwable -> {
                    // On failure the list and the selection stay as they were and the error's
                    // message is shown.
                    hideDialog();
                    showToast(throwable.getMessage());
                });
    }

    public MyLikeCouponFragment() {
    }

    public static MyLikeCouponFragment newInstance() {
        MyLikeCouponFragment fragment = new MyLikeCouponFragment();
        return fragment;
    }


    private void loadCoupons() {
        showLoading();
        // Requests only page 1 with a page size of 100, so at most 100 favorites are shown; this
        // list asks with itemType 3, the store list with 1.
        HttpRequest.post("/api/user/favorite/list")
                .add("itemType", 3)
                .add("pageNumber", 1)
                .add("pageSize", 100)
                .asClass(MyLikeCouponListPageEntity.class)
                .as(LifecycleBinder.bind(this))
                .subscribe(response -> {
                    // A null or empty list counts as empty; otherwise the adapter data is replaced
                    // as a whole.
                    if (response.getList() != null && response.getList().size() > 0) {
                        couponAdapter.setNewData(response.getList());
                        hideHint();
                    } else {
                        showEmptyHint();
                    }
                }, throwable -> showRetryHint(reloadListener));
    }

    /**
     * Runs when leaving edit mode and writes the views directly, so the bar next shows "删除(0)",
     * disabled and unchecked; the selection itself is cleared when edit mode is entered.
     */
    private void resetEditState() {
        cbCheckAll.setChecked(false);
        btnDelete.setText("删除(0)");
        btnDelete.setEnabled(false);
    }

    private void updateBottomBar() {
        // With 2 of 5 rows selected, the button reads "删除(2)" and is enabled, and check-all stays
        // unchecked; selecting all 5 checks it.
        ViewUtils.setText(btnDelete, "删除(" + selectedCoupons.size() + ")");
        ViewUtils.setEnabled(btnDelete, !(selectedCoupons.size() == 0));
        cbCheckAll.setChecked(selectedCoupons.size() == couponAdapter.getItemCount());
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    @Override
    public void showEmptyHint() {
        showHintWithButton(R.drawable.ic_hint_like, R.string.hint_layout_no_like_tickets
                , R.string.hint_layout_btn_refresh, reloadListener);
    }

    @Override
    public void initData() {
        loadCoupons();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rv_bottom_delete;
    }

    @Override
    public void initView() {
        // Builds the adapter here, before the response from initData's load can arrive and before
        // the activity can call accept.
        rvContent.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        rvContent.setAdapter(couponAdapter = new CouponAdapter());
        couponAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Tapping a row body opens the coupon detail for that row's id.
                CouponsDetailActivity.launch(getContext(), couponAdapter.getItem(position).getId());
            }
        });
    }

    @OnClick({R.id.btnDelete, R.id.cbCheckAll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnDelete:
                // The delete button only sends when at least one row is selected; otherwise it
                // shows a toast.
                if (selectedCoupons.size() == 0) {
                    showToast("至少选中一项删除");
                } else {
                    deleteSelected();
                }
                break;
            case R.id.cbCheckAll:
                // Clearing first makes check-all a full replace: checked selects every row
                // currently in the adapter, unchecked empties the selection.
                selectedCoupons.clear();
                if (cbCheckAll.isChecked()) {
                    selectedCoupons.addAll(couponAdapter.getData());
                }
                // Rebinds the rows so each checkbox shows the new selection through convert's
                // contains check.
                couponAdapter.notifyDataSetChanged();
                updateBottomBar();
                break;
        }
    }

    /**
     * Returns true only when the mode actually changed. It refuses when the requested mode is
     * already set, before initView has built the adapter, or when entering edit mode with no rows
     * to edit.
     */
    @Override
    public boolean accept(boolean edit) {
        if (editMode == edit) {
            return false;
        }
        if (couponAdapter == null) {
            return false;
        }
        if (edit && couponAdapter.getItemCount() == 0) {
            return false;
        }
        editMode = edit;
        if (editMode) {
            ViewUtils.setVisibility(rlEditBottomOperation, View.VISIBLE);
            selectedCoupons.clear();
        } else {
            ViewUtils.setVisibility(rlEditBottomOperation, View.GONE);
            resetEditState();
        }
        if (couponAdapter != null) {
            couponAdapter.notifyDataSetChanged();
        }
        return true;
    }

    /**
     * Binds one favorite coupon per row; which control a row shows and its checked state depend on
     * the fragment's editMode and selectedCoupons.
     */
    public class CouponAdapter extends BaseQuickAdapter<MyLikeCouponListPageEntity.CouponEntity, BaseViewHolder> {

        public CouponAdapter() {
            super(R.layout.traffic_item_my_likes_coupon);
        }

        @Override
        public void convert(BaseViewHolder helper, final MyLikeCouponListPageEntity.CouponEntity item) {
            ImageView ivCover = helper.findView(R.id.ivCover);
            ImageLoader.getRequestManager(ivCover)
                    .load(item.getCouponPosterUrl())
                    .applyDefaultOptions()
                    .into(ivCover);
            ViewUtils.setText(helper.<TextView>findView(R.id.tvTicketName), item.getCouponName());
            ViewUtils.setText(helper.<TextView>findView(R.id.tvStoreName), item.getShopName());
            final ImageView tvUnlike = helper.findView(R.id.tvUnLike);
            final AppCompatCheckBox cbLikes = helper.findView(R.id.cbLikes);
            // In edit mode the checkbox replaces the unlike icon, and its checked state is set
            // from the selection on every bind because row views are recycled across items.
            if (editMode) {
                ViewUtils.setVisibility(cbLikes, View.VISIBLE);
                ViewUtils.setVisibility(tvUnlike, View.GONE);
                cbLikes.setChecked(selectedCoupons.contains(item));
            } else {
                ViewUtils.setVisibility(cbLikes, View.GONE);
                ViewUtils.setVisibility(tvUnlike, View.VISIBLE);
            }
            // Both listeners are set again on every bind so that a recycled row acts on its
            // current item, not on the one it showed before.
            tvUnlike.setOnClickListener(new CouponDeleteClickListener(this, item));
            cbLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles this item's membership and refreshes the bar; selecting the last
                    // unselected row also checks check-all.
                    if (selectedCoupons.contains(item)) {
                        selectedCoupons.remove(item);
                    } else {
                        selectedCoupons.add(item);
                    }
                    refreshBottomBar();
                }
            });
        }

    }


    /**
     * Handles the unlike icon on one row; it removes nothing until the user confirms in a dialog.
     */
    class CouponDeleteClickListener implements View.OnClickListener {

        private final MyLikeCouponFragment.CouponAdapter couponAdapter;
        private final MyLikeCouponListPageEntity.CouponEntity item;

        public CouponDeleteClickListener(MyLikeCouponFragment.CouponAdapter couponAdapter, MyLikeCouponListPageEntity.CouponEntity item) {
            this.couponAdapter = couponAdapter;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            new ConfirmDialog.Builder(couponAdapter.getContext())
                    .setMessage("确定删除收藏？")
                    .setListener(new CouponDeleteConfirmListener(this))
                    .show();
        }

        class CouponDeleteConfirmListener implements ConfirmDialog.Listener {

            private final MyLikeCouponFragment.CouponDeleteClickListener deleteClickListener;

            public CouponDeleteConfirmListener(MyLikeCouponFragment.CouponDeleteClickListener deleteClickListener) {
                this.deleteClickListener = deleteClickListener;
            }

            @Override
            public void onConfirm() {
                // Replaces the selection with this single item so that the shared delete path
                // sends only its id; any earlier selection is dropped.
                selectedCoupons.clear();
                selectedCoupons.add(deleteClickListener.item);
                deleteSelected();

            }

            @Override
            public void onCancel() {
                DialogUtil.dismiss(this);
            }
        }
    }
}
