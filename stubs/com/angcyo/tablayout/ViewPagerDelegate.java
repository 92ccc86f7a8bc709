// Stand-in for DslTabLayout's ViewPagerDelegate (com.angcyo.tablayout), not served here.
package com.angcyo.tablayout;

/**
 * Connects a DslTabLayout to a pager: {@code onSetCurrentItem(from, to)} is called when a tab is
 * picked and must move the pager; {@code onGetCurrentIndex()} returns the pager's current page.
 */
public interface ViewPagerDelegate {

    void onSetCurrentItem(int fromIndex, int toIndex);

    int onGetCurrentIndex();
}
