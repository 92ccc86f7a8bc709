// Stand-in for cn.aigestudio.datepicker.views.DatePicker (aigestudio DatePicker, not served by any
// registry). A working month calendar built in code: a header with the month and arrows, the week
// days, and a 6x7 grid of days.
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.aigestudio.datepicker.cons.DPMode;
import f.a.a.b;

/** Month calendar; picks one date (SINGLE), several (MULTIPLE) or none. */
public class DatePicker extends LinearLayout {

    /** Told of the date picked in SINGLE mode, as "yyyy-M-d" (no leading zeros). */
    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_MAIN = 0xFF2E85DF;

    private final TextView mTitleView;
    private final TextView[] mDayViews = new TextView[42];

    private int mYear;
    private int mMonth;
    private DPMode mMode = DPMode.MULTIPLE;
    private boolean mTodayDisplay = true;
    private boolean mHolidayDisplay = true;
    private boolean mDeferredDisplay = true;
    private String mSelected;
    private final List<String> mSelectedList = new ArrayList<>();

    private b mYearAndMonthListener;
    private OnDatePickedListener mDatePickedListener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = dp(8);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView prev = cell("‹", 20);
        prev.setOnClickListener(v -> showMonth(mYear, mMonth - 1));
        mTitleView = cell("", 16);
        TextView next = cell("›", 20);
        next.setOnClickListener(v -> showMonth(mYear, mMonth + 1));
        header.addView(prev, new LayoutParams(dp(48), dp(40)));
        header.addView(mTitleView, new LayoutParams(0, dp(40), 1));
        header.addView(next, new LayoutParams(dp(48), dp(40)));
        addView(header);

        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(7);
        grid.setPadding(pad, 0, pad, pad);
        for (String w : WEEK) {
            TextView view = cell(w, 13);
            view.setTextColor(0xFF999999);
            grid.addView(view, gridParams());
        }
        for (int i = 0; i < mDayViews.length; i++) {
            TextView view = cell("", 14);
            view.setOnClickListener(v -> onDayClick((String) v.getTag()));
            mDayViews[i] = view;
            grid.addView(view, gridParams());
        }
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        Calendar now = Calendar.getInstance();
        mYear = now.get(Calendar.YEAR);
        mMonth = now.get(Calendar.MONTH) + 1;
        render();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView cell(String text, int sp) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(0xFF333333);
        view.setText(text);
        return view;
    }

    private GridLayout.LayoutParams gridParams() {
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        params.height = dp(36);
        return params;
    }

    // ---- settings ----

    /** Shows this month (1-12) and tells the year/month listener. */
    public void setDate(int year, int month) {
        showMonth(year, month);
    }

    public void setMode(DPMode mode) {
        mMode = mode;
        mSelected = null;
        mSelectedList.clear();
        render();
    }

    public void setTodayDisplay(boolean display) {
        mTodayDisplay = display;
        render();
    }

    /** Holiday names are not known here; the flag is kept only. */
    public void setHolidayDisplay(boolean display) {
        mHolidayDisplay = display;
    }

    /** Deferred (lunar) days are not known here; the flag is kept only. */
    public void setDeferredDisplay(boolean display) {
        mDeferredDisplay = display;
    }

    public void setYearAndMonthListener(b listener) {
        mYearAndMonthListener = listener;
    }

    /**
     * This stub keeps the listener whatever the mode, unlike the aigestudio DatePicker, which
     * throws a RuntimeException here unless setMode has already set DPMode.SINGLE.
     */
    public void setOnDatePickedListener(OnDatePickedListener listener) {
        mDatePickedListener = listener;
    }

    /** Dates picked in MULTIPLE mode ("yyyy-M-d"). */
    public List<String> getSelectedDates() {
        return new ArrayList<>(mSelectedList);
    }

    // ---- month and days ----

    private void showMonth(int year, int month) {
        while (month < 1) {
            month += 12;
            year--;
        }
        while (month > 12) {
            month -= 12;
            year++;
        }
        mYear = year;
        mMonth = month;
        render();
        if (mYearAndMonthListener != null) {
            mYearAndMonthListener.a(mYear);
            mYearAndMonthListener.b(mMonth);
        }
    }

    private void onDayClick(String date) {
        if (date == null || mMode == DPMode.NONE) {
            return;
        }
        if (mMode == DPMode.SINGLE) {
            mSelected = date;
            render();
            if (mDatePickedListener != null) {
                mDatePickedListener.onDatePicked(date);
            }
        } else {
            if (!mSelectedList.remove(date)) {
                mSelectedList.add(date);
            }
            render();
        }
    }

    private void render() {
        mTitleView.setText(mYear + "年" + mMonth + "月");
        Calendar calendar = Calendar.getInstance();
        int todayYear = calendar.get(Calendar.YEAR);
        int todayMonth = calendar.get(Calendar.MONTH) + 1;
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.clear();
        calendar.set(mYear, mMonth - 1, 1);
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < mDayViews.length; i++) {
            TextView view = mDayViews[i];
            int day = i - offset + 1;
            if (day < 1 || day > days) {
                view.setText("");
                view.setTag(null);
                view.setBackground(null);
                view.setClickable(false);
                continue;
            }
            String date = mYear + "-" + mMonth + "-" + day;
            view.setText(String.valueOf(day));
            view.setTag(date);
            view.setClickable(true);
            boolean selected = date.equals(mSelected) || mSelectedList.contains(date);
            boolean isToday = mTodayDisplay && mYear == todayYear && mMonth == todayMonth && day == today;
            if (selected) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(COLOR_MAIN);
                view.setBackground(circle);
                view.setTextColor(Color.WHITE);
            } else {
                view.setBackground(null);
                view.setTextColor(isToday ? COLOR_MAIN : 0xFF333333);
            }
        }
    }
}
