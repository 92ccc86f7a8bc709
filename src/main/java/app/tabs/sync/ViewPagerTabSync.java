/*
 * Links a ViewPager and a DslTabLayout in both directions. Tab selections move the pager through
 * the PagerDelegate methods. The pager's scroll and selection events reach this object because the
 * constructor registers it as a page-change listener, and they are passed unchanged to the tab
 * layout.
 */
package app.tabs.sync;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;

import ui.tab.delegate.PagerDelegate;

public class ViewPagerTabSync implements PagerDelegate, ViewPager.OnPageChangeListener {
    public ViewPager viewPager;
    public DslTabLayout tabLayout;

    public ViewPagerTabSync(ViewPager viewPager, DslTabLayout tabLayout) {
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void selectTab(int fromIndex, int toIndex) {
        // Smooth scrolling happens only between adjacent pages: going from 2 to 3 animates, while
        // going from 0 to 4 jumps directly.
        viewPager.setCurrentItem(toIndex, Math.abs(toIndex - fromIndex) <= 1);
    }

    @Override
    public int getSelectedIndex() {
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
