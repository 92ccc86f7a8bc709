/*
 * Binds coupons into item_tickets rows: a center-cropped poster, the name, a stock line and a grab
 * button whose state follows the stock. LoadMoreModule provides paging.
 */
package com.elrelia.yuzhengtong.project.adapter;

import android.widget.Button;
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

public class LocalLiveCouponAdapter extends BaseQuickAdapter<CouponListPageEntity.CouponEntity, BaseViewHolder> implements LoadMoreModule {

    public LocalLiveCouponAdapter() {
        super(R.layout.item_tickets);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, CouponListPageEntity.CouponEntity item) {
        ImageView ivCover = holder.findView(R.id.ivTicketCover);
        // centerCrop fills the cover bounds and trims the poster to fit rather than leaving empty
        // bands.
        ImageLoader.getRequestManager(ivCover).load(item.getCouponPosterUrl()).centerCrop().into(ivCover);
        TextView tvCouponName = holder.findView(R.id.tvTicketName);
        // Text and enabled state are set through ViewUtils helpers instead of calling the views
        // directly.
        ViewUtils.setText(tvCouponName, item.getCouponName());
        TextView tvStokeNum = holder.findView(R.id.tvStokeNum);
        // Unlimited coupons show a fixed label and ignore the count. Limited ones show the
        // remaining count after a prefix; for example, 5 gives "剩余 5".
        if (item.isUnlimitedStatus()) {
            ViewUtils.setText(tvStokeNum, "不限量");
        } else {
            ViewUtils.setText(tvStokeNum, "剩余 " + item.getSurplusCount());
        }
        Button btnStatus = holder.findView(R.id.btnStatus);
        // For a limited coupon, a count of 0 disables the button; an unlimited coupon keeps it
        // enabled whatever its count.
        if (!item.isUnlimitedStatus() && item.getSurplusCount() == 0) {
            // Each branch sets both the enabled state and the text, so a recycled row never keeps
            // a disabled button from a sold-out coupon.
            ViewUtils.setEnabled(btnStatus, false);
            ViewUtils.setText(btnStatus, "已抢光");
        } else {
            ViewUtils.setEnabled(btnStatus, true);
            ViewUtils.setText(btnStatus, "立即抢券");
        }
    }

}
