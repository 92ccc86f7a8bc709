package com.elrelia.yuzhengtong.project.message.tiktok;

/**
 * Page events of {@link ViewPagerLayoutManager}.
 */
public interface ViewPagerListener {

    /** The first page has been laid out (called once). */
    void onInitComplete();

    /**
     * A page has been scrolled away.
     *
     * @param isNext   true when the list moved forward (the released page lies before the new one)
     * @param position adapter position of the released page
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * A page has settled on screen.
     *
     * @param position adapter position of the page
     * @param isBottom true when it is the last page of the adapter
     */
    void onPageSelected(int position, boolean isBottom);
}
