/*
 * Two-page dialog for picking a date and a time. Page 0 is a calendar and page 1 is a set of hour,
 * minute and second wheels. Both pages write zero-padded values into header text views. The
 * confirm button reads those views back, builds a string in the pattern "yyyy-MM-dd HH:mm" (with
 * ":ss" added when seconds are enabled), and parses it with the matching pattern. It rejects times
 * later than now and checks the time against an optional rangeStart with a 24-hour limit. Only if
 * every check passes does it hand the string to the listener and dismiss. The tab clicks and the
 * calendar's day pick keep the tab indicators and the pager page in step.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.widget.HMSSelectView;
import com.elrelia.yuzhengtong.widget.LoopView;
import app.main.core.util.NumberParser;
import app.main.core.util.ViewUtils;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.hjq.toast.ToastUtils;

import f.a.a.b;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *    desc   : 时间选择对话框
 */
public class DateTimePickerDialog {

    public interface OnDateSelectedListener{
        void onDateSelected(String date);
    }

    public static final class DateTimePickerBuilder extends BaseDialog.Builder<DateTimePickerBuilder> {
        public RelativeLayout dateTab;
        public View dateIndicator;
        public RelativeLayout timeTab;
        public View timeIndicator;

        public TextView yearView, monthView, dayView, hourView, minuteView, secondView, confirmView;
        public ViewPager pager;

        //最大范围1天
        public long maxIntervalMillis = 24 * 60 * 60 * 1000;

        //当前选择的最小值
        public String rangeStart;
        //是否在选择时间段
        public boolean rangeEnabled;

        public OnDateSelectedListener listener;

        public DateTimePickerBuilder(FragmentActivity fragmentActivity) {
            this(fragmentActivity, true);
        }

        /**
         * isSelectSecond hides or shows the seconds header, its separator and the seconds wheel,
         * and also decides the output pattern.
         */
        public DateTimePickerBuilder(FragmentActivity fragmentActivity, boolean isSelectSecond) {
            super(fragmentActivity);
            setContentView(R.layout.dialog_trajectory_selectdate);
            setAnimStyle(AnimAction.BOTTOM);

            bindViews();

            //设置初始值
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DATE);
            // Fields are zero-padded to two digits, so a day of 7 is shown as "07". Year and month
            // are not set here; only the calendar's year and month callbacks write them.
            ViewUtils.setText(dayView, (day < 10 ? "0" : "") + day);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            ViewUtils.setText(hourView, (hour < 10 ? "0" : "") + hour);
            int minute = calendar.get(Calendar.MINUTE);
            ViewUtils.setText(minuteView, (minute < 10 ? "0" : "") + minute);
            if (isSelectSecond) {
                ViewUtils.setVisibility(secondView, View.VISIBLE);
                int second = calendar.get(Calendar.SECOND);
                ViewUtils.setText(secondView, (second < 10 ? "0" : "") + second);
            } else {
                ViewUtils.setVisibility(secondView, View.GONE);
                ViewUtils.setVisibility(findViewById(R.id.tvSecondSeg), View.GONE);
            }

            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int year = NumberParser.parseInt(ViewUtils.getText(yearView));
                    int month = NumberParser.parseInt(ViewUtils.getText(monthView));
                    int day = NumberParser.parseInt(ViewUtils.getText(dayView));
                    int hour = NumberParser.parseInt(ViewUtils.getText(hourView));
                    int minute = NumberParser.parseInt(ViewUtils.getText(minuteView));
                    // Seconds stay 0 and are left out of the string when seconds are not
                    // selectable.
                    int second = 0;
                    if (isSelectSecond)
                        second = NumberParser.parseInt(ViewUtils.getText(secondView));
                    // Builds the string from the header fields; for example, month 3 becomes "-03"
                    // and hour 9 becomes " 09".
                    StringBuffer value = new StringBuffer();
                    value.append(year);
                    value.append("-").append((month < 10 ? "0" : "") + month);
                    value.append("-").append((day < 10 ? "0" : "") + day);
                    value.append(" ").append((hour < 10 ? "0" : "") + hour);
                    value.append(":").append((minute < 10 ? "0" : "") + minute);
                    if (isSelectSecond)
                        value.append(":").append((second < 10 ? "0" : "") + second);
                    // The pattern matches the string built above, so well-formed header fields
                    // parse; on a parse failure selectDate stays null.
                    String format = isSelectSecond ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
                    SimpleDateFormat sdf = new SimpleDateFormat(format);
                    Date selectDate = null;
                    try {
                        selectDate = sdf.parse(value.toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Any moment later than the current clock is rejected with a toast, and the
                    // dialog stays open.
                    if (new Date().before(selectDate)) {
                        ToastUtils.show("选择时间不能大于当前时间");
                        return;
                    }
                    Date startDate = null;
                    if (rangeEnabled) {
                        try {
                            startDate = sdf.parse(rangeStart);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // In range mode the chosen time is an end time: it must not be earlier
                        // than rangeStart.
                        if (selectDate.before(startDate)) {
                            ToastUtils.show("结束时间不能小于开始时间");
                            return;
                        }
                        // The gap is measured in milliseconds; for example, a start at 10:00 and a
                        // choice at 10:30 the next day differ by 88,200,000 ms, which exceeds
                        // 86,400,000 and is rejected.
                        if (Math.abs(startDate.getTime() - selectDate.getTime()) > maxIntervalMillis) {
                            ToastUtils.show("结束时间和开始时间间隔不能大于24小时");
                            return;
                        }
                    } else if (!TextUtils.isEmpty(rangeStart)) {
                        try {
                            startDate = sdf.parse(rangeStart);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (startDate.before(selectDate)) {
                            ToastUtils.show("结束时间不能小于开始时间");
                            return;
                        }
                        if (Math.abs(startDate.getTime() - selectDate.getTime()) > maxIntervalMillis) {
                            ToastUtils.show("结束时间和开始时间间隔不能大于24小时");
                            return;
                        }
                    }
                    // The listener receives the formatted string rather than a Date, and only
                    // after every check has passed.
                    if (listener!=null){
                        listener.onDateSelected(value.toString());
                    }
                    dismiss();
                }
            });

            // Shows the date indicator, hides the time indicator and moves to the calendar page.
            dateTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.setVisibility(dateIndicator, View.VISIBLE);
                    ViewUtils.setVisibility(timeIndicator, View.INVISIBLE);
                    pager.setCurrentItem(0);
                }
            });

            // Mirror of the date tab: marks the time tab and moves to the wheels page.
            timeTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.setVisibility(dateIndicator, View.INVISIBLE);
                    ViewUtils.setVisibility(timeIndicator, View.VISIBLE);
                    pager.setCurrentItem(1);
                }
            });

            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    // Exactly two pages: index 0 builds the calendar and any other index builds
                    // the time wheels.
                    return 2;
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    return view == object;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // Pages are removed when destroyed and rebuilt in instantiateItem, so
                    // listeners are attached again each time a page is created.
                    container.removeView((View) object);
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    View view;
                    if (position == 0) {
                        DatePicker datePicker = new DatePicker(getActivity());
                        view = datePicker;
                        // The calendar reports the year and the month it displays through these
                        // two callbacks; the month is zero-padded before it goes into the header.
                        datePicker.setYearAndMonthListener(new b() {
                            @Override
                            public void a(int year) {
                                yearView.setText(String.valueOf(year));
                            }

                            @Override
                            public void b(int month) {
                                monthView.setText((month < 10 ? "0" : "") + month);
                            }
                        });
                        // Calendar.MONTH counts from 0, so 1 is added to get 1–12 for the calendar
                        // view.
                        datePicker.setDate(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);
                        datePicker.setTodayDisplay(false);
                        datePicker.setHolidayDisplay(false);
                        datePicker.setDeferredDisplay(false);
                        datePicker.setMode(DPMode.SINGLE);
                        datePicker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
                            @Override
                            public void onDatePicked(String s) {
                                // The day is taken from the last dash-separated piece of the
                                // picked value. If that piece does not parse, the exception is
                                // ignored and the day header keeps its previous value.
                                String[] days = s.split("-");
                                try {
                                    Integer integer = Integer.valueOf(days[days.length - 1]);
                                    dayView.setText((integer < 10 ? "0" : "") + integer);
                                } catch (Exception e) {
                                }

                                // After a day is picked, the dialog moves on to the time page and
                                // its tab indicator on its own.
                                ViewUtils.setVisibility(dateIndicator, View.INVISIBLE);
                                ViewUtils.setVisibility(timeIndicator, View.VISIBLE);
                                pager.setCurrentItem(1);
                            }
                        });
                    } else {
                        view = new HMSSelectView(getActivity());
                        // Hides the seconds wheel to match the hidden seconds header.
                        if (!isSelectSecond) {
                            ViewUtils.setVisibility(view.findViewById(R.id.lvSecond), View.GONE);
                        }
                        ((HMSSelectView) view).setLoopListener(new HMSSelectView.OnHmsSelectListener() {
                            @Override
                            public void onHourChanged(LoopView loopView, int index) {
                                // The wheel index is used as the value, so index 0 is shown as
                                // "00" and index 13 as "13".
                                hourView.setText((index < 10 ? "0" : "") + index);
                            }

                            @Override
                            public void onSecondChanged(LoopView loopView, int index) {
                                secondView.setText((index < 10 ? "0" : "") + index);
                            }

                            @Override
                            public void onMinuteChanged(LoopView loopView, int index) {
                                minuteView.setText((index < 10 ? "0" : "") + index);
                            }
                        });
                    }

                    container.addView(view);
                    return view;
                }
            });
        }

        private void bindViews() {
            dateTab = findViewById(R.id.rlDate);
            dateIndicator = findViewById(R.id.viewDate);
            timeTab = findViewById(R.id.rlTime);
            timeIndicator = findViewById(R.id.viewTime);
            yearView = findViewById(R.id.tvYear);
            monthView = findViewById(R.id.tvMonth);
            dayView = findViewById(R.id.tvDay);
            hourView = findViewById(R.id.tvHour);
            minuteView = findViewById(R.id.tvMin);
            secondView = findViewById(R.id.tvSecond);
            confirmView = findViewById(R.id.tvConfirm);
            pager = findViewById(R.id.vpContent);
        }

        /**
         * Sets the range mode and the reference time that the confirm checks compare against.
         */
        public DateTimePickerBuilder setRange(boolean isRaanged, String dateRangeStart) {
            this.rangeEnabled = isRaanged;
            this.rangeStart = dateRangeStart;
            return this;
        }

        public DateTimePickerBuilder setListener(OnDateSelectedListener listener){
            this.listener = listener;
            return this;
        }
    }
}
