/*
 * Lays out a RecyclerView as a picker wheel: it sizes the list to show visibleCount items, pads
 * both ends so the first and last items can reach the centre, snaps the nearest item there, and
 * shrinks and fades items by their distance from it. onAttachedToWindow stores the RecyclerView
 * and attaches the snap helper; measuring and the snap callback then read that view, and when
 * scrolling settles the listener gets the centred position.
 */
package com.elrelia.yuzhengtong.other;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class PickerLayoutManager extends LinearLayoutManager {

    /**
     * One helper per manager; it centres items after scrolls and answers getCurrentPosition.
     */
    public final LinearSnapHelper snapHelper = new LinearSnapHelper();
    public OnSnapListener snapListener;
    public final int visibleCount;//显示总数
    public final int orientation;//布局方向
    public final float minScale;//最小缩放
    public final boolean alphaEnabled;//透明度
    /**
     * Set on attach and cleared on detach; onMeasure and the snap callback read it, so they rely
     * on the manager being attached.
     */
    public RecyclerView recyclerView;

    /**
     * Defaults: vertical, three visible items, not reversed, scaled down to 0.6 at the edges, with
     * fading on.
     */
    public static final class Builder {
        public final Context context;
        public int orientation = LinearLayoutManager.VERTICAL;
        public int visibleCount = 3;
        public boolean reverseLayout;
        public float minScale = 0.6F;
        public boolean alphaEnabled = true;
        public OnSnapListener snapListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setVisibleCount(int count) {
            this.visibleCount = count;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public Builder setReverseLayout(boolean isReverse) {
            this.reverseLayout = isReverse;
            return this;
        }

        public Builder setAlphaEnabled(boolean isEnable) {
            this.alphaEnabled = isEnable;
            return this;
        }

        public Builder setSnapListener(OnSnapListener listener) {
            this.snapListener = listener;
            return this;
        }

        public PickerLayoutManager build() {
            PickerLayoutManager result = new PickerLayoutManager(context, orientation, reverseLayout, visibleCount, minScale, alphaEnabled);
            if (snapListener != null) {
                result.setSnapListener(snapListener);
            }
            return result;
        }

        public void attachTo(RecyclerView recyclerView) {
            recyclerView.setLayoutManager(build());
        }
    }

    /**
     * Orientation and reverseLayout go to the superclass; orientation is also kept in a final
     * field that the measuring and scaling branches test.
     */
    public PickerLayoutManager(Context context, int orientation, boolean reverseLayout, int visibleCount, float minScale, boolean alphaEnabled) {
        super(context, orientation, reverseLayout);
        this.visibleCount = visibleCount;
        this.orientation = orientation;
        this.alphaEnabled = alphaEnabled;
        this.minScale = minScale;
    }

    /**
     * Auto-measure stays on only when visibleCount is 0; otherwise RecyclerView calls the
     * onMeasure override below to size the view.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return visibleCount == 0;
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
        // chooseSize uses an exact spec as is, caps at an at-most spec, and otherwise takes the
        // larger of the padding sum and the minimum size.
        int width = RecyclerView.LayoutManager.chooseSize(widthSpec, getPaddingLeft() + getPaddingRight(), ViewCompat.getMinimumWidth(recyclerView));
        int height = RecyclerView.LayoutManager.chooseSize(heightSpec, getPaddingTop() + getPaddingBottom(), ViewCompat.getMinimumHeight(recyclerView));
        if (state.getItemCount() == 0 || visibleCount == 0) {
            setMeasuredDimension(width, height);
            return;
        }
        // Only the adapter's first item is measured, so all items are assumed to share its size.
        View childView = recycler.getViewForPosition(0);
        measureChildWithMargins(childView, widthSpec, heightSpec);
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            int childWidth = childView.getMeasuredWidth();
            // Example: visibleCount 3 and a child size of 40 give (3-1)/2*40 = 40 padding on each
            // side and a total of 120, so the first item can sit in the middle slot; a count of 4
            // gives (4-1)/2 = 1 in integer division.
            int padding = (visibleCount - 1) / 2 * childWidth;
            // This replaces whatever padding the RecyclerView had on all four sides.
            recyclerView.setPadding(padding, 0, padding, 0);
            width = childWidth * visibleCount;
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            int childHeight = childView.getMeasuredHeight();
            int padding = (visibleCount - 1) / 2 * childHeight;
            recyclerView.setPadding(0, padding, 0, padding);
            height = childHeight * visibleCount;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerView = view;
        // With clipping off, items scrolled into the padding area stay drawn, so the slots beside
        // the centre show items.
        recyclerView.setClipToPadding(false);
        snapHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Fires each time scrolling turns idle, reporting whichever item the snap helper finds
        // nearest the centre at that moment.
        if (state == RecyclerView.SCROLL_STATE_IDLE && snapListener != null) {
            snapListener.onSnapped(recyclerView, getCurrentPosition());
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        this.recyclerView = null;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scale is applied before the super call moves the children, so it reflects their
        // positions from before this scroll step.
        applyVerticalScale();
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        applyHorizontalScale();
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Pre-layout passes are skipped so scaling is applied only to the final layout.
        if (getItemCount() < 0 || state.isPreLayout()) {
            return;
        }
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            applyHorizontalScale();
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            applyVerticalScale();
        }
    }

    /**
     * Returns 0 both when the snap helper finds no view, as with an empty list, and when item 0 is
     * centred, so the value alone cannot tell these apart.
     */
    public int getCurrentPosition() {
        View snapView = snapHelper.findSnapView(this);
        if (snapView != null) {
            return this.getPosition(snapView);
        } else {
            return 0;
        }
    }

    public void setSnapListener(OnSnapListener listener) {
        this.snapListener = listener;
    }

    public interface OnSnapListener {
        /**
         * 当RecyclerView的childItem移动到中心位置时回调
         * @param recyclerView 当前RecyclerView
         * @param position childItem列表中的具体位置
         */
        void onSnapped(RecyclerView recyclerView, int position);
    }

    /**
     * Scale falls linearly from 1 at the centre to minScale at the edge. Example: width 300 gives
     * midpoint 150; a child centred at 50 has d = 100 and gets 1 - 0.4 * 100 / 150 ≈ 0.73 with the
     * default 0.6, and d is capped at 150 so nothing drops below 0.6.
     */
    private void applyHorizontalScale() {
        float midpoint = getWidth() / 2F;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            float childMidpoint = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2F;
            float d = Math.min(midpoint, Math.abs(midpoint - childMidpoint));
            float proportion = -1 * (1 - minScale) * d / midpoint + 1;
            child.setScaleX(proportion);
            child.setScaleY(proportion);
            if (alphaEnabled) {
                child.setAlpha(proportion);
            }
        }
    }

    /**
     * Mirrors the horizontal version using top and bottom edges and the height.
     */
    private void applyVerticalScale() {
        float midpoint = getHeight() / 2F;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            float childMidpoint = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2F;
            float d = Math.min(midpoint, Math.abs(midpoint - childMidpoint));
            float proportion = -1 * (1 - minScale) * d / midpoint + 1;
            child.setScaleX(proportion);
            child.setScaleY(proportion);
            if (alphaEnabled) {
                child.setAlpha(proportion);
            }
        }
    }
}
