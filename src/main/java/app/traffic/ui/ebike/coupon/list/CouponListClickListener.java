/*
 * Click handler for the coupon list: it shows the fragment's dialog, then calls the static
 * refreshCoupons with that same fragment and true.
 */
package app.traffic.ui.ebike.coupon.list;

import android.view.View;

import com.elrelia.yuzhengtong.project.traffic.project.coupon.fragment.CouponListFragment;

/**
 * 优惠券列表点击事件
 */
public class CouponListClickListener implements View.OnClickListener {

    public final CouponListFragment fragment;

    public CouponListClickListener(CouponListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showDialog();
        CouponListFragment.refreshCoupons(fragment, true);
    }
}
