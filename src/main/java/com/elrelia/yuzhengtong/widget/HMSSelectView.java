/*
 * Shows three scrolling wheels for picking an hour, minute and second, starting at the current
 * clock time. init inflates the wheel layout and fills each LoopView with zero-padded labels. It
 * then positions each wheel through setHour, setMinute and setSecond, and wires each wheel's
 * selection callback to forward to the single OnHmsSelectListener held in listener. Callers
 * receive list positions, which equal the numeric value because index i holds the label for i.
 */
package com.elrelia.yuzhengtong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.elrelia.yuzhengtong.R;

import java.util.ArrayList;
import java.util.Calendar;

public class HMSSelectView extends FrameLayout {

    public Context context;

    public LoopView hourView;
    public LoopView minuteView;
    public LoopView secondView;

    /**
     * Null until setLoopListener is called; each forwarding callback checks it, so selections made
     * before a listener is registered are dropped.
     */
    public OnHmsSelectListener listener;

    /**
     * Receives the wheel that changed and the selected index; for every wheel that index is the
     * hour, minute or second value itself.
     */
    public interface OnHmsSelectListener {
        void onHourChanged(LoopView loopView, int position);

        void onMinuteChanged(LoopView loopView, int position);

        void onSecondChanged(LoopView loopView, int position);
    }

    public HMSSelectView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HMSSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HMSSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated without a parent, so the root's own layout_ attributes are not applied and
        // addView gives it this FrameLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_hms_loopview, null);
        addView(view);

        hourView = view.findViewById(R.id.lvHour);
        minuteView = view.findViewById(R.id.lvMin);
        secondView = view.findViewById(R.id.lvSecond);

        // 初始化hour数据
        ArrayList<String> hours = new ArrayList<>(24);
        for (int i = 0; i <= 23; i++) {
            // Single digits get a leading zero, so 7 becomes "07" followed by a space and the
            // localized hour unit.
            hours.add((i >= 10 ? "" : "0") + i + " " + getString(R.string.common_hour));
        }

        // 初始化分钟数据
        ArrayList<String> minutes = new ArrayList<>(60);
        for (int i = 0; i <= 59; i++) {
            minutes.add((i >= 10 ? "" : "0") + i + " " + getString(R.string.common_minute));
        }

        // 初始化秒数据
        ArrayList<String> seconds = new ArrayList<>(60);
        for (int i = 0; i <= 59; i++) {
            seconds.add((i >= 10 ? "" : "0") + i + " " + getString(R.string.common_second));
        }

        // The lists are set before the setters below, because those setters bound the index by
        // each wheel's getSize().
        hourView.setData(hours);
        minuteView.setData(minutes);
        secondView.setData(seconds);
        // The default selection is the device's local time, read once at construction.
        Calendar calendar = Calendar.getInstance();
        setHour(calendar.get(Calendar.HOUR_OF_DAY));
        setMinute(calendar.get(Calendar.MINUTE));
        setSecond(calendar.get(Calendar.SECOND));

        hourView.setLoopListener(new LoopView.OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(LoopView loopView, int position) {
                if (listener != null) {
                    listener.onHourChanged(loopView, position);
                }
            }
        });

        minuteView.setLoopListener(new LoopView.OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(LoopView loopView, int position) {
                if (listener != null) {
                    listener.onMinuteChanged(loopView, position);
                }
            }
        });

        secondView.setLoopListener(new LoopView.OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(LoopView loopView, int position) {
                if (listener != null) {
                    listener.onSecondChanged(loopView, position);
                }
            }
        });
    }

    public String getString(@StringRes int stringId) {
        return context.getString(stringId);
    }

    /**
     * Clamps out-of-range values instead of rejecting them: negatives and exactly 24 map to 0,
     * while anything else above the last index maps to that index, so 30 becomes 23 with the
     * 24-entry hour list.
     */
    public void setHour(int hour) {
        if (hour < 0 || hour == 24) {
            hour = 0;
        } else if (hour > hourView.getSize() - 1) {
            hour = hourView.getSize() - 1;
        }
        this.hourView.setInitPosition(hour);
    }

    /**
     * Negatives become 0 and values past the end become the last index, e.g. 75 becomes 59.
     */
    public void setMinute(int minute) {
        if (minute < 0) {
            minute = 0;
        } else if (minute > minuteView.getSize() - 1) {
            minute = minuteView.getSize() - 1;
        }
        this.minuteView.setInitPosition(minute);
    }

    public void setSecond(int second) {
        if (second < 0) {
            second = 0;
        } else if (second > secondView.getSize() - 1) {
            second = secondView.getSize() - 1;
        }
        this.secondView.setInitPosition(second);
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setLoopListener(OnHmsSelectListener listener) {
        this.listener = listener;
    }
}
