package ui.tab.delegate;

import com.angcyo.tablayout.ViewPagerDelegate;

/**
 * The DslTabLayout pager delegate with readable method names; implementations can be handed to
 * {@code DslTabLayout.setupViewPager}.
 */
public interface PagerDelegate extends ViewPagerDelegate {

    /** A tab was picked: move the pager from {@code fromIndex} to {@code toIndex}. */
    void selectTab(int fromIndex, int toIndex);

    /** The pager's current page. */
    int getSelectedIndex();

    @Override
    default void onSetCurrentItem(int fromIndex, int toIndex) {
        selectTab(fromIndex, toIndex);
    }

    @Override
    default int onGetCurrentIndex() {
        return getSelectedIndex();
    }
}
