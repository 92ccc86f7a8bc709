/*
 * Click handler for coupon search: it shows the activity's dialog, then calls the static
 * triggerSearch with that same activity and true.
 */
package app.traffic.ui.ebike.coupon.search;

import android.view.View;

import com.elrelia.yuzhengtong.project.traffic.project.coupon.activity.CouponSearchActivity;

/**
 * 优惠券搜索点击事件
 */
public class CouponSearchClickListener implements View.OnClickListener {

    public final CouponSearchActivity activity;

    public CouponSearchClickListener(CouponSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog();
        CouponSearchActivity.triggerSearch(activity, true);
    }
}
