// Stand-in for the time-picker listener com.bigkoo.pickerview.listener.OnTimeSelectListener
// (Android-PickerView, not served).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Told of the time confirmed in a time picker. */
public interface OnTimeSelectListener {

    /**
     * @param date the chosen time
     * @param v    the view that confirmed it
     */
    void onTimeSelect(Date date, View v);
}
