// Stand-in for g.e.a.e.g_2, an obfuscated name of the time-picker listener
// com.bigkoo.pickerview.listener.OnTimeSelectListener (not served): a(Date, View) = onTimeSelect.
package g.e.a.e;

import android.view.View;

import java.util.Date;

/** Told of the time confirmed in a time picker. */
public interface g_2 {

    /**
     * @param date the chosen time
     * @param v    the view that confirmed it
     */
    void a(Date date, View v);
}
