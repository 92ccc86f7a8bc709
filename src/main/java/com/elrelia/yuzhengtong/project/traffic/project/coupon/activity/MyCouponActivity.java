/*
 * Shows the user's coupons in three tabs (unused, used and expired), each a MyCouponFragment built
 * for one status. initView fills the pager adapter, and TabLayout then takes each tab's label from
 * getPageTitle, which indexes tabTitles by position.
 */
package com.elrelia.yuzhengtong.project.traffic.project.coupon.activity;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.project.traffic.project.coupon.fragment.MyCouponFragment;
import com.hjq.base.BaseFragmentAdapter;

public class MyCouponActivity extends MyActivity {

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.vpContent)
    public ViewPager vpContent;

    /**
     * Labels are matched to the adapter's fragments by position, so this order must match the
     * addFragment calls in initView.
     */
    public String[] tabTitles = {"未使用", "已使用", "已过期"};

    public static final void start(Context context) {
        context.startActivity(new Intent(context, MyCouponActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_tickets;
    }

    @Override
    public void initView() {
        BaseFragmentAdapter pagerAdapter = new MyCouponPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(MyCouponFragment.getInstance(MyCouponFragment.STATUS_UNUSED));
        pagerAdapter.addFragment(MyCouponFragment.getInstance(MyCouponFragment.STATUS_USED));
        pagerAdapter.addFragment(MyCouponFragment.getInstance(MyCouponFragment.STATUS_EXPIRED));
        vpContent.setAdapter(pagerAdapter);
        // Runs after setAdapter so that the tabs are created from the adapter's pages and titles.
        tabLayout.setupWithViewPager(vpContent);
    }

    @Override
    public void initData() {

    }

    public class MyCouponPagerAdapter extends BaseFragmentAdapter<MyCouponFragment> {
        public MyCouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

}
