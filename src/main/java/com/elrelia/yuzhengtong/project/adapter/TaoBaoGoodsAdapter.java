/*
 * Binds TaoBaoGoodsEntity items into the third_market_pdd_item_goods row layout, which
 * JDGoodsAdapter and PddGoodsAdapter also use. Each row shows the picture, title, coupon, final
 * price and volume, and LoadMoreModule provides paging.
 */
package com.elrelia.yuzhengtong.project.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.PriceHelper;
import com.elrelia.yuzhengtong.project.thirdmarket.taobao.api.TaoBaoGoodsEntity;

import app.main.ImageLoader;

import org.jetbrains.annotations.NotNull;

/**
 *    desc   : 淘宝商品
 */
public class TaoBaoGoodsAdapter extends BaseQuickAdapter<TaoBaoGoodsEntity, BaseViewHolder> implements LoadMoreModule {

    public TaoBaoGoodsAdapter() {
        super(R.layout.third_market_pdd_item_goods);

    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, TaoBaoGoodsEntity item) {
        ImageView cover = holder.findView(R.id.iv_goods_cover);
        ImageLoader.getRequestManager(cover).load("https:" + item.getPict_url()).into(cover);
        TextView tvGoodsName = holder.findView(R.id.tv_goods_name);
        tvGoodsName.setText(item.getTitle());
        TextView tvCoupon = holder.findView(R.id.tv_coupon);
        // The coupon amount goes through fen2Yuan and always gets 元, so every item shows a coupon
        // line. The final price below is shown as the string it arrives in.
        tvCoupon.setText(PriceHelper.fen2Yuan(item.getCoupon_amount()) + "元");
        TextView tvPrice = holder.findView(R.id.tv_price);
        tvPrice.setText(item.getZk_final_price());
        TextView tvSoldNum = holder.findView(R.id.tv_sold_num);
        tvSoldNum.setText("已售" + item.getVolume());
    }

}
