/*
 * Shows the coupons of one category: initData reads the name and id that start put into the
 * intent, titles the screen with the name and adds a CouponsFragment for that category into
 * fl_content. commitNow attaches the fragment synchronously before initData returns.
 */
package com.elrelia.yuzhengtong.project.locallive;

import android.content.Context;
import android.content.Intent;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.project.coupon.fragment.CouponsFragment;

/**
 * 标签优惠券界面
 */
public class LocalLiveCategoryCouponActivity extends MyActivity {

    public static final void start(Context context, String name, int id) {
        Intent intent = new Intent(context, LocalLiveCategoryCouponActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.local_live_activity_category_coupon;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        String name = getString("name");
        setTitle(name);
        int id = getInt("id");
        // The id and name read under the extra keys written by start go to the fragment in one
        // entity.
        CouponsFragment.TicketsCategoryEntity entity = new CouponsFragment.TicketsCategoryEntity(false, id, name);

        this.getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_content, CouponsFragment.newInstance(entity))
                .commitNow();
    }
}
