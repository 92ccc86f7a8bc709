package ui.tab.delegate;

import e.d.a.l_2;

/**
 * The DslTabLayout pager delegate with readable method names; implementations can be handed to
 * {@code DslTabLayout.setupViewPager}.
 */
public interface PagerDelegate extends l_2 {

    /** A tab was picked: move the pager from {@code fromIndex} to {@code toIndex}. */
    void selectTab(int fromIndex, int toIndex);

    /** The pager's current page. */
    int getSelectedIndex();

    @Override
    default void a(int fromIndex, int toIndex) {
        selectTab(fromIndex, toIndex);
    }

    @Override
    default int b() {
        return getSelectedIndex();
    }
}
