/*
 * Keeps a ViewPager and a DslTabLayout in step in both directions. The tab layout changes pages
 * through onSetCurrentItem and reads the current page through onGetCurrentIndex. The pager's
 * scroll, scroll-state and selection events are passed on to the tab layout.
 */
package com.elrelia.yuzhengtong.helper.dsltablayout;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;

import com.angcyo.tablayout.ViewPagerDelegate;

public class TabViewPagerDelegate implements ViewPagerDelegate, ViewPager.OnPageChangeListener {

    public ViewPager  viewPager;
    public DslTabLayout tabLayout;

    public TabViewPagerDelegate(ViewPager viewPager, DslTabLayout tabLayout) {
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        // Without this registration the tab layout would not follow swipes.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onSetCurrentItem(int old, int now) {
        // Smooth-scrolls only between adjacent pages: going from 2 to 3 animates, while going from
        // 0 to 3 jumps straight there.
        viewPager.setCurrentItem(now, Math.abs(now - old) <= 1);
    }

    @Override
    public int onGetCurrentIndex() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        tabLayout.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        tabLayout.onPageSelected(position);
    }
}
