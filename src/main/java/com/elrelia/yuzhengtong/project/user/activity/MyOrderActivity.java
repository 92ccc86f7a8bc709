/*
 * Shows the user's orders as a tabbed pager. initView builds an adapter of order-list fragments,
 * attaches it to the ViewPager, links the TabLayout to it, and then jumps to the page index that
 * start passed in. Tab titles come from tabTitles, looked up by page index through the adapter.
 * The activity is registered on EventBus from initView until onDestroy, and during that time a
 * payment-success event on the main thread refreshes order lists and moves the pager.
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
import com.elrelia.yuzhengtong.project.eventbus.OrderPaySuccessEvent;
import com.elrelia.yuzhengtong.project.user.fragment.MyOrderFragment;
import com.hjq.base.BaseFragmentAdapter;

import app.main.base.util.AppLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 *    desc   : 我的订单
 */
public class MyOrderActivity extends MyActivity {

    /**
     * Page indexes into the pager. eventPaySucess uses TAB_UNPAID and TAB_WAITING_RECEIVE to pick
     * fragments from the adapter.
     */
    public static final int TAB_UNPAID = 0;
    public static final int TAB_WAITING_RECEIVE = 1;
    public static final int TAB_COMPLETED = 2;
    public static final int TAB_REFUND = 3;

    /**
     * The index travels in the "position" extra, which initView reads to choose the first page
     * shown. For example, start(ctx, TAB_COMPLETED) opens on page 2.
     */
    public static final void start(Context context, int pagePosition) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra("position", pagePosition);
        context.startActivity(intent);
    }

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.vpContent)
    public ViewPager vpContent;

    /**
     * getPageTitle indexes this array, so it needs at least as many entries as there are fragments
     * added to the adapter. Both counts are four here.
     */
    public String[] tabTitles = new String[]{"待付款", "待收货", "已完成", "退款/售后"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    public OrderPagerAdapter pagerAdapter;

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy, so eventPaySucess only receives events while
        // the activity is alive.
        EventBus.getDefault().register(this);
        final int pagePosition = getInt("position");
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());

        pagerAdapter.addFragment(MyOrderFragment.getInstance(0));
        pagerAdapter.addFragment(MyOrderFragment.getInstance(1));
        pagerAdapter.addFragment(MyOrderFragment.getInstance(2));
        pagerAdapter.addFragment(MyOrderFragment.getInstance(2));

        vpContent.setAdapter(pagerAdapter);
        // The adapter is set first so the tabs can be created from its pages and titles.
        tabLayout.setupWithViewPager(vpContent);

        AppLog.log("=====================initView=======pagePosition=====" + pagePosition);
        // Out-of-range indexes are ignored. For example, a position of 5 with four pages leaves
        // the pager on its default page 0.
        if (pagePosition < pagerAdapter.getCount()) {
            vpContent.setCurrentItem(pagePosition);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // After a successful payment, reload the first two tabs and switch to the second one
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventPaySucess(OrderPaySuccessEvent event) {
        // pagerAdapter stays null until initView has run.
        if (pagerAdapter != null) {
            MyOrderFragment orderFragment = pagerAdapter.getItem(TAB_UNPAID);
            if (orderFragment != null) {
                orderFragment.refreshFirstPage();
            }
            MyOrderFragment waitForSend = pagerAdapter.getItem(TAB_WAITING_RECEIVE);
            if (waitForSend != null) {
                waitForSend.refreshFirstPage();
            }

            pagerAdapter.setCurrentItem(TAB_WAITING_RECEIVE);
        }
    }

    @Override
    public void initData() {

    }


    /**
     * Supplies tab titles from the outer activity's tabTitles array, matched by page index.
     */
    public class OrderPagerAdapter extends BaseFragmentAdapter<MyOrderFragment> {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
