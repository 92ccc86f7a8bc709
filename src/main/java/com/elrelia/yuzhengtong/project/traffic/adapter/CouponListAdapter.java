/*
 * Binds one coupon per row: it loads the poster center-cropped, sets the name, and shows the
 * remaining stock. LoadMoreModule lets the list page in more coupons.
 */
package com.elrelia.yuzhengtong.project.traffic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.CouponListPageEntity;

import app.main.ImageLoader;
import app.main.core.util.ViewUtils;

import org.jetbrains.annotations.NotNull;

public class CouponListAdapter extends BaseQuickAdapter<CouponListPageEntity.CouponEntity, BaseViewHolder> implements LoadMoreModule{
    public CouponListAdapter() {
        super(R.layout.coupon_recycler_item);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, CouponListPageEntity.CouponEntity item) {
        ImageView ivCover = helper.findView(R.id.iv_coupon_cover);
        ImageLoader.getRequestManager(ivCover)
                .load(item.getCouponPosterUrl())
                .centerCrop()
                .into(ivCover);

        ViewUtils.setText(helper.findView(R.id.tv_coupon_name), item.getCouponName());
        TextView surplusNumber = helper.findView(R.id.tv_surplus_number);
        // Unlimited coupons show "不限量" instead of a count. Otherwise the label is built from the
        // count, for example 5 gives "剩余 5".
        if(item.isUnlimitedStatus()){
            ViewUtils.setText(surplusNumber, "不限量");
        } else {
            ViewUtils.setText(surplusNumber, "剩余 " + item.getSurplusCount());
        }
    }
}
