// Stand-in for com.hjq.bar.OnTitleBarListener (hjq TitleBar library, not served by any registry).
package com.hjq.bar;

import android.view.View;

/** Clicks on the three parts of a {@link TitleBar}. */
public interface OnTitleBarListener {

    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
