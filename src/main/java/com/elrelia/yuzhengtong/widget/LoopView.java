/*
 * Draws a wheel of strings with the selected row in a centre band between two lines, wrapping
 * indices so the list repeats both ways. Dragging only changes offset, which onDraw splits into a
 * whole-row shift and a sub-row rest. On release, onTouchEvent rounds offset to whole rows and
 * calls selectItem, which moves selected and tells the listener. setInitPosition changes the row
 * without telling anyone.
 */
package com.elrelia.yuzhengtong.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A looping wheel picker: shows the selected row in the middle with its neighbours above and
 * below; dragging turns the wheel (past the end it starts again from the first row) and on
 * release it settles on the nearest row and reports it.
 */
public class LoopView extends View {

    public interface OnLoopItemSelectedListener {
        void onItemSelected(LoopView loopView, int position);
    }

    private static final int VISIBLE_ROWS = 5;

    private final List<String> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * One row is 36dp, which is 72 px at density 2; measuring, drawing and release rounding all
     * count in these rows.
     */
    private final float itemHeight;
    private OnLoopItemSelectedListener listener;
    private int selected;
    /** Drag offset in px; positive when the wheel is pulled down. */
    private float offset;
    private float lastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = 36 * density;
        textPaint.setColor(0xFFAFAFAF);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.set(textPaint);
        centerPaint.setColor(0xFF313131);
        linePaint.setColor(0xFFD5D5D5);
    }

    /**
     * Copies the strings into the view's own list, and keeps the current row when it still exists,
     * else resets it to 0.
     */
    public void setData(ArrayList<String> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        if (selected >= items.size()) {
            selected = 0;
        }
        invalidate();
    }

    public int getSize() {
        return items.size();
    }

    /**
     * Ignores out-of-range positions; unlike selectItem, this never calls the listener.
     */
    public void setInitPosition(int position) {
        if (position >= 0 && position < items.size()) {
            selected = position;
            offset = 0;
            invalidate();
        }
    }

    public int getSelectedItem() {
        return selected;
    }

    public String getSelectedText() {
        return items.isEmpty() ? null : items.get(selected);
    }

    public void setLoopListener(OnLoopItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects {@code position} as if the user had turned the wheel to it. */
    public void selectItem(int position) {
        // Also reports a position equal to the current one, so the listener hears about every
        // release.
        if (position >= 0 && position < items.size()) {
            setInitPosition(position);
            if (listener != null) {
                listener.onItemSelected(this, position);
            }
        }
    }

    /**
     * Maps any index into 0..n-1, negative ones too: with 5 items, -1 gives (-1 % 5 + 5) % 5 = 4.
     * Its only callers, onDraw and onTouchEvent, return early on an empty list, since n is the
     * divisor.
     */
    private int wrap(int index) {
        int n = items.size();
        return ((index % n) + n) % n;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows plus padding; resolveSize caps or replaces this when the parent gives
        // an at-most or exact height.
        int height = (int) (itemHeight * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        // floor splits offset into whole rows and a rest in [0, itemHeight). With 36 px rows,
        // offset 50 gives shift 1 and rest 14, while -10 gives shift -1 and rest 26.
        int shift = (int) Math.floor(offset / itemHeight);
        float rest = offset - shift * itemHeight;
        int centre = selected - shift;
        // half is 3, so seven rows are drawn, one past each visible edge, to fill the gap a
        // partial shift opens.
        int half = VISIBLE_ROWS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            float y = centerY + i * itemHeight + rest;
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? centerPaint : textPaint;
            // ascent is negative, so subtracting half of descent + ascent puts the glyphs'
            // vertical middle on y.
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(items.get(wrap(centre + i)), x, baseline, paint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rounds to the nearest row: offset 50 over 36 px rows gives 1, so the target is
                // selected - 1, wrapped. A cancel settles the same way.
                int rows = Math.round(offset / itemHeight);
                if (rows == 0 && Math.abs(offset) < itemHeight / 4 && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap above or below the centre moves one row that way.
                    float dy = event.getY() - getHeight() / 2f;
                    // A tap 80 px below the centre with 36 px rows gives rows = -2 and target
                    // selected + 2; a tap inside the centre band gives 0.
                    rows = Math.abs(dy) > itemHeight / 2 ? -Math.round(dy / itemHeight) : 0;
                }
                offset = 0;
                int target = wrap(selected - rows);
                selectItem(target);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
