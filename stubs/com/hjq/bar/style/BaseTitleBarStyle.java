// Stand-in for com.hjq.bar.style.BaseTitleBarStyle (hjq TitleBar library, not served by any
// registry).
package com.hjq.bar.style;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.hjq.bar.ITitleBarStyle;

/** Shared parts of the title bar styles: sizes and unit helpers. */
public abstract class BaseTitleBarStyle implements ITitleBarStyle {

    private final Context mContext;

    public BaseTitleBarStyle(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(mContext, id);
    }

    public int getColor(int id) {
        return ContextCompat.getColor(mContext, id);
    }

    public int dp2px(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics()) + 0.5f);
    }

    public int sp2px(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, mContext.getResources().getDisplayMetrics()) + 0.5f);
    }

    @Override
    public int getTitleBarHeight() {
        return dp2px(48);
    }

    @Override
    public int getHorizontalPadding() {
        return dp2px(12);
    }

    @Override
    public float getTitleSize() {
        return sp2px(16);
    }

    @Override
    public float getLeftSize() {
        return sp2px(14);
    }

    @Override
    public float getRightSize() {
        return sp2px(14);
    }

    @Override
    public int getLineSize() {
        return 1;
    }
}
