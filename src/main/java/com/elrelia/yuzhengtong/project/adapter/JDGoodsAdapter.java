/*
 * Binds JDGoodsEntity items into third_market_pdd_item_goods rows: cover, name, coupon amount,
 * lowest price and 30-day order count. LoadMoreModule provides paging.
 */
package com.elrelia.yuzhengtong.project.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.thirdmarket.jd.api.JDGoodsEntity;

import app.main.ImageLoader;

import org.jetbrains.annotations.NotNull;

/**
 *    desc   : 京东商品
 */
public class JDGoodsAdapter extends BaseQuickAdapter<JDGoodsEntity, BaseViewHolder> implements LoadMoreModule {

    public JDGoodsAdapter() {
        super(R.layout.third_market_pdd_item_goods);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, JDGoodsEntity item) {
        ImageView cover = holder.findView(R.id.iv_goods_cover);
        // Only the first image of the list is used. A null image info, null list or empty list
        // falls back to the bg_f8_radius_6 drawable, so a recycled row does not keep another
        // item's picture.
        if (item.getImageInfo() != null && item.getImageInfo().getImageList() != null && item.getImageInfo().getImageList().size() > 0) {
            ImageLoader.getRequestManager(cover).load(item.getImageInfo().getImageList().get(0).getUrl()).into(cover);
        } else {
            cover.setImageResource(R.drawable.bg_f8_radius_6);
        }
        TextView tvGoodsName = holder.findView(R.id.tv_goods_name);
        tvGoodsName.setText(item.getSkuName());
        TextView tvCoupon = holder.findView(R.id.tv_coupon);
        // Shows the first coupon's discount with 元 appended. It shows "0元" when the coupon info,
        // its list or its first entry is missing, and only the first coupon is ever read.
        if (item.getCouponInfo() != null && item.getCouponInfo().getCouponList() != null && item.getCouponInfo().getCouponList().size() > 0) {
            tvCoupon.setText(item.getCouponInfo().getCouponList().get(0).getDiscount() + "元");
        } else {
            tvCoupon.setText("0元");
        }
        TextView tvPrice = holder.findView(R.id.tv_price);
        // String.valueOf renders the lowest price as is, with no unit or rounding applied.
        tvPrice.setText(String.valueOf(item.getPriceInfo().getLowestPrice()));
        TextView tvSoldNum = holder.findView(R.id.tv_sold_num);
        // Appends the 30-day in-order count to the sold prefix; for example, 120 becomes "已售120".
        tvSoldNum.setText("已售" + item.getInOrderCount30Days());
    }

}
