/*
 * Shows the user's favorited goods in a list, lets them open a goods detail page, and lets them
 * remove favorites one at a time or in bulk. A network load fills GoodsAdapter, and the hint
 * layout switches between loading, content, empty and error states. Edit mode is switched through
 * accept and read by the adapter's convert to decide which row controls to show. The selectedGoods
 * list is shared by the check-all box, the per-row checkboxes, the single-delete dialog and
 * requestDelete, and it decides which ids are sent for deletion.
 */
package com.elrelia.yuzhengtong.project.user.fragment;

import android.graphics.Paint;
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
import com.elrelia.yuzhengtong.http.entity.MyLikesGoodsListPageEntity;
import com.elrelia.yuzhengtong.http.entity.RequestDeleteLikeEntity;
import com.elrelia.yuzhengtong.project.market.activity.GoodsDetailActivity;
import com.elrelia.yuzhengtong.project.user.activity.MyLikesActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;

import app.dialog.ConfirmDialog;
import app.dialog.DialogUtil;
import app.main.ImageLoader;
import app.main.core.hint.HintHelper;
import app.main.core.hint.HintView;
import app.main.core.base.BaseFragment;
import app.main.util.NumberFormatter;
import app.main.core.util.ViewUtils;
import app.traffic.ui.user.ResultCallback;
import com.rxjava.rxlife.RxLife;
import rxhttp.RxHttp;
import rxhttp.wrapper.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosted by MyLikesActivity, which it calls after deletions to change its managing state; accept
 * is the ResultCallback entry that turns edit mode on or off.
 */
public class MyLikeGoodsFragment extends BaseFragment<MyLikesActivity> implements HintView, ResultCallback {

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

    public GoodsAdapter adapter;
    /**
     * Read by convert on every bind: true shows the selection checkbox, false shows the
     * single-delete icon.
     */
    public boolean      editing = false;

    /**
     * Holds the same objects that the adapter's data holds, so contains, remove and the adapter's
     * remove all match by equals on those entries.
     */
    public ArrayList<MyLikesGoodsListPageEntity.GoodsEntity> selectedGoods = new ArrayList<>();

    public View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    /**
     * Passed to both the error and the empty hint, so their button re-runs the whole list load.
     */
    public View.OnClickListener reloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadGoods();
        }
    };

    /**
     * Builds the id list from selectedGoods and posts it to the delete endpoint; on success it
     * removes those same entries from the adapter and updates the activity's managing state.
     */
    private void requestDelete() {
        showDialog();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < selectedGoods.size(); i++) {
            ids.add(selectedGoods.get(i)
                                 .getId());
        }
        // With nothing selected no request is sent.
        if (ids.size() == 0) {
            return;
        }

        // The response body is read only as a String and is not inspected; reaching the success
        // callback is taken as the deletion having succeeded.
        RxHttp.postJson("/api/user/favorite/del")
                               .addAll(GsonUtil.toJson(RequestDeleteLikeEntity.getStore(ids)))
                               .asClass(String.class)
                               .to(RxLife.toMain(this))
                               .subscribe((result) -> {
                                   hideDialog();
                                   toast("删除成功");
                                   // Removes by object equality from the adapter's backing list,
                                   // so each selected entry drops out of the displayed rows.
                                   for (int i = 0; i < selectedGoods.size(); i++) {
                                       adapter.getData()
                                              .remove(selectedGoods.get(i));
                                   }
                                   adapter.notifyDataSetChanged();
                                   // After a bulk delete in edit mode, the attached activity is
                                   // asked to toggle its managing state.
                                   if (editing) {
                                       getAttachActivity().toggleManaging();
                                   }
                                   // When the last row is gone, the empty hint replaces the list
                                   // and the activity's managing is forced off, whatever state the
                                   // toggle above left it in.
                                   if (adapter.getItemCount() == 0) {
                                       showEmpty();
                                       getAttachActivity().setManaging(false);
                                   }
                               }, (error) -> {
                                   // On failure the list and selection are left unchanged and the
                                   // error message is shown as a toast.
                                   hideDialog();
                                   toast(error.getMessage());
                               });

    }

    public static MyLikeGoodsFragment newInstance() {
        MyLikeGoodsFragment fragment = new MyLikeGoodsFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rv_bottom_delete;
    }

    @Override
    public void initData() {
        loadGoods();
    }

    /**
     * Fetches page 1 with a page size of 100 using itemType 2, so at most 100 favorites are shown,
     * and there is no paging past that.
     */
    private void loadGoods() {
        showLoading();
        RxHttp.postJson("/api/user/favorite/list")
                               .add("itemType", 2)
                               .add("pageNumber", 1)
                               .add("pageSize", 100)
                               .asClass(MyLikesGoodsListPageEntity.class)
                               .to(RxLife.toMain(this))
                               .subscribe((entity -> {
                                   // A null or empty list shows the empty hint; otherwise
                                   // setNewData replaces whatever rows were there before.
                                   if (entity.getList() != null && entity.getList()
                                                                         .size() > 0) {
                                       adapter.setNewData(entity.getList());
                                       showComplete();
                                   } else {
                                       showEmpty();
                                   }
                               }), (error -> {
                                   // Any failure shows the error hint, whose button calls
                                   // loadGoods again.
                                   showError(reloadClickListener);
                               }));
    }

    @Override
    public void initView() {
        rvContent.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        // The adapter field is assigned here, and accept refuses to act while it is still null.
        rvContent.setAdapter(adapter = new GoodsAdapter());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The lambda's own adapter parameter hides the field, so the field is named
                // explicitly to get a typed GoodsEntity for the clicked position.
                int goodsId = MyLikeGoodsFragment.this.adapter.getItem(position)
                                                              .getId();
                GoodsDetailActivity.start(getContext(), goodsId);
            }
        });
    }

    @OnClick({R.id.cbCheckAll,
              R.id.btnDelete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cbCheckAll:
                // The selection is rebuilt from scratch: it is cleared, then filled with every row
                // if the box is now checked, so unchecking empties it.
                selectedGoods.clear();
                if (cbCheckAll.isChecked()) {
                    selectedGoods.addAll(adapter.getData());
                }
                // Rows are redrawn so each row's checkbox matches the new selection in convert.
                adapter.notifyDataSetChanged();
                updateBottomBar();
                break;
            case R.id.btnDelete:
                // Guards bulk delete against an empty selection with a toast.
                if (selectedGoods.size() == 0) {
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
     * Switches edit mode and reports whether it changed. Returns false and does nothing when the
     * mode already matches, before initView has built the adapter, or when entering while the list
     * is empty, so edit mode never starts on an empty list.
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
            // Entering edit mode starts with nothing selected.
            selectedGoods.clear();
        } else {
            ViewUtils.setVisibility(rlEditBottomOperation, View.GONE);
            // Leaving resets only the bottom bar controls; selectedGoods keeps its entries until
            // edit mode is entered again or a single delete replaces them.
            resetBottomState();
        }
        if (adapter != null) {
            // Redraws every row so convert can swap between the checkbox and the delete icon for
            // the new mode.
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    /**
     * Puts the bottom bar in the same state updateBottomBar gives for an empty selection: count 0
     * and the delete button disabled.
     */
    private void resetBottomState() {
        cbCheckAll.setChecked(false);
        btnDelete.setText("删除(0)");
        btnDelete.setEnabled(false);
    }

    public class GoodsAdapter extends BaseQuickAdapter<MyLikesGoodsListPageEntity.GoodsEntity, BaseViewHolder> {

        public GoodsAdapter() {
            super(R.layout.item_my_likes_goods);
        }

        @Override
        public void convert(BaseViewHolder helper, MyLikesGoodsListPageEntity.GoodsEntity goods) {
            ImageView ivCover      = helper.findView(R.id.ivCover);
            TextView  tvGoodsName  = helper.findView(R.id.tvGoodsName);
            TextView  tvBuyNum     = helper.findView(R.id.tvBuyNum);
            TextView  tvOldPrice   = helper.findView(R.id.tvOldPrice);
            TextView  tvPrice      = helper.findView(R.id.tvPrice);
            ImageView tvUnLike     = helper.findView(R.id.tvUnLike);
            CheckBox  cbLikes      = helper.findView(R.id.cbLikes);
            ImageLoader.getRequestManager(ivCover)
                       .load(goods.getGoodsPosterUrl())
                       .into(ivCover);

            ViewUtils.setText(tvGoodsName, goods.getGoodsName());
            // Sold count is shown after a fixed label, and the market price after a currency sign,
            // with both prices passed through NumberFormatter.formatPrice.
            ViewUtils.setText(tvBuyNum, "已售" + goods.getQuantitySold());
            ViewUtils.setText(tvOldPrice, "￥" + NumberFormatter.formatPrice(goods.getMarketPrice()));
            // ORing in the strike-through flag keeps the paint's other flags set, and setting it
            // on each bind is harmless because repeated ORs change nothing.
            tvOldPrice.getPaint()
                      .setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            ViewUtils.setText(tvPrice, NumberFormatter.formatPrice(goods.getSalePrice()));
            if (editing) {
                ViewUtils.setVisibility(cbLikes, View.VISIBLE);
                ViewUtils.setVisibility(tvUnLike, View.GONE);
                // The checkbox is re-synced from selectedGoods so a recycled row does not show the
                // previous item's checked state.
                cbLikes.setChecked(selectedGoods.contains(goods));
            } else {
                ViewUtils.setVisibility(cbLikes, View.GONE);
                ViewUtils.setVisibility(tvUnLike, View.VISIBLE);
            }

            // New listeners are attached on every bind so they capture the goods currently shown
            // in this row, not the one a recycled view held before.
            tvUnLike.setOnClickListener(new GoodsDeleteClickListener(this, goods));
            cbLikes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Toggles membership for this row's goods, then refreshes the count, the
                    // enabled state and the check-all box.
                    if (selectedGoods.contains(goods)) {
                        selectedGoods.remove(goods);
                    } else {
                        selectedGoods.add(goods);
                    }
                    updateBottomBar();
                }
            });
        }

        /**
         * Opens a confirmation dialog for deleting a single favorite; the dialog callback reads
         * the goods from this listener.
         */
        private class GoodsDeleteClickListener implements View.OnClickListener {

            private final GoodsAdapter                           adapter;
            private final MyLikesGoodsListPageEntity.GoodsEntity goods;

            public GoodsDeleteClickListener(GoodsAdapter adapter, MyLikesGoodsListPageEntity.GoodsEntity goods) {
                this.adapter = adapter;
                this.goods = goods;
            }

            @Override
            public void onClick(View v) {
                new ConfirmDialog.Builder(adapter.getContext()).setMessage("确定删除收藏？")
                                                               .setListener(new GoodsDeleteConfirmCallback(this))
                                                               .show();
            }

            private class GoodsDeleteConfirmCallback implements ConfirmDialog.OnListener {

                private final GoodsDeleteClickListener listener;

                public GoodsDeleteConfirmCallback(GoodsDeleteClickListener listener) {
                    this.listener = listener;
                }

                @Override
                public void onConfirm() {
                    // The selection is replaced by just this goods, so requestDelete sends only
                    // its id even if earlier selections are still held.
                    selectedGoods.clear();
                    selectedGoods.add(listener.goods);
                    requestDelete();
                }

                @Override
                public void onCancel() {
                    // Cancelling sends no request and leaves the selection as it was.
                    DialogUtil.onCancel(this);
                }

            }

        }
    }

    /**
     * The HintView methods below forward to HintHelper with this fragment, which supplies the
     * layout through getHintLayout.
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
        // The empty state reuses reloadClickListener for its refresh button.
        showHint(R.drawable.ic_hint_like, R.string.hint_layout_no_like_stores, R.string.hint_layout_btn_refresh, reloadClickListener);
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

    /**
     * With 5 rows and 2 selected this shows a count of 2, enables delete and unchecks check-all;
     * selecting all 5 checks it.
     */
    private void updateBottomBar() {
        ViewUtils.setText(btnDelete, "删除(" + selectedGoods.size() + ")");
        ViewUtils.setEnabled(btnDelete, selectedGoods.size() != 0);
        cbCheckAll.setChecked(selectedGoods.size() == adapter.getItemCount());
    }

}
