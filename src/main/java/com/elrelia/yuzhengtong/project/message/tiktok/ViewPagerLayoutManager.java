/*
 * Turns scroll and attach events of a RecyclerView into page events. When the manager is attached,
 * it installs a PagerSnapHelper and a child-attach listener, and it removes the listener again on
 * detach. Every scroll call stores the latest offset in mDrift, which later tells a page release
 * whether the move went forward. When scrolling goes idle, the snapped view's position is compared
 * with mLastSelected, so each new page is reported once. That same field also limits
 * onInitComplete to the first page that appears.
 */
package com.elrelia.yuzhengtong.project.message.tiktok;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that pages one full-screen item at a time (like a ViewPager) through a
 * PagerSnapHelper, and reports page changes to a {@link ViewPagerListener}.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    /**
     * One snap helper per manager. findSnapView uses it to find the page that has settled.
     */
    private final PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
    private ViewPagerListener mViewPagerListener;
    private RecyclerView mRecyclerView;
    /** Last scroll offset: positive = moving forward. */
    private int mDrift;
    private int mLastSelected = RecyclerView.NO_POSITION;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setViewPagerListener(ViewPagerListener listener) {
        mViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        // attachToRecyclerView throws IllegalStateException when an OnFlingListener is already
        // set, for example another snap helper, so that case is skipped.
        if (view.getOnFlingListener() == null) {
            mPagerSnapHelper.attachToRecyclerView(view);
        }
        // Added on every attach and removed on detach, so attaching again does not double the
        // events.
        view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
        mRecyclerView = null;
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Only a settled list is checked. Drag and fling states are ignored.
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        View snapView = mPagerSnapHelper.findSnapView(this);
        if (snapView == null) {
            return;
        }
        int position = getPosition(snapView);
        if (position != mLastSelected) {
            mLastSelected = position;
            if (mViewPagerListener != null) {
                // isBottom: with 10 items, position 9 gives true.
                mViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stores the requested offset, not the consumed one. A positive dy moves toward later
        // items.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    private final RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            // The first page appearing in an empty list completes the initial layout.
            if (mViewPagerListener != null && getChildCount() == 1 && mLastSelected == RecyclerView.NO_POSITION) {
                mLastSelected = getPosition(view);
                mViewPagerListener.onInitComplete();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
            if (mViewPagerListener == null || mRecyclerView == null) {
                return;
            }
            int position = mRecyclerView.getChildAdapterPosition(view);
            // A view whose item is gone from the adapter has no position and is not reported.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Zero also counts as forward. Swiping up in a vertical list gives dy > 0, so the page
            // above is released with isNext true.
            mViewPagerListener.onPageRelease(mDrift >= 0, position);
        }
    };
}
