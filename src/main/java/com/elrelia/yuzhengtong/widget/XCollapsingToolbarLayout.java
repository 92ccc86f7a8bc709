/*
 * Overrides setScrimsShown to remember the last shown state. Only when that state changes does it
 * call all three listener methods, in declaration order.
 */
package com.elrelia.yuzhengtong.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * A CollapsingToolbarLayout that tells a listener when its scrims (the collapsed-bar background)
 * appear or disappear.
 */
public class XCollapsingToolbarLayout extends CollapsingToolbarLayout {

    /** Callers implement whichever of the three spellings they use; all are called. */
    public interface OnScrimsListener {

        default void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
        }

        default void onScrimsChanged(XCollapsingToolbarLayout layout, boolean shown) {
        }

        default void onScrimsStateChanged(XCollapsingToolbarLayout layout, boolean shown) {
        }
    }

    private OnScrimsListener listener;
    /**
     * Starts false, so a first call that hides the scrims reports nothing.
     */
    private boolean scrimsShown;

    public XCollapsingToolbarLayout(@NonNull Context context) {
        super(context);
    }

    public XCollapsingToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XCollapsingToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        // The parent runs first, so listeners are called after the scrims have already been asked
        // to switch.
        super.setScrimsShown(shown, animate);
        if (scrimsShown != shown) {
            scrimsShown = shown;
            // With no listener the state is still tracked, so a listener set later hears only the
            // next change.
            if (listener != null) {
                listener.onScrimsStateChange(this, shown);
                listener.onScrimsChanged(this, shown);
                listener.onScrimsStateChanged(this, shown);
            }
        }
    }

    /**
     * Returns the last value passed to setScrimsShown, not a value read back from the parent.
     */
    public boolean isScrimsShown() {
        return scrimsShown;
    }

    public void setOnScrimsListener(OnScrimsListener listener) {
        this.listener = listener;
    }
}
