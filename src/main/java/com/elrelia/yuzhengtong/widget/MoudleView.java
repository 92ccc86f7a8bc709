/*
 * Builds a clickable, centred vertical tile with an icon over a title. The constructor reads four
 * android attributes into fields. A view made in code builds its two children from those fields at
 * once. An inflated view waits for onFinishInflate, then either builds them the same way or adopts
 * the first ImageView and the first TextView the layout gave it, without applying the attribute
 * values to them.
 */
package com.elrelia.yuzhengtong.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

/**
 * A module entry tile: an icon over a title, centred. In a layout it takes the plain
 * {@code android:src} (icon), {@code android:text}, {@code android:textColor} and
 * {@code android:textSize}; a tile given its own child views in the layout keeps those instead.
 */
public class MoudleView extends LinearLayout {

    /** Sorted ascending, as obtainStyledAttributes needs. */
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor,
            android.R.attr.src, android.R.attr.text};

    private ImageView iconView;
    private TextView titleView;
    private Drawable icon;
    private CharSequence title;
    private ColorStateList titleColor;
    private int titleSize;

    public MoudleView(Context context) {
        this(context, null);
    }

    public MoudleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoudleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // The indices follow the order of ATTRS; a size of 0 makes buildViews fall back to 12sp.
        titleSize = a.getDimensionPixelSize(0, 0);
        titleColor = a.getColorStateList(1);
        icon = a.getDrawable(2);
        title = a.getText(3);
        a.recycle();
        // An inflated tile waits, because whether the layout supplies its own children is known
        // only after inflation.
        if (attrs == null) {
            buildViews();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 0) {
            buildViews();
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                // Only the first child of each kind is taken; later ones stay unmanaged, and with
                // no match the field stays null.
                if (iconView == null && getChildAt(i) instanceof ImageView) {
                    iconView = (ImageView) getChildAt(i);
                } else if (titleView == null && getChildAt(i) instanceof TextView) {
                    titleView = (TextView) getChildAt(i);
                }
            }
        }
    }

    private void buildViews() {
        // A 36dp icon is 72 px at density 2, so the title's top margin of iconSize / 6 is then 12
        // px.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        iconView = new ImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconView.setImageDrawable(icon);
        addView(iconView, new LayoutParams(iconSize, iconSize));
        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        // Without a colour from the attributes the title uses 0xFF333333; a given size is applied
        // in px, since getDimensionPixelSize already converted it.
        if (titleColor != null) {
            titleView.setTextColor(titleColor);
        } else {
            titleView.setTextColor(0xFF333333);
        }
        if (titleSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = iconSize / 6;
        addView(titleView, lp);
    }

    /**
     * Does nothing until the icon view exists, so an icon set before that is lost.
     */
    public void setIcon(@DrawableRes int resId) {
        if (iconView != null) {
            iconView.setImageResource(resId);
        }
    }

    public void setTitle(CharSequence text) {
        // The title is also stored in the field, so a tile whose views are built later still shows
        // it, and getTitle returns it before then.
        title = text;
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public CharSequence getTitle() {
        return titleView != null ? titleView.getText() : title;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
