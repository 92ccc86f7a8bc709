/*
 * Shows the user's coupons in three tabs (unused, used, expired). Each tab is a MyTicketsFragment
 * created with the matching status constant, and its label is taken from titles by page index.
 */
package com.elrelia.yuzhengtong.project.mine.activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.project.mine.fragment.MyTicketsFragment;
import com.hjq.base.BaseFragmentAdapter;

/**
 * 我的券包
 */

public class MyTicketsActivity extends MyActivity {
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;

    @BindView(R.id.vpContent)
    public ViewPager vpContent;

    /**
     * The order must match the addFragment calls in initView, because getPageTitle indexes this
     * array by page position.
     */
    public String[] titles = {"未使用", "已使用", "已过期"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_tickets;
    }

    @Override
    public void initView() {
        // The adapter stays a local variable, since nothing else in this activity uses it after
        // setup.
        TicketsPagerAdapter adapter = new TicketsPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(MyTicketsFragment.newInstance(MyTicketsFragment.STATUS_UNUSED));
        adapter.addFragment(MyTicketsFragment.newInstance(MyTicketsFragment.STATUS_USED));
        adapter.addFragment(MyTicketsFragment.newInstance(MyTicketsFragment.STATUS_EXPIRED));

        vpContent.setAdapter(adapter);
        // Linking after setAdapter builds one tab per page, each labelled from getPageTitle.
        tabLayout.setupWithViewPager(vpContent);
    }

    @Override
    public void initData() {

    }

    public class TicketsPagerAdapter extends BaseFragmentAdapter<MyTicketsFragment> {

        public TicketsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
