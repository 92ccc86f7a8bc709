// Stand-in for com.hjq.bar.ITitleBarStyle (hjq TitleBar library, not served by any registry).
package com.hjq.bar;

import android.graphics.drawable.Drawable;

/** Look of every {@link TitleBar} (set once with {@link TitleBar#initStyle}). */
public interface ITitleBarStyle {

    Drawable getBackground();

    /** Icon of the left view (the back arrow). */
    Drawable getBackIcon();

    int getTitleBarHeight();

    int getHorizontalPadding();

    float getTitleSize();

    float getLeftSize();

    float getRightSize();

    int getTitleColor();

    int getLeftColor();

    int getRightColor();

    boolean isLineVisible();

    Drawable getLineDrawable();

    int getLineSize();
}
