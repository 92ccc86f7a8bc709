// Stand-in for g.e.a.c.b, an obfuscated name of com.bigkoo.pickerview.builder.TimePickerBuilder
// (Android-PickerView, not served): a(boolean[]) = setType, a(String x6) = setLabel,
// a(Calendar) = setDate, a(Calendar, Calendar) = setRangDate, a() = build.
package g.e.a.c;

import android.content.Context;

import java.util.Calendar;

import g.e.a.e.g_2;
import g.e.a.f.TimePickerView;

/** Builds a {@link TimePickerView}. */
public class b {

    private final Context context;
    private final g_2 listener;
    private boolean[] type = {true, true, true, false, false, false};
    private String[] labels = {"", "", "", "", "", ""};
    private Calendar date;
    private Calendar start;
    private Calendar end;

    public b(Context context, g_2 listener) {
        this.context = context;
        this.listener = listener;
    }

    /** setType: which of year, month, day, hour, minute, second are shown. */
    public b a(boolean[] type) {
        if (type != null && type.length == 6) {
            this.type = type.clone();
        }
        return this;
    }

    /** setLabel: the unit shown after each column. */
    public b a(String year, String month, String day, String hours, String mins, String seconds) {
        labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    /** setDate: the time shown first. */
    public b a(Calendar date) {
        this.date = date;
        return this;
    }

    /** setRangDate: the earliest and latest time that can be chosen. */
    public b a(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    /** build. */
    public TimePickerView a() {
        return new TimePickerView(context, listener, type, labels, date, start, end);
    }
}
