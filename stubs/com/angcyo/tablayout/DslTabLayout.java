// Stand-in for DslTabLayout (com.angcyo.tablayout.DslTabLayout), which no registry serves here.
package com.angcyo.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal strip of tabs: every child view is a tab. Tapping a tab selects it (the tab view
 * gets {@code setSelected(true)}, a line is drawn under it), tells the pager delegate to move and
 * notifies the listeners. The pager reports its own moves back through {@link #onPageSelected(int)}
 * and {@link #onPageScrolled(int, float, int)}, which move the selection and the
 * line. When the tabs are wider than the strip it scrolls to keep the selected tab in view.
 */
public class DslTabLayout extends ViewGroup {

    /** Told about every change of the selected tab. */
    public interface OnTabSelectedListener {
        void onTabSelected(int fromIndex, int toIndex, boolean fromUser);
    }

    private ViewPagerDelegate pagerDelegate;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private boolean itemAutoEquWidth;
    private int selectedIndex = -1;
    private int scrollPosition = -1;
    private float scrollOffset;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorHeight;
    private int indicatorWidth;
    private int selectColor = 0xFF2A6FDB;
    private int deselectColor = 0;

    public DslTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Only the View's own attributes reach super; this stub reads none of the library's tab XML
     * attributes, so colours, indicator size and equal width have to be set in code.
     */
    public DslTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        indicatorPaint.setColor(selectColor);
        indicatorHeight = dp(2);
        indicatorWidth = dp(16);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    // ---- setup ----

    /** Couples the strip to a pager; the current page becomes the selected tab. */
    public void setupViewPager(ViewPagerDelegate delegate) {
        pagerDelegate = delegate;
        if (delegate != null && getChildCount() > 0) {
            int current = delegate.onGetCurrentIndex();
            setCurrentItem(current < 0 ? 0 : current, false, false);
        }
    }

    public ViewPagerDelegate getViewPagerDelegate() {
        return pagerDelegate;
    }

    /** With true every tab gets the same width and together they fill the strip. */
    public void setItemAutoEquWidth(boolean equWidth) {
        itemAutoEquWidth = equWidth;
        requestLayout();
    }

    public boolean getItemAutoEquWidth() {
        return itemAutoEquWidth;
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    /** Text colours given to TextView tabs when selected / not selected (0 leaves them alone). */
    public void setTabColors(int selectColor, int deselectColor) {
        this.selectColor = selectColor;
        this.deselectColor = deselectColor;
        indicatorPaint.setColor(selectColor);
        updateTabStates();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    public int getCurrentItemIndex() {
        return selectedIndex;
    }

    public View getCurrentItemView() {
        return selectedIndex >= 0 && selectedIndex < getChildCount() ? getChildAt(selectedIndex) : null;
    }

    // ---- selection ----

    /** Selects the tab at {@code index}, moving the pager too when {@code notify} is set. */
    public void setCurrentItem(int index, boolean notify, boolean fromUser) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        int from = selectedIndex;
        selectedIndex = index;
        scrollPosition = -1;
        updateTabStates();
        scrollToSelected();
        invalidate();
        if (from == index) {
            return;
        }
        if (notify && pagerDelegate != null) {
            pagerDelegate.onSetCurrentItem(from < 0 ? index : from, index);
        }
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
            l.onTabSelected(from, index, fromUser);
        }
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, true, false);
    }

    private void updateTabStates() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean selected = i == selectedIndex;
            child.setSelected(selected);
            if (child instanceof TextView && deselectColor != 0) {
                ((TextView) child).setTextColor(selected ? selectColor : deselectColor);
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setClickable(true);
        child.setOnClickListener(v -> setCurrentItem(indexOfChild(v), true, true));
        if (child instanceof TextView && ((TextView) child).getGravity() == (Gravity.TOP | Gravity.START)) {
            ((TextView) child).setGravity(Gravity.CENTER);
        }
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        updateTabStates();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (getChildCount() == 0) {
            selectedIndex = -1;
            scrollTo(0, 0);
        } else if (selectedIndex >= getChildCount()) {
            selectedIndex = getChildCount() - 1;
        }
    }

    // ---- pager events ----

    /** The pager scrolls: the indicator follows between {@code position} and the next tab. */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        invalidate();
    }

    /** The pager's scroll state changed; when idle the indicator rests on the selected tab. */
    public void onPageScrollStateChanged(int state) {
        if (state == 0) {
            scrollPosition = -1;
            invalidate();
        }
    }

    /** The pager settled on page {@code position}: select that tab without moving the pager again. */
    public void onPageSelected(int position) {
        setCurrentItem(position, false, false);
    }

    // ---- measure / layout / draw ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int available = widthSize - getPaddingLeft() - getPaddingRight();
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                count++;
            }
        }
        int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                LayoutParams.WRAP_CONTENT);
        int totalWidth = 0;
        int maxHeight = 0;
        boolean equal = itemAutoEquWidth && widthMode != MeasureSpec.UNSPECIFIED && count > 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int hSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : childHeightSpec;
            int wSpec;
            if (equal) {
                wSpec = MeasureSpec.makeMeasureSpec(available / count, MeasureSpec.EXACTLY);
            } else if (lp.width >= 0) {
                wSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            } else {
                wSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(wSpec, hSpec);
            totalWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Tabs narrower than the strip share the spare room, so a few tabs spread over the width.
        if (!equal && count > 0 && widthMode != MeasureSpec.UNSPECIFIED && totalWidth < available) {
            int extra = (available - totalWidth) / count;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE && child.getLayoutParams().width < 0) {
                    child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth() + extra, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
                }
            }
        }
        int height = maxHeight + getPaddingTop() + getPaddingBottom() + indicatorHeight;
        setMeasuredDimension(resolveSize(Math.max(totalWidth + getPaddingLeft() + getPaddingRight(),
                getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
        // Children shorter than the strip are stretched to its height so the whole cell is tappable.
        int innerHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int innerHeight = b - t - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int top = getPaddingTop() + Math.max(0, (innerHeight - child.getMeasuredHeight()) / 2);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        scrollToSelected();
    }

    private int contentWidth() {
        int w = getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                w += getChildAt(i).getMeasuredWidth();
            }
        }
        return w;
    }

    private void scrollToSelected() {
        View selected = getCurrentItemView();
        int maxScroll = Math.max(0, contentWidth() - getWidth());
        if (selected == null || maxScroll == 0) {
            if (getScrollX() != 0) {
                scrollTo(0, 0);
            }
            return;
        }
        int target = selected.getLeft() + selected.getWidth() / 2 - getWidth() / 2;
        scrollTo(Math.max(0, Math.min(maxScroll, target)), 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View current = getCurrentItemView();
        if (current == null) {
            return;
        }
        float centerX = current.getLeft() + current.getWidth() / 2f;
        if (scrollPosition >= 0 && scrollPosition < getChildCount()) {
            View from = getChildAt(scrollPosition);
            View to = scrollPosition + 1 < getChildCount() ? getChildAt(scrollPosition + 1) : from;
            float fromX = from.getLeft() + from.getWidth() / 2f;
            float toX = to.getLeft() + to.getWidth() / 2f;
            centerX = fromX + (toX - fromX) * scrollOffset;
        }
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(centerX - indicatorWidth / 2f, bottom - indicatorHeight, centerX + indicatorWidth / 2f,
                bottom, indicatorPaint);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
