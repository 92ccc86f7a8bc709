/*
 * Shows the user's favorited goods in a list loaded from "/api/user/favorite/list", switching the
 * hint layout between loading, list, empty and retry states. The host activity turns edit mode on
 * and off through setEditMode. In edit mode each row shows a selection checkbox, and a bottom bar
 * offers select-all and delete. The shared selectedItems list ties row checkboxes, select-all, the
 * bottom bar and deleteSelected together. Deleting a single row from its icon puts just that row
 * into selectedItems and goes through the same delete request, after which removed rows are
 * dropped from the adapter locally instead of reloading.
 */
package com.elrelia.yuzhengtong.project.mine.fragment;

import android.graphics.Paint;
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
import com.elrelia.yuzhengtong.common.MyFragment;
import com.elrelia.yuzhengtong.entity.EventBusSwitchMainFragmentEntity;
import com.elrelia.yuzhengtong.http.request.RequestDeleteLikeEntity;
import com.elrelia.yuzhengtong.http.request.RequestMyLikeEntity;
import com.elrelia.yuzhengtong.http.response.ResponseCodeAndMsgEntity;
import com.elrelia.yuzhengtong.http.response.ResponseMyLikeGoodsEntity;
import com.elrelia.yuzhengtong.project.market.activity.GoodsDetailActivity;
import com.elrelia.yuzhengtong.project.mine.activity.MyLikesActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;

import app.main.ImageLoader;
import app.main.core.hint.HintPage;
import app.shared.core.annotation.SingleClick;
import app.dialog.ConfirmDialog;
import app.common.core.http.ApiCallback;
import app.common.core.http.ApiClient;
import lib.app.core.ui.state.HintView;
import lib.app.core.util.PriceUtils;
import app.main.core.util.ViewUtils;
import app.common.core.util.json.JsonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyLikeGoodsFragment extends MyFragment<MyLikesActivity> implements HintPage, HintView {

    /**
     * Read by the adapter's convert on every bind, so a change only shows on rows after
     * notifyDataSetChanged, which setEditMode calls.
     */
    public boolean editMode = false;
    /**
     * Holds the same bean instances as the adapter's data, so contains and remove here, and
     * adapter.getData().remove in deleteSelected, match those objects; order follows click order.
     */
    public ArrayList<ResponseMyLikeGoodsEntity.DataBean.ListBean> selectedItems = new ArrayList<>();
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    @BindView(R.id.cbCheckAll)
    public AppCompatCheckBox cbCheckAll;
    @BindView(R.id.btnDelete)
    public Button btnDelete;
    @BindView(R.id.rlEditBottomOperation)
    public RelativeLayout rlEditBottomOperation;
    @BindView(R.id.hintLayout)
    public HintLayout hintLayout;
    public LikeGoodsAdapter adapter;
    /**
     * Action button of the empty hint.
     */
    public View.OnClickListener goShopListener = new GoMainClickListener();
    /**
     * Retry action of the error hint; it reruns loadLikes.
     */
    public View.OnClickListener refreshListener = new RefreshClickListener();

    public MyLikeGoodsFragment() {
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
    public void initView() {
        this.rvContent.setLayoutManager(new LinearLayoutManager(this.getAttachActivity()));
        adapter = new LikeGoodsAdapter();
        this.rvContent.setAdapter(adapter);
        // The listener does not check editMode, so tapping a row outside its checkbox opens the
        // detail screen in both modes.
        adapter.setOnItemClickListener(new GoodsItemClickListener());
    }

    @Override
    public void initData() {
        this.loadLikes();
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    private void loadLikes(){
        // The loading hint stays until a response replaces it with the list, the empty hint or the
        // retry hint.
        showLoading();
        ApiClient.request(RequestMyLikeEntity.getGoods(), "/api/user/favorite/list", requestOwner, new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                ResponseMyLikeGoodsEntity entity = JsonUtils.fromJson(s, ResponseMyLikeGoodsEntity.class);
                // A reply is used only if it parses, has code 200 and a data object; anything else
                // takes the same path as a network failure.
                if(entity != null && entity.getCode() == 200 && entity.getData() != null) {

                    // A null or empty list shows the empty hint; setNewData replaces earlier rows,
                    // so a retry shows a fresh list rather than appending.
                    if (entity.getData().getList() != null && entity.getData().getList().size() > 0) {
                        adapter.setNewData(entity.getData().getList());
                        hideHintLayout();
                    } else {
                        showEmptyHint();
                    }

                } else {
                    // onError ignores its argument, so passing null still shows the retry hint.
                    this.onError(null);
                }
            }

            @Override
            public void onError(Exception e) {
                showDefaultHint(refreshListener);
            }
        });
    }

    @Override
    public void showEmptyHint() {
        showHintWithIcon(R.drawable.ic_hint_like, R.string.hint_layout_no_like_stores, R.string.hint_layout_go_shop, goShopListener);
    }

    @OnClick({R.id.btnDelete, R.id.cbCheckAll})
    @SingleClick
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btnDelete: {
                // With nothing selected only a toast appears and no request is sent.
                if (selectedItems.size() == 0) {
                    toast("至少选中一项删除");
                } else {
                    deleteSelected();
                }
            }
            break;
            case R.id.cbCheckAll: {
                // Select-all rebuilds the selection from scratch: checked copies every adapter
                // row, unchecked leaves it empty; the checkbox has already toggled its own state
                // when the click listener runs.
                selectedItems.clear();
                if (cbCheckAll.isChecked()) {
                    selectedItems.addAll(adapter.getData());
                }
                // Rebinds every row so each row checkbox reflects membership in selectedItems.
                adapter.notifyDataSetChanged();
                // refreshBottomBar also re-sets cbCheckAll from the counts, e.g. 4 rows all
                // selected keeps it checked.
                refreshBottomBar();
            }
            break;
        }
    }

    private void deleteSelected(){
        // The progress dialog is hidden in the request's onFinish.
        showDialog();
        // Collects the ids of the selected rows, in selection order, into one delete request.
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++){
            ids.add(selectedItems.get(i).getId());
        }
        if(ids.size() == 0){
            return;
        }

        ApiClient.request(RequestDeleteLikeEntity.getGoods(ids), "/api/user/favorite/del", requestOwner, new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                ResponseCodeAndMsgEntity entity = JsonUtils.fromJson(s, ResponseCodeAndMsgEntity.class);
                if(entity != null){
                    if(entity.getCode() == 200){

                        toast("删除成功");
                        // Removes the deleted beans from the adapter's backing list directly;
                        // notifyDataSetChanged is needed because the list changed behind the
                        // adapter.
                        for (int i = 0; i < selectedItems.size(); i++){
                            adapter.getData().remove(selectedItems.get(i));
                        }
                        adapter.notifyDataSetChanged();
                        // Only a delete made in edit mode asks the activity to toggle edit; a
                        // single-row delete from the row icon outside edit mode skips this.
                        if(editMode){
                            getAttachActivity().toggleEdit();
                        }
                        // Once the last row is gone, shows the empty hint and turns edit mode off
                        // on the activity.
                        if(adapter.getItemCount() == 0){
                            showEmptyHint();
                            getAttachActivity().setEditMode(false);
                        }

                    } else {
                        // A non-200 reply shows the server's message.
                        toast(entity.getMessage());
                    }
                } else {
                    toastRes(R.string.net_parse_data_error);
                }

            }

            @Override
            public void onFinish() {
                hideDialog();
            }

            @Override
            public void onError(Exception e) {
                toast(e.getMessage());
            }
        });
    }

    private void refreshBottomBar() {
        // E.g. with 2 selected the label shows 2 and the button is enabled; with 0 it is disabled.
        ViewUtils.setText(btnDelete, "删除(" + selectedItems.size() + ")");
        ViewUtils.setEnabled(btnDelete, selectedItems.size() != 0);
        // Checked exactly when the selection count equals the row count, e.g. 3 of 5 leaves it
        // unchecked, selecting the other 2 checks it.
        cbCheckAll.setChecked(selectedItems.size() == adapter.getItemCount());
    }

    /**
     * Puts the bar back to its zero state without reading selectedItems.
     */
    private void resetBottomBar() {
        cbCheckAll.setChecked(false);
        btnDelete.setText("删除(0)");
        btnDelete.setEnabled(false);
    }

    /**
     * Returns whether the mode changed: false when already in the requested mode, before initView
     * created the adapter, or when entering edit mode with no rows.
     */
    @Override
    public boolean setEditMode(boolean edit) {
        if (editMode == edit) {
            return false;
        }
        if (adapter == null) {
            return false;
        }
        if (edit && adapter.getItemCount() == 0) {
            return false;
        }
        this.editMode = edit;
        if (edit) {
            ViewUtils.setVisibility(rlEditBottomOperation, View.VISIBLE);
            // Entering edit mode starts from an empty selection, so every row binds unchecked.
            selectedItems.clear();
        } else {
            ViewUtils.setVisibility(rlEditBottomOperation, View.GONE);
            // Leaving edit mode resets only the bar; selectedItems is emptied the next time edit
            // mode is entered.
            resetBottomBar();
        }
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    private class GoMainClickListener implements View.OnClickListener {
        GoMainClickListener() {
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            // Closes this screen, then posts a switch-main-fragment event with argument 1.
            MyLikeGoodsFragment.this.finish();
            EventBus.getDefault().post(new EventBusSwitchMainFragmentEntity(1));
        }
    }

    private class RefreshClickListener implements View.OnClickListener {
        RefreshClickListener() {
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            MyLikeGoodsFragment.this.loadLikes();
        }
    }

    private class GoodsItemClickListener implements OnItemClickListener{
        @SingleClick
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
            // Looks up the bean at the tapped position in this fragment's adapter and passes its
            // id to the detail screen.
            GoodsDetailActivity.start(getContext(), MyLikeGoodsFragment.this.adapter.getItem(position).getId());
        }
    }

    public class LikeGoodsAdapter extends BaseQuickAdapter<ResponseMyLikeGoodsEntity.DataBean.ListBean, BaseViewHolder> {
        public LikeGoodsAdapter() {
            super(R.layout.item_my_likes_goods);
        }

        @Override
        public void convert(BaseViewHolder helper, ResponseMyLikeGoodsEntity.DataBean.ListBean goods) {
            ImageView cover = helper.findView(R.id.ivCover);
            // Rows are recycled, so every view field is set again on each bind.
            ImageLoader.with(cover).load(goods.getGoodsPosterUrl()).into(cover);
            TextView tvGoodsName = helper.findView(R.id.tvGoodsName);
            ViewUtils.setText(tvGoodsName,goods.getGoodsName());
            TextView tvBuyNum = helper.findView(R.id.tvBuyNum);
            ViewUtils.setText(tvBuyNum,"已售" + (goods.getQuantitySold()));
            TextView tvOldPrice = helper.findView(R.id.tvOldPrice);
            ViewUtils.setText(tvOldPrice,"￥" + PriceUtils.formatPrice(goods.getMarketPrice()));
            // OR-ing the strike-through flag into the existing paint flags keeps the others; the
            // flag is added on every bind and never cleared.
            tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //删除线
            TextView tvPrice = helper.findView(R.id.tvPrice);
            ViewUtils.setText(tvPrice,PriceUtils.formatPrice(goods.getSalePrice()));
            ImageView tvUnLike = helper.findView(R.id.tvUnLike);
            AppCompatCheckBox cbUnLike = helper.findView(R.id.cbLikes);
            // In edit mode the unlike icon is swapped for a checkbox whose state comes from
            // selectedItems, so it stays right after a view is recycled.
            if (editMode) {
                ViewUtils.setVisibility(cbUnLike, View.VISIBLE);
                ViewUtils.setVisibility(tvUnLike, View.GONE);
                cbUnLike.setChecked(selectedItems.contains(goods));
            } else {
                ViewUtils.setVisibility(cbUnLike, View.GONE);
                ViewUtils.setVisibility(tvUnLike, View.VISIBLE);
            }
            // New listeners are attached on each bind so they capture the bean this row now shows,
            // not the one a recycled view showed before.
            tvUnLike.setOnClickListener(new DeleteClickListener(goods, MyLikeGoodsFragment.this));
            cbUnLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles this row in the shared selection; the checkbox flips its own checked
                    // state on click, and the bar is then recounted.
                    if (selectedItems.contains(goods)) {
                        selectedItems.remove(goods);
                    } else {
                        selectedItems.add(goods);
                    }
                    refreshBottomBar();
                }
            });
        }

        private class DeleteClickListener implements View.OnClickListener {
            /**
             * The row to delete, and the fragment whose selection and delete request are used once
             * the user confirms.
             */
            ResponseMyLikeGoodsEntity.DataBean.ListBean bean;
            MyLikeGoodsFragment fragment;

            DeleteClickListener(ResponseMyLikeGoodsEntity.DataBean.ListBean bean, MyLikeGoodsFragment fragment) {
                this.bean = bean;
                this.fragment = fragment;
            }

            @SingleClick
            @Override
            public void onClick(View v) {
                new ConfirmDialog.Builder(LikeGoodsAdapter.this.getContext())
                        .setMessage("确定删除收藏？")
                        .setConfirmListener(new DeleteClickListener.DeleteConfirmListener(this)).show();
            }

            private class DeleteConfirmListener implements ConfirmDialog.ConfirmListener {
                DeleteClickListener clickListener;

                DeleteConfirmListener(DeleteClickListener clickListener) {
                    this.clickListener = clickListener;
                }

                @Override
                public void onConfirm() {
                    // Replaces any current selection with just this bean and reuses
                    // deleteSelected, so on success only this row is removed from the list.
                    clickListener.fragment.selectedItems.clear();
                    clickListener.fragment.selectedItems.add(clickListener.bean);
                    clickListener.fragment.deleteSelected();
                }
            }
        }
    }
}
