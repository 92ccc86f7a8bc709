/*
 * Shows the user's coupons in three tabs (unused, used and expired), each backed by a
 * MyCouponFragment for that type and paged with a ViewPager linked to a TabLayout. Tab titles are
 * looked up by position in tabTitles, so their order must match the order of addFragment in
 * initView.
 */
package com.elrelia.yuzhengtong.project.user.activity;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.project.user.fragment.MyCouponFragment;
import com.hjq.base.BaseFragmentAdapter;

public class MyCouponActivity extends MyActivity {

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.vpContent)
    public ViewPager vpContent;


    /**
     * Indexed by page position, in the same order as the fragments are added.
     */
    public String[] tabTitles  = {
            "未使用" ,"已使用","已过期"
    };

    public static final void start(Context context){
        context.startActivity(new Intent(context,MyCouponActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_tickets;
    }

    @Override
    public void initView() {
        CouponPagerAdapter pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(MyCouponFragment.getInstance(MyCouponFragment.TYPE_UNUSED));
        pagerAdapter.addFragment(MyCouponFragment.getInstance(MyCouponFragment.TYPE_USED));
        pagerAdapter.addFragment(MyCouponFragment.getInstance(MyCouponFragment.TYPE_EXPIRED));

        vpContent.setAdapter(pagerAdapter);
        // Linked after the adapter is set, so the tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(vpContent);
    }

    @Override
    public void initData() {

    }

    public class CouponPagerAdapter extends BaseFragmentAdapter<MyCouponFragment> {

        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
