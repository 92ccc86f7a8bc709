// Stand-in for f.a.a.b, an obfuscated name of the year/month listener of the aigestudio
// DatePicker (not served): a(year) = onYearChanged, b(month) = onMonthChanged.
package f.a.a;

/** Told when the month shown by a {@link cn.aigestudio.datepicker.views.DatePicker} changes. */
public interface b {

    /** The year shown. */
    void a(int year);

    /** The month shown, 1-12. */
    void b(int month);
}
