/*
 * Shows the user's orders in three tabs (awaiting payment, awaiting delivery, completed), each a
 * MyOrderFragment built with its tab constant, and can open on a chosen tab through start. While
 * alive, the activity listens on the default EventBus for payment-success events. On such an event
 * it reloads the first two pages and moves to the awaiting-delivery tab. Registration happens in
 * initView and is undone in onDestroy, so events are received only between those two calls.
 */
package com.elrelia.yuzhengtong.project.mine.activity;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.entity.EventBusOrderPaySuccessEntity;
import com.elrelia.yuzhengtong.project.mine.fragment.MyOrderFragment;
import com.hjq.base.BaseFragmentAdapter;

import base.app.core.util.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订单
 */

public class MyOrderActivity extends MyActivity {

    /**
     * These values serve both as the argument passed to each fragment and as its page index,
     * because pages are added in this same order.
     */
    public static final int TAB_PENDING_PAY = 0;
    public static final int TAB_PENDING_RECEIVE = 1;
    public static final int TAB_COMPLETED = 2;

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;

    @BindView(R.id.vpContent)
    public ViewPager vpContent;

    public String[] titles = {"待付款", "待收货", "已完成"};

    public OrderPagerAdapter pagerAdapter;

    /**
     * Entry point that passes the tab to open as the "position" extra, which initView reads back.
     */
    public static final void start(Context context, int position) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);

        int pagePosition = getInt("position");
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(MyOrderFragment.newInstance(TAB_PENDING_PAY));
        pagerAdapter.addFragment(MyOrderFragment.newInstance(TAB_PENDING_RECEIVE));
        pagerAdapter.addFragment(MyOrderFragment.newInstance(TAB_COMPLETED));

        vpContent.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(vpContent);

        LogUtils.debug("=====================initView=======pagePosition=====" + pagePosition);

        // Indexes at or beyond the page count are ignored; for example, 3 with three pages leaves
        // the pager on its default first page.
        if (pagePosition < pagerAdapter.getCount()) {
            vpContent.setCurrentItem(pagePosition);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventPaySucess(EventBusOrderPaySuccessEntity entity){
        if(pagerAdapter != null){
            // Both the awaiting-payment and awaiting-delivery lists are reloaded, since a payment
            // can change what each of them shows.
            MyOrderFragment fragment = (MyOrderFragment) pagerAdapter.getItem(TAB_PENDING_PAY);
            if(fragment != null){
                fragment.onRefresh();
            }
            MyOrderFragment fragment1 = (MyOrderFragment) pagerAdapter.getItem(TAB_PENDING_RECEIVE);
            if(fragment1 != null){
                fragment1.onRefresh();
            }

            // After the reloads, the adapter is asked to show the awaiting-delivery page.
            pagerAdapter.setCurrentItem(TAB_PENDING_RECEIVE);
        }
    }

    @Override
    public void initData() {

    }

    public class OrderPagerAdapter extends BaseFragmentAdapter<MyOrderFragment> {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
