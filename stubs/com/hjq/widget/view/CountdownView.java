// Stand-in for com.hjq.widget.view.CountdownView (hjq widget library, not served by any registry).
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "send code" button: a click starts a countdown ("59 秒", "58 秒" ...) during which it is
 * disabled; at the end, or on {@link #resetState()}, the original text comes back.
 */
public class CountdownView extends AppCompatTextView implements Runnable {

    private static final String TIME_UNIT = " 秒";

    private int mTotalSecond = 60;
    private int mCurrentSecond;
    private CharSequence mRecordText;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Length of the countdown in seconds. */
    public void setTotalTime(int totalSecond) {
        mTotalSecond = totalSecond;
    }

    public boolean isCounting() {
        return mRecordText != null;
    }

    /** Starts the countdown (the click does this too). */
    public void start() {
        if (isCounting()) {
            return;
        }
        mRecordText = getText();
        setEnabled(false);
        mCurrentSecond = mTotalSecond;
        run();
    }

    /** Stops the countdown and restores the original text. */
    public void stop() {
        removeCallbacks(this);
        if (mRecordText != null) {
            setText(mRecordText);
            mRecordText = null;
        }
        setEnabled(true);
    }

    /** Same as {@link #stop()}: ends a countdown started by a click whose request failed. */
    public void resetState() {
        stop();
    }

    @Override
    public boolean performClick() {
        if (isCounting()) {
            return false;
        }
        // The click listener runs after the countdown started, so it may reset it at once.
        start();
        return super.performClick();
    }

    @Override
    public void run() {
        if (mCurrentSecond <= 0) {
            stop();
            return;
        }
        setText(mCurrentSecond + TIME_UNIT);
        mCurrentSecond--;
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
