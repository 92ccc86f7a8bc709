// Stand-in for com.hjq.base.action.ClickAction (hjq AndroidProject base library, not served by
// any registry). Written from what the app's dialog builders call.
package com.hjq.base.action;

import android.view.View;

import androidx.annotation.IdRes;

/** Routes clicks of views found by id to one listener (by default the implementer itself). */
public interface ClickAction extends View.OnClickListener {

    <V extends View> V findViewById(@IdRes int id);

    default void setOnClickListener(@IdRes int... ids) {
        setOnClickListener(this, ids);
    }

    default void setOnClickListener(View.OnClickListener listener, @IdRes int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    @Override
    default void onClick(View v) {
    }
}
