package com.elrelia.yuzhengtong.widget.bottom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.elrelia.yuzhengtong.R;

import app.config.KeyboardWatcher;

/**
 * The bottom tab bar of the main screen: four items (home, message, community, mine), each an
 * icon over a title, built in code. A tap is reported to the listener with the item's index; the
 * host then calls {@link #selectTab(int)} to move the highlight (with no listener the tap selects
 * the item itself).
 */
public class BottomNavigatorView extends LinearLayout implements View.OnClickListener {

    /**
     * Told about taps on the items. It is also a keyboard callback: while the soft keyboard is open
     * (taking {@code height} px) the host is asked to hide the bar.
     */
    public interface OnBottomNavigatorViewItemClickListener extends KeyboardWatcher.KeyboardCallback {

        void onItemClick(int index, View view);

        /** Asks the host to hide the bar while the soft keyboard takes {@code height} px. */
        default void hideNavigator(int height) {
        }

        @Override
        default void onKeyboardShown(int keyboardHeight) {
            hideNavigator(keyboardHeight);
        }

        @Override
        default void onKeyboardHidden() {
        }
    }

    private static final int[] TITLES = {R.string.bottom_navigator_home, R.string.bottom_navigator_message,
            R.string.bottom_navigator_community, R.string.bottom_navigator_mine};
    private static final int[] ICONS = {R.drawable.bottom_navigator_ic_home, R.drawable.bottom_navigator_ic_message,
            R.drawable.bottom_navigator_ic_community, R.drawable.bottom_navigator_ic_mine};

    private OnBottomNavigatorViewItemClickListener listener;
    private int selectedIndex = -1;
    private final int normalColor;
    private final int selectedColor;

    public BottomNavigatorView(Context context) {
        this(context, null);
    }

    public BottomNavigatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.bottom_navigator_background));
        }
        normalColor = ContextCompat.getColor(context, R.color.bottom_navigator_normal);
        selectedColor = ContextCompat.getColor(context, R.color.bottom_navigator_selected);
        for (int i = 0; i < TITLES.length; i++) {
            addItem(i, TITLES[i], ICONS[i]);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void addItem(int index, @StringRes int title, @DrawableRes int icon) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER);
        item.setPadding(0, dp(5), 0, dp(5));
        item.setTag(index);
        item.setOnClickListener(this);

        ImageView iconView = new ImageView(getContext());
        iconView.setImageResource(icon);
        iconView.setColorFilter(normalColor, PorterDuff.Mode.SRC_IN);
        item.addView(iconView, new LayoutParams(dp(24), dp(24)));

        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        titleView.setTextColor(normalColor);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(2);
        item.addView(titleView, titleParams);

        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setOnBottomNavigatorViewItemClickListener(@Nullable OnBottomNavigatorViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        if (listener != null) {
            listener.onItemClick(index, v);
        } else {
            selectTab(index);
        }
    }

    /** Highlights the item at {@code index} (icon and title in the selected colour). */
    public void selectTab(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout item = (LinearLayout) getChildAt(i);
            boolean selected = i == index;
            int color = selected ? selectedColor : normalColor;
            item.setSelected(selected);
            ((ImageView) item.getChildAt(0)).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            ((TextView) item.getChildAt(1)).setTextColor(color);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** The title shown by the item at {@code index}. */
    public CharSequence getItemTitle(int index) {
        return ((TextView) ((LinearLayout) getChildAt(index)).getChildAt(1)).getText();
    }
}
