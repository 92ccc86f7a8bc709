/*
 * Shows the user's favorited coupons, opens a coupon's detail page on tap, and removes favorites
 * either singly after a confirmation or in bulk from an edit-mode bottom bar. loadCoupons fills
 * CouponAdapter, and the hint layout switches between loading, content, empty and error states.
 * accept turns edit mode on or off, and convert reads the editing flag to show either a selection
 * checkbox or a delete icon on each row. selectedCoupons is the one shared selection: check-all,
 * row checkboxes and the single-delete confirmation all write it, and requestDelete sends its ids
 * and then removes those rows.
 */
package com.elrelia.yuzhengtong.project.user.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.elrelia.yuzhengtong.http.entity.MyLikeCouponListPageEntity;
import com.elrelia.yuzhengtong.http.entity.RequestDeleteLikeEntity;
import com.elrelia.yuzhengtong.project.coupon.activity.CouponsDetailActivity;
import com.elrelia.yuzhengtong.project.user.activity.MyLikesActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;

import app.dialog.ConfirmDialog;
import app.dialog.DialogUtil;
import app.main.ImageLoader;
import app.main.core.hint.HintHelper;
import app.main.core.hint.HintView;
import app.main.core.base.BaseFragment;
import app.main.core.util.ViewUtils;
import app.traffic.ui.user.ResultCallback;
import com.rxjava.rxlife.RxLife;
import rxhttp.RxHttp;
import rxhttp.wrapper.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * accept, from ResultCallback, is how edit mode is switched; after deleting, the fragment calls
 * back into MyLikesActivity to update its managing state.
 */
public class MyLikeTicketsFragment extends BaseFragment<MyLikesActivity> implements HintView, ResultCallback {

    @BindView(R.id.hintLayout)
    public HintLayout    hintLayout;

    @BindView(R.id.rvContent)
    public RecyclerView rvContent;

    @BindView(R.id.rlEditBottomOperation)
    public RelativeLayout       rlEditBottomOperation;
    @BindView(R.id.cbCheckAll)
    public AppCompatCheckBox    cbCheckAll;
    @BindView(R.id.btnDelete)
    public Button               btnDelete;

    /**
     * convert reads this flag on each bind to pick which row control is visible.
     */
    public boolean      editing = false;
    public CouponAdapter adapter;

    /**
     * Entries are the adapter's own objects, so equality-based contains and remove calls here and
     * on the adapter's data find the same items.
     */
    public ArrayList<MyLikeCouponListPageEntity.CouponEntity> selectedCoupons = new ArrayList<>();

    public View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    /**
     * Used by both the error and empty hints, so their button reloads the full list.
     */
    public View.OnClickListener reloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadCoupons();
        }
    };

    /**
     * Gathers the ids of selectedCoupons and posts them to the favorite delete endpoint; on
     * success the same entries are removed from the adapter.
     */
    private void requestDelete() {
        showDialog();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < selectedCoupons.size(); i++) {
            ids.add(selectedCoupons.get(i)
                                 .getId());
        }
        // An empty id list stops here before any request is built.
        if (ids.size() == 0) {
            return;
        }

        // The body comes from RequestDeleteLikeEntity.getStore(ids) serialized to JSON; the String
        // response is not checked, and success is taken from the callback alone.
        RxHttp.postJson("/api/user/favorite/del")
                               .addAll(GsonUtil.toJson(RequestDeleteLikeEntity.getStore(ids)))
                               .asClass(String.class)
                               .to(RxLife.toMain(this))
                               .subscribe((result) -> {
                                   hideDialog();
                                   toast("删除成功");
                                   // Each selected coupon is removed from the adapter's backing
                                   // list by equality, and then the whole list is redrawn.
                                   for (int i = 0; i < selectedCoupons.size(); i++) {
                                       adapter.getData()
                                              .remove(selectedCoupons.get(i));
                                   }
                                   adapter.notifyDataSetChanged();
                                   // A bulk delete made in edit mode asks the activity to toggle
                                   // managing.
                                   if (editing) {
                                       getAttachActivity().toggleManaging();
                                   }
                                   // An emptied list switches to the empty hint and forces the
                                   // activity's managing off.
                                   if (adapter.getItemCount() == 0) {
                                       showEmpty();
                                       getAttachActivity().setManaging(false);
                                   }
                               }, (error) -> {
                                   // A failed request leaves the rows and the selection untouched
                                   // and shows the error message as a toast.
                                   hideDialog();
                                   toast(error.getMessage());
                               });

    }

    public static MyLikeTicketsFragment newInstance() {
        MyLikeTicketsFragment fragment = new MyLikeTicketsFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rv_bottom_delete;
    }

    @Override
    public void initData() {
        loadCoupons();
    }

    /**
     * Requests page 1 with a page size of 100 using itemType 3, so only the first 100 favorites
     * can appear.
     */
    private void loadCoupons() {
        showLoading();
        RxHttp.postJson("/api/user/favorite/list")
                               .add("itemType", 3)
                               .add("pageNumber", 1)
                               .add("pageSize", 100)
                               .asClass(MyLikeCouponListPageEntity.class)
                               .to(RxLife.toMain(this))
                               .subscribe(result -> {
                                   // A null or empty list shows the empty hint; otherwise
                                   // setNewData swaps in the new rows.
                                   if (result.getList() != null && result.getList()
                                                                         .size() > 0) {
                                       adapter.setNewData(result.getList());
                                       showComplete();
                                   } else {
                                       showEmpty();
                                   }
                               }, error -> {
                                   // Errors show the error hint with a retry that calls
                                   // loadCoupons.
                                   showError(reloadClickListener);
                               });
    }

    @Override
    public void initView() {
        rvContent.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        // Assigning the field inside setAdapter makes it non-null from here on, which accept
        // depends on.
        rvContent.setAdapter(adapter = new CouponAdapter());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The field is named explicitly because the callback's parameter shadows it, and
                // the field gives a typed CouponEntity.
                int couponId = MyLikeTicketsFragment.this.adapter.getItem(position)
                                                                 .getId();
                CouponsDetailActivity.launch(getContext(), couponId);
            }
        });
    }

    @OnClick({R.id.cbCheckAll,
              R.id.btnDelete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cbCheckAll:
                // Check-all rebuilds the selection: it is emptied, then refilled with all rows
                // only if the box ended up checked.
                selectedCoupons.clear();
                if (cbCheckAll.isChecked()) {
                    selectedCoupons.addAll(adapter.getData());
                }
                adapter.notifyDataSetChanged();
                updateBottomBar();
                break;
            case R.id.btnDelete:
                // Bulk delete needs at least one selected coupon; otherwise only a toast is shown.
                if (selectedCoupons.size() == 0) {
                    toast("至少选中一项删除");
                    return;
                }
                requestDelete();
                break;
        }
    }



    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    /**
     * Switches edit mode and reports whether it changed. It refuses when the mode already matches,
     * before the adapter exists, or when entering with no coupons.
     */
    @Override
    public boolean accept(boolean active) {
        if (editing == active) {
            return false;
        }
        if (adapter == null) {
            return false;
        }
        if (active && adapter.getItemCount() == 0) {
            return false;
        }
        editing = active;
        if (active) {
            ViewUtils.setVisibility(rlEditBottomOperation, View.VISIBLE);
            // Each entry into edit mode starts with an empty selection.
            selectedCoupons.clear();
        } else {
            ViewUtils.setVisibility(rlEditBottomOperation, View.GONE);
            // Leaving edit mode resets the bar's widgets, but selectedCoupons is cleared only on
            // the next entry or by a single delete.
            resetBottomState();
        }
        if (adapter != null) {
            // The redraw lets convert swap each row between the checkbox and the delete icon.
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    /**
     * Mirrors what updateBottomBar shows for zero selected coupons.
     */
    private void resetBottomState() {
        cbCheckAll.setChecked(false);
        btnDelete.setText("删除(0)");
        btnDelete.setEnabled(false);
    }

    public class CouponAdapter extends BaseQuickAdapter<MyLikeCouponListPageEntity.CouponEntity, BaseViewHolder> {

        public CouponAdapter() {
            super(R.layout.item_my_likes_coupon);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, MyLikeCouponListPageEntity.CouponEntity coupon) {
            ImageView ivCover    = baseViewHolder.findView(R.id.ivCover);
            TextView  tvTicket   = baseViewHolder.findView(R.id.tvTicketName);
            TextView  tvStore    = baseViewHolder.findView(R.id.tvStoreName);
            ImageView tvUnLike   = baseViewHolder.findView(R.id.tvUnLike);
            CheckBox  cbLikes    = baseViewHolder.findView(R.id.cbLikes);
            // The poster is center-cropped into the cover view.
            ImageLoader.getRequestManager(ivCover)
                       .load(coupon.getCouponPosterUrl())
                       .centerCrop()
                       .into(ivCover);

            ViewUtils.setText(tvTicket, coupon.getCouponName());
            ViewUtils.setText(tvStore, coupon.getShopName());
            if (editing) {
                ViewUtils.setVisibility(cbLikes, View.VISIBLE);
                ViewUtils.setVisibility(tvUnLike, View.GONE);
                // The checked state comes from selectedCoupons so it survives scrolling and
                // recycling.
                cbLikes.setChecked(selectedCoupons.contains(coupon));
            } else {
                ViewUtils.setVisibility(cbLikes, View.GONE);
                ViewUtils.setVisibility(tvUnLike, View.VISIBLE);
            }

            // Listeners are recreated per bind to capture the coupon now shown in this row.
            tvUnLike.setOnClickListener(new CouponDeleteClickListener(this, coupon));
            cbLikes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Adds or removes this coupon, then refreshes the bottom bar from the new
                    // selection size.
                    if (selectedCoupons.contains(coupon)) {
                        selectedCoupons.remove(coupon);
                    } else {
                        selectedCoupons.add(coupon);
                    }
                    updateBottomBar();
                }
            });
        }

        /**
         * Holds one coupon and shows a confirmation dialog before deleting only that favorite.
         */
        private class CouponDeleteClickListener implements View.OnClickListener {

            private final CouponAdapter                  adapter;
            private final MyLikeCouponListPageEntity.CouponEntity coupon;

            public CouponDeleteClickListener(CouponAdapter adapter, MyLikeCouponListPageEntity.CouponEntity coupon) {
                this.adapter = adapter;
                this.coupon = coupon;
            }

            @Override
            public void onClick(View v) {
                new ConfirmDialog.Builder(adapter.getContext()).setMessage("确定删除收藏？")
                                                               .setListener(new CouponDeleteConfirmCallback(this))
                                                               .show();
            }

            private class CouponDeleteConfirmCallback implements ConfirmDialog.OnListener {

                private final CouponDeleteClickListener listener;

                public CouponDeleteConfirmCallback(CouponDeleteClickListener listener) {
                    this.listener = listener;
                }

                @Override
                public void onConfirm() {
                    // Replacing the selection with this single coupon makes requestDelete send
                    // just its id.
                    selectedCoupons.clear();
                    selectedCoupons.add(listener.coupon);
                    MyLikeTicketsFragment.this.requestDelete();
                }

                @Override
                public void onCancel() {
                    // Cancelling leaves the data and the selection untouched.
                    DialogUtil.onCancel(this);
                }

            }

        }
    }

    /**
     * For 4 rows with 4 selected this shows a count of 4, enables delete and checks check-all;
     * with 1 selected, check-all is unchecked.
     */
    private void updateBottomBar() {
        ViewUtils.setText(btnDelete, "删除(" + selectedCoupons.size() + ")");
        ViewUtils.setEnabled(btnDelete, selectedCoupons.size() != 0);
        cbCheckAll.setChecked(selectedCoupons.size() == adapter.getItemCount());
    }

    /**
     * These HintView methods forward to HintHelper, which uses getHintLayout to reach the layout.
     */
    @Override
    public void showAnimation(@RawRes int errorRawId) {
        HintHelper.showAnimation(this, errorRawId);
    }

    @Override
    public void showComplete() {
        HintHelper.showComplete(this);
    }

    @Override
    public void showEmpty() {
        // The empty hint's refresh button reuses reloadClickListener.
        showHint(R.drawable.ic_hint_like, R.string.hint_layout_no_like_tickets, R.string.hint_layout_btn_refresh, reloadClickListener);
    }

    @Override
    public void showLoading() {
        HintHelper.showLoading(this);
    }

    @Override
    public void showError(View.OnClickListener listener) {
        HintHelper.showError(this, listener);
    }

    @Override
    public void showLayout(@DrawableRes int dataError, @StringRes int btnRes) {
        HintHelper.showLayout(this, dataError, btnRes);
    }

    @Override
    public void showHint(@DrawableRes int emptyId, @StringRes int emptyNameId, @StringRes int btnRes, View.OnClickListener listener) {
        HintHelper.showHint(this, emptyId, emptyNameId, btnRes, listener);
    }

    @Override
    public void showLayout(@DrawableRes int emptyId, @StringRes int emptyNameId, @StringRes int btnRes, View.OnClickListener listener) {
        HintHelper.showLayout(this, emptyId, emptyNameId, btnRes, listener);
    }

    @Override
    public void showLayout(Drawable img, CharSequence tips, CharSequence btnTips, View.OnClickListener listener) {
        HintHelper.showLayout(this, img, tips, btnTips, listener);
    }
}
