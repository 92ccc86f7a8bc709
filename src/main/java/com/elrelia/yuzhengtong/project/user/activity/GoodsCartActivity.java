/*
 * Shows the signed-in user's shopping cart as a list that switches between a checkout mode and a
 * manage (delete) mode. Loading starts in initData: a logged-out user gets a login hint, otherwise
 * the first page of cart items is fetched and handed to the inner adapter. Row checkboxes and the
 * select-all box write into one of two shared lists, chosen by isManaging: checkedGoods for
 * checkout or deleteGoods for deletion. Every change ends in updateCartUi, which derives the
 * button text, enabled state, select-all state and total price from those lists. The bottom button
 * either sends the checked items to order confirmation or posts the selected ids for deletion and
 * removes those rows locally.
 */
package com.elrelia.yuzhengtong.project.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.RequestGoodsCartDeleteEntity;
import com.elrelia.yuzhengtong.http.entity.ShopCartListPageEntity;
import com.elrelia.yuzhengtong.project.market.activity.ConfirmOderActivity;
import com.elrelia.yuzhengtong.project.market.activity.GoodsDetailActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;

import app.main.ImageLoader;
import app.main.core.hint.HintView;
import app.traffic.ui.user.UserStore;
import app.main.util.NumberFormatter;
import app.main.core.util.ViewUtils;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import rxhttp.RxHttp;
import rxhttp.wrapper.utils.GsonUtil;

/**
 * Implements HintView so the shared hint calls (showCustomHint, showRetryHint, showContent,
 * showEmptyHintWithButton) draw into the layout returned by getHintLayout.
 */
public class GoodsCartActivity extends MyActivity implements HintView{


    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    @BindView(R.id.cbCheckAll)
    public AppCompatCheckBox cbCheckAll;
    @BindView(R.id.tvTotalPriceTitle)
    public TextView tvTotalPriceTitle;
    @BindView(R.id.tvTotalPrice)
    public TextView tvTotalPrice;
    @BindView(R.id.btnManage)
    public Button btnManage;
    @BindView(R.id.hintLayout)
    public HintLayout hintLayout;


    /**
     * Its data list is the one rows are removed from after a delete, so item counts compared
     * against the selection lists always come from here.
     */
    public CartAdapter cartAdapter;

    /**
     * 是否是管理状态
     */
    public boolean isManaging = false;

    /**
     * Rows marked for deletion in manage mode. Membership is tested with contains and remove, so
     * it relies on the entity's equals.
     */
    public ArrayList<ShopCartListPageEntity.ShopCartGoodsEntity> deleteGoods;
    /**
     * Rows chosen for checkout; they are the source of the displayed total and of the items passed
     * to order confirmation.
     */
    public ArrayList<ShopCartListPageEntity.ShopCartGoodsEntity> checkedGoods;


    public static final void start(Context context ){
        context.startActivity(new Intent(context ,GoodsCartActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_cart;
    }

    @Override
    public void initView() {
        // Both lists must exist before the adapter binds rows, because convert reads them for
        // every row.
        deleteGoods = new ArrayList<>();
        checkedGoods =new ArrayList<>();

        rvContent.setLayoutManager(new LinearLayoutManager(this));
        cartAdapter = new CartAdapter();
        rvContent.setAdapter(cartAdapter);

        cartAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter basequickadapter, @NonNull View view, int i) {
                // A row tap opens the goods detail page for that row's goodsId, not for its cart
                // id.
                GoodsDetailActivity.start(GoodsCartActivity.this ,  cartAdapter.getItem(i).getGoodsId());
            }
        });
    }

    @Override
    public void initData() {
        loadCartOrLogin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onRightClick(View view) {
        // The title bar's right button flips the mode, and does nothing on an empty cart. Both
        // selections are cleared so each mode starts with nothing chosen.
        if(cartAdapter.getItemCount() == 0) return;
        checkedGoods.clear();
        deleteGoods.clear();
        isManaging = !isManaging;

        updateCartUi();
        // A full redraw is needed because every row re-reads its checkbox from the list of the new
        // mode.
        cartAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.cbCheckAll, R.id.btnManage })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnManage:

                // One button serves both modes: delete in manage mode, checkout otherwise.
                if(isManaging){
                    deleteSelectedGoods();
                }else {
                    goCheckout();
                }
                break;
            case R.id.cbCheckAll:
                // Select-all rebuilds the active list from scratch: all adapter rows when checked,
                // empty when unchecked. For example, with 3 rows, checking it in checkout mode
                // gives checkedGoods a size of 3, and the total then covers all three.
                if(cartAdapter.getItemCount() == 0) return;
                if(isManaging){
                    deleteGoods.clear();
                    if(cbCheckAll.isChecked()){
                        deleteGoods.addAll(cartAdapter.getData());
                    }

                     // Rows are redrawn first so their boxes match the list, then updateCartUi
                     // sets the button, the select-all box and the total.
                     cartAdapter.notifyDataSetChanged();
                     updateCartUi();

                }else {
                    checkedGoods.clear();
                    if(cbCheckAll.isChecked()){
                        checkedGoods.addAll(cartAdapter.getData());
                    }

                   cartAdapter.notifyDataSetChanged();

                    updateCartUi();
                }
                break;

        }
    }


    /**
     * 去结算
     */
    private void goCheckout(){
        // Nothing checked means there is nothing to send, so checkout is skipped.
        if(checkedGoods != null && checkedGoods.size() == 0) return;

        // Builds one GoodsBean per checked item, in selection order, copying the fields the
        // confirmation screen shows and orders with.
        Parcelable[] goods = new Parcelable[checkedGoods.size()];
        for(int i=0;i< checkedGoods.size();i++){
            ShopCartListPageEntity.ShopCartGoodsEntity g1 = checkedGoods.get(i);

            ConfirmOderActivity.GoodsBean goodsBean = new ConfirmOderActivity.GoodsBean();
            goodsBean.setGoodsId(g1.getGoodsId());
            goodsBean.setGoodsPosterUrl(g1.getGoodsPosterUrl());
            goodsBean.setGoodsName(g1.getGoodsName());
            goodsBean.setSalePrice(g1.getSalePrice());
            goodsBean.setSkuKey(g1.getSkuKey());
            goodsBean.setSkuValue(g1.getSkuValue());
            goodsBean.setQuantity(g1.getQuantity());

            goods[i] = goodsBean;
        }
        // FROM_CART tells the confirmation screen that the goods came from the cart.
        ConfirmOderActivity.start(this,ConfirmOderActivity.FROM_CART ,goods);
    }


    /**
     * 判断是否登陆  登陆的拉去数据 未登录显示提示
     */
    private void loadCartOrLogin() {
        if (UserStore.isLoggedIn()) {
            requestData();
        } else {
            // Logged-out users see the empty-cart image with a login message, and its button opens
            // LoginActivity.
            showEmptyHintWithButton(R.drawable.ic_hint_goods_cart_empty, R.string.hint_loyout_no_login, R.string.hint_loyout_btn_no_login, loginClickListener);
        }
    }

    public View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(LoginActivity.class);
        }
    };

    /**
     * Shown with the empty-cart hint; its button reloads the list.
     */
    public View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestData();
        }
    };
    /**
     * Shown after a failed load; its button retries the same request.
     */
    public View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestData();
        }
    };

    /**
     * 删除选中商品
     */
    private void deleteSelectedGoods(){
        // With nothing selected, no request is sent and no dialog is shown.
        if(deleteGoods.size() == 0) return;
        List<Integer> ids = new ArrayList<>();
        // Deletion is keyed by each entry's getId, the cart entry id, rather than its goodsId.
        for(int i=0;i< deleteGoods.size();i++) ids.add(deleteGoods.get(i).getId());
        RequestGoodsCartDeleteEntity entity = new RequestGoodsCartDeleteEntity(ids);



        showDialog();
        // The entity is serialized with Gson into the JSON body. The reply is read only as a
        // String, so success alone drives the handler. RxLife.toMain delivers the result on the
        // main thread, tied to this activity's lifecycle.
        RxHttp.postJson("/api/goods/cart/del")
                .addAll(GsonUtil.toJson(entity))
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(r -> {
                    hideDialog();
                    toast("删除成功");
                    // Rows are removed from the adapter's own list by equality, then redrawn in
                    // one pass.
                    for(int i=0;i< deleteGoods.size();i++){
                        cartAdapter.getData().remove(deleteGoods.get(i));
                    }
                    cartAdapter.notifyDataSetChanged();

                    // If every row was deleted, the empty-cart hint with a refresh button replaces
                    // the list.
                    if(cartAdapter.getItemCount() == 0){
                        showCustomHint(R.drawable.ic_hint_goods_cart_empty, R.string.hint_loyout_goods_cart_empty,
                                R.string.hint_layout_btn_refresh, emptyClickListener);
                    }
                    // After a successful delete, the screen leaves manage mode and both selections
                    // are reset before the UI is recomputed.
                    isManaging = !isManaging;
                    deleteGoods.clear();
                    checkedGoods.clear();

                  updateCartUi();
                }, e -> {
                    // On failure, the dialog closes, the error message is shown, and the selection
                    // is kept so the user can try again.
                    hideDialog();
                    toast(e.getMessage());
                });
    }

    /**
     * 更新购物车UI
     */
    private void updateCartUi() {
        // The title bar may be absent, so its label is updated only when it exists.
        if(getTitleBar() != null){
            getTitleBar().setRightTitle(isManaging ?"完成" :"管理");
        }

        // Select-all is reset here and then recomputed below, so it never keeps a stale checked
        // state.
        ViewUtils.setChecked(cbCheckAll,false);
        ViewUtils.setVisibility(tvTotalPriceTitle,isManaging ?View.GONE :View.VISIBLE);
        ViewUtils.setVisibility(tvTotalPrice,isManaging ?View.GONE :View.VISIBLE);


        // Manage mode hides the price and shows a count on the button. For example, 2 of 5 rows
        // marked gives "删除(2)", an enabled button and an unchecked select-all box.
        if(isManaging){
            ViewUtils.setText(btnManage,"删除("+deleteGoods.size()+")");

            ViewUtils.setEnabled(btnManage,deleteGoods.size() != 0);
            ViewUtils.setChecked(cbCheckAll,deleteGoods.size() == cartAdapter.getItemCount());
        }else {
            ViewUtils.setText(btnManage,"结算");
            ViewUtils.setEnabled(btnManage,checkedGoods.size() != 0);
            ViewUtils.setChecked(cbCheckAll,checkedGoods.size() == cartAdapter.getItemCount());

            // The total is the sum of salePrice times quantity over the checked rows. For example,
            // 12.5 × 2 plus 3 × 1 gives 28.0, which is then formatted by formatPrice.
            double total = 0.0;
            for(int i=0;i< checkedGoods.size();i++){
                ShopCartListPageEntity.ShopCartGoodsEntity goods = checkedGoods.get(i);
                total += goods.getSalePrice() * goods.getQuantity();
            }
            ViewUtils.setText(tvTotalPrice,NumberFormatter.formatPrice(total));
        }

        // With zero rows, a selection size of 0 equals the item count and would tick select-all,
        // so it is forced off.
        if(cartAdapter.getItemCount() == 0){
            ViewUtils.setChecked(cbCheckAll,false);
        }
    }

    private void requestData() {
        // Only page 1 with a page size of 60 is requested, so the cart shows at most 60 entries.
        RxHttp.postJson("/api/goods/cart/list")
                .add("pageNumber", 1)
                .add("pageSize", 60)
                .asClass(ShopCartListPageEntity.class)
                .to(RxLife.toMain(this))
                .subscribe(pageEntity -> {
                    // A non-empty list replaces the adapter data, recomputes the UI and reveals
                    // the content. A null or empty page shows the empty hint, and an error shows
                    // the retry hint.
                    if (pageEntity != null && pageEntity.getList() != null && pageEntity.getList().size() > 0) {
                        cartAdapter.setNewData(pageEntity.getList());
                        updateCartUi();
                        showContent();
                    } else {
                        showCustomHint(R.drawable.ic_hint_goods_cart_empty, R.string.hint_loyout_goods_cart_empty,
                                R.string.hint_layout_btn_refresh, emptyClickListener);
                    }

                }, e -> showRetryHint(retryClickListener));
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    /**
     * The adapter is an inner class so that binding and clicks can read isManaging and the two
     * selection lists directly.
     */
    public class CartAdapter extends BaseQuickAdapter<ShopCartListPageEntity.ShopCartGoodsEntity, BaseViewHolder> {

        public CartAdapter() {
            super(R.layout.item_goods_shopping_cart);

        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, ShopCartListPageEntity.ShopCartGoodsEntity item) {
            ImageView ivGoodsCover = helper.findView(R.id.ivGoodsCover);
            ImageLoader.getRequestManager(ivGoodsCover)
                    .load(item.getGoodsPosterUrl())
                    .into(ivGoodsCover);

            ViewUtils.setText(helper.findView(R.id.tvGoodsName),item.getGoodsName());


            TextView tvSku = helper.findView(R.id.tvSku);
            StringBuffer sb = new StringBuffer();
            // The SKU value is split on "##", and each part is followed by four spaces. For
            // example, "red##XL" becomes "red    XL    ".
            String [] skus = item.getSkuValue().split("##");
            for(int i=0;i<skus.length;i++){
                sb.append(skus[i]);
                sb.append("    ");
            }
            ViewUtils.setText(tvSku,sb.toString());

            ViewUtils.setText(helper.findView(R.id.tvGoodsCount),"x"+item.getQuantity());
            ViewUtils.setText(helper.findView(R.id.tvPrice),NumberFormatter.formatPrice(item.getSalePrice()));

            AppCompatCheckBox ckb =  helper.findView(R.id.cbCheck);
            // The checkbox shows membership in the list for the current mode, so the same row can
            // show different states in each mode.
            if(isManaging){
                ckb.setChecked(deleteGoods.contains(item));
            }else {
                ckb.setChecked(checkedGoods.contains(item));
            }
            // A click toggles the row in the active list and recomputes the totals and button. The
            // box itself has already changed from the click, so no redraw is needed.
            ckb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isManaging){
                        if(deleteGoods.contains(item)){
                            deleteGoods.remove(item);
                        }else {
                            deleteGoods.add(item);
                        }
                    }else {
                        if(checkedGoods.contains(item)){
                            checkedGoods.remove(item);
                        }else {
                            checkedGoods.add(item);
                        }
                    }
                    updateCartUi();
                }
            });
        }
    }
}
