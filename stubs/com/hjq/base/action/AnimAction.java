// Stand-in for com.hjq.base.action.AnimAction (hjq AndroidProject base library, not served by any
// registry). Maps the library's window-animation names onto framework animation styles.
package com.hjq.base.action;

/** Window animation styles for {@link com.hjq.base.BaseDialog.Builder#setAnimStyle(int)}. */
public interface AnimAction {

    /** The theme's own animation. */
    int DEFAULT = -1;

    /** No animation. */
    int NO_ANIM = 0;

    /** Scale in and out. */
    int SCALE = android.R.style.Animation_Dialog;

    /** iOS-like pop in. */
    int IOS = android.R.style.Animation_Dialog;

    /** Fade like a toast. */
    int TOAST = android.R.style.Animation_Toast;

    /** Slide from the top. */
    int TOP = android.R.style.Animation_Translucent;

    /** Slide from the bottom. */
    int BOTTOM = android.R.style.Animation_InputMethod;

    /** Slide from the left. */
    int LEFT = android.R.style.Animation_Activity;

    /** Slide from the right. */
    int RIGHT = android.R.style.Animation_Activity;
}
