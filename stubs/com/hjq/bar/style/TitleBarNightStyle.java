// Stand-in for com.hjq.bar.style.TitleBarNightStyle (hjq TitleBar library, not served by any
// registry).
package com.hjq.bar.style;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/** Black bar, white texts, dark divider. */
public class TitleBarNightStyle extends BaseTitleBarStyle {

    public TitleBarNightStyle(Context context) {
        super(context);
    }

    @Override
    public Drawable getBackground() {
        return new ColorDrawable(0xFF000000);
    }

    @Override
    public Drawable getBackIcon() {
        // This stub gives no back icon, so the night bar shows no arrow by default. The library's
        // night style returns a light back-arrow drawable here.
        return null;
    }

    @Override
    public int getTitleColor() {
        return 0xCCFFFFFF;
    }

    @Override
    public int getLeftColor() {
        return 0xCCFFFFFF;
    }

    @Override
    public int getRightColor() {
        return 0xCCFFFFFF;
    }

    @Override
    public boolean isLineVisible() {
        return true;
    }

    @Override
    public Drawable getLineDrawable() {
        return new ColorDrawable(0xFFFFFFFF);
    }
}
