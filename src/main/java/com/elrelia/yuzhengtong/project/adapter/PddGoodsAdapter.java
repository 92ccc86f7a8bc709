/*
 * Binds GoodsListEntity items into third_market_pdd_item_goods rows: thumbnail, name, coupon,
 * group price and sales text. LoadMoreModule provides paging, and the amounts pass through
 * PriceHelper.fen2Yuan.
 */
package com.elrelia.yuzhengtong.project.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.PriceHelper;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity.GoodsListEntity;

import app.main.ImageLoader;

import org.jetbrains.annotations.NotNull;

/**
 *    desc   : 拼多多商品
 */
public class PddGoodsAdapter extends BaseQuickAdapter<GoodsListEntity, BaseViewHolder> implements LoadMoreModule {

    public PddGoodsAdapter() {
        super(R.layout.third_market_pdd_item_goods);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, GoodsListEntity item) {
        ImageView cover = holder.findView(R.id.iv_goods_cover);
        ImageLoader.getRequestManager(cover).load(item.getGoods_thumbnail_url()).into(cover);
        TextView tvGoodsName = holder.findView(R.id.tv_goods_name);
        tvGoodsName.setText(item.getGoods_name());
        TextView tvCoupon = holder.findView(R.id.tv_coupon);
        TextView tvCouponFlag = holder.findView(R.id.tv_coupon_flag);
        // A zero discount hides the coupon text and its flag with INVISIBLE, which keeps their
        // space so the row does not shift. Any other value shows both views and prints the
        // converted amount followed by 元.
        if (item.getCoupon_discount() == 0) {
            tvCoupon.setVisibility(View.INVISIBLE);
            tvCouponFlag.setVisibility(View.INVISIBLE);
        } else {
            tvCoupon.setVisibility(View.VISIBLE);
            tvCouponFlag.setVisibility(View.VISIBLE);
            tvCoupon.setText(PriceHelper.fen2Yuan(item.getCoupon_discount()) + "元");
        }
        TextView tvPrice = holder.findView(R.id.tv_price);
        // The minimum group price uses the two-argument fen2Yuan with false, while the coupon
        // above uses the one-argument form.
        tvPrice.setText(PriceHelper.fen2Yuan(item.getMin_group_price(), false));
        TextView tvSoldNum = holder.findView(R.id.tv_sold_num);
        // The sales tip is appended after the sold prefix exactly as the entity gives it.
        tvSoldNum.setText("已售" + item.getSales_tip());
    }

}
