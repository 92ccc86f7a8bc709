// Stand-in for com.hjq.bar.TitleBar (hjq TitleBar library, not served by any registry). Written
// from what the app calls; builds its views in code. XML attributes (res/values/hjq.xml):
// title, leftTitle, rightTitle, rightColor, leftIcon, rightIcon, backButton, lineVisible.
package com.hjq.bar;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.hjq.base.StyledAttrs;
import com.hjq.bar.style.TitleBarLightStyle;

/**
 * A bar with a left view (back icon and/or text), a centred title and a right view, and a divider
 * line at the bottom. Clicks on the three views go to the {@link OnTitleBarListener}.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private static ITitleBarStyle sGlobalStyle;

    private final ITitleBarStyle mStyle;
    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private final View mLineView;

    private OnTitleBarListener mListener;

    /** Sets the style of every title bar created from now on. */
    public static void initStyle(ITitleBarStyle style) {
        sGlobalStyle = style;
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStyle = sGlobalStyle != null ? sGlobalStyle : new TitleBarLightStyle(context);

        int padding = mStyle.getHorizontalPadding();
        mLeftView = new TextView(context);
        mLeftView.setGravity(Gravity.CENTER_VERTICAL);
        mLeftView.setPadding(padding, 0, padding, 0);
        mLeftView.setSingleLine();
        mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mStyle.getLeftSize());
        mLeftView.setTextColor(mStyle.getLeftColor());
        mLeftView.setCompoundDrawablePadding(padding / 2);

        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mStyle.getTitleSize());
        mTitleView.setTextColor(mStyle.getTitleColor());

        mRightView = new TextView(context);
        mRightView.setGravity(Gravity.CENTER_VERTICAL);
        mRightView.setPadding(padding, 0, padding, 0);
        mRightView.setSingleLine();
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mStyle.getRightSize());
        mRightView.setTextColor(mStyle.getRightColor());
        mRightView.setCompoundDrawablePadding(padding / 2);

        mLineView = new View(context);
        mLineView.setBackground(mStyle.getLineDrawable());

        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        titleParams.leftMargin = titleParams.rightMargin = padding * 6;
        addView(mTitleView, titleParams);
        addView(mRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        addView(mLineView, new LayoutParams(LayoutParams.MATCH_PARENT, mStyle.getLineSize(), Gravity.BOTTOM));

        // This stub reads only these eight XML attributes. The library's TitleBar also takes
        // attributes from XML such as the title colour and size, the left and right text colours,
        // and the bar style.
        StyledAttrs a = StyledAttrs.obtain(context, attrs,
                "title", "leftTitle", "rightTitle", "rightColor", "leftIcon", "rightIcon", "backButton", "lineVisible");
        if (a.getBoolean("backButton", true)) {
            setLeftIcon(mStyle.getBackIcon());
        }
        if (a.has("leftIcon")) {
            setLeftIcon(a.getDrawable("leftIcon"));
        }
        if (a.has("rightIcon")) {
            setRightIcon(a.getDrawable("rightIcon"));
        }
        setLeftTitle(a.getText("leftTitle"));
        setRightTitle(a.getText("rightTitle"));
        setRightColor(a.getColor("rightColor", mStyle.getRightColor()));
        CharSequence title = a.getText("title");
        if (title == null && context instanceof Activity) {
            // Like the library: the activity's label unless it is only the app's name.
            CharSequence label = ((Activity) context).getTitle();
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence appLabel = info == null ? null : info.loadLabel(context.getPackageManager());
            if (label != null && !TextUtils.equals(label, appLabel)) {
                title = label;
            }
        }
        setTitle(title);
        setLineVisible(a.getBoolean("lineVisible", mStyle.isLineVisible()));
        a.recycle();

        if (getBackground() == null) {
            setBackground(mStyle.getBackground());
        }
        mLeftView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mRightView.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = mStyle.getTitleBarHeight() + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v == mLeftView) {
            mListener.onLeftClick(v);
        } else if (v == mTitleView) {
            mListener.onTitleClick(v);
        } else if (v == mRightView) {
            mListener.onRightClick(v);
        }
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    // ---- title ----

    public TitleBar setTitle(int id) {
        return setTitle(getResources().getString(id));
    }

    public TitleBar setTitle(CharSequence text) {
        mTitleView.setText(text);
        return this;
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public TitleBar setTitleColor(int color) {
        mTitleView.setTextColor(color);
        return this;
    }

    public TitleBar setTitleSize(int unit, float size) {
        mTitleView.setTextSize(unit, size);
        return this;
    }

    // ---- left ----

    public TitleBar setLeftTitle(int id) {
        return setLeftTitle(getResources().getString(id));
    }

    public TitleBar setLeftTitle(CharSequence text) {
        mLeftView.setText(text);
        return this;
    }

    public CharSequence getLeftTitle() {
        return mLeftView.getText();
    }

    public TitleBar setLeftIcon(int id) {
        return setLeftIcon(id == 0 ? null : ContextCompat.getDrawable(getContext(), id));
    }

    public TitleBar setLeftIcon(Drawable drawable) {
        mLeftView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    @Nullable
    public Drawable getLeftIcon() {
        return mLeftView.getCompoundDrawablesRelative()[0];
    }

    public TitleBar setLeftColor(int color) {
        mLeftView.setTextColor(color);
        return this;
    }

    public TitleBar setLeftSize(int unit, float size) {
        mLeftView.setTextSize(unit, size);
        return this;
    }

    // ---- right ----

    public TitleBar setRightTitle(int id) {
        return setRightTitle(getResources().getString(id));
    }

    public TitleBar setRightTitle(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    public CharSequence getRightTitle() {
        return mRightView.getText();
    }

    public TitleBar setRightIcon(int id) {
        return setRightIcon(id == 0 ? null : ContextCompat.getDrawable(getContext(), id));
    }

    public TitleBar setRightIcon(Drawable drawable) {
        mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    @Nullable
    public Drawable getRightIcon() {
        return mRightView.getCompoundDrawablesRelative()[2];
    }

    public TitleBar setRightColor(int color) {
        mRightView.setTextColor(color);
        return this;
    }

    public TitleBar setRightSize(int unit, float size) {
        mRightView.setTextSize(unit, size);
        return this;
    }

    // ---- line ----

    public TitleBar setLineVisible(boolean visible) {
        mLineView.setVisibility(visible ? VISIBLE : INVISIBLE);
        return this;
    }

    public TitleBar setLineColor(int color) {
        mLineView.setBackgroundColor(color);
        return this;
    }

    // ---- views ----

    public TextView getLeftView() {
        return mLeftView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getRightView() {
        return mRightView;
    }

    public View getLineView() {
        return mLineView;
    }
}
