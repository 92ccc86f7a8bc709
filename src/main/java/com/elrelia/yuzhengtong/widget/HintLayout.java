/*
 * Overlays a full-size hint panel (icon or Lottie animation, hint text and a refresh button) on
 * other content, plus a short-lived red error banner. Nothing is built until show() is first
 * called; it inflates contentView and then creates the banner, so the banner is the later child
 * and draws above the panel. The icon, animation and hint setters do nothing before that first
 * show(), and showErrorBanner also needs the banner to exist. errorBannerShown tracks the banner
 * from slide-in until its slide-out ends.
 */
package com.elrelia.yuzhengtong.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.elrelia.yuzhengtong.R;

import app.main.core.util.ViewUtils;

public final class HintLayout extends FrameLayout {

    public ViewGroup contentView;
    public LottieAnimationView animIconView;
    public ImageView iconView;
    public TextView hintView;
    public Button btnRefresh;
    public TextView errorTextView;

    /**
     * Prevents restarting the banner while it is on screen; showErrorBanner sets it and the
     * slide-out's end callback clears it.
     */
    public boolean errorBannerShown;
    public HintLayout(@NonNull Context context) {
        this(context, null);
    }

    public HintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HintLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Being clickable and focusable lets the layout consume touches itself instead of passing
        // them to views underneath.
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private void animateErrorBannerOut() {
        Animation bottomOut = AnimationUtils.loadAnimation(getContext(), R.anim.hintlayout_error_txt_banner_out);
        errorTextView.startAnimation(bottomOut);
        // Attached right after startAnimation; the animation runs on later frames, so the end
        // callback is still received.
        bottomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only once the slide-out finishes is the banner removed from layout and the flag
                // cleared, so a showErrorBanner call during the animation is ignored.
                errorTextView.setVisibility(GONE);
                errorBannerShown = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    private void createErrorText() {
        errorTextView = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A fixed height of 100 pixels overrides the WRAP_CONTENT given above.
        params.height = 100;
        errorTextView.setBackgroundColor(Color.parseColor("#FCDCDC"));
        errorTextView.setGravity(Gravity.CENTER);
        errorTextView.setText("加载内容失败");
        errorTextView.setTextColor(Color.parseColor("#FF4646"));
        errorTextView.setVisibility(GONE);
        addView(errorTextView, params);
    }

    private void inflateLayout() {
        contentView = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.widget_hint_layout, this, false);

        animIconView = contentView.findViewById(R.id.animHintIcon);
        iconView = contentView.findViewById(R.id.ivHintIcon);
        hintView = contentView.findViewById(R.id.ivHintText);
        btnRefresh = contentView.findViewById(R.id.btnRefresh);

        // When the inflated layout defines no background, the theme's window background is used so
        // the panel covers what lies behind it; the TypedArray is recycled once the drawable is
        // read.
        Drawable background = contentView.getBackground();
        if (background == null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            Drawable windowBackground = typedArray.getDrawable(0);
            contentView.setBackground(windowBackground);
            typedArray.recycle();
        }

        addView(contentView);
    }

    /**
     * Can be called repeatedly: inflation and banner creation happen only once, and later calls
     * only make the panel visible again.
     */
    public void show() {
        if (contentView == null) {
            inflateLayout();
        }
        if (errorTextView == null) {
            createErrorText();
        }
        if (!isContentVisible()) {
            contentView.setVisibility(VISIBLE);
        }

    }


    /**
     * Uses INVISIBLE rather than GONE, so the panel keeps its place in layout; does nothing if
     * show() was never called.
     */
    public void hide() {
        if (contentView != null && isContentVisible()) {
            contentView.setVisibility(INVISIBLE);
        }

    }

    /**
     * Returns without effect if show() has not created the banner yet or it is already showing;
     * otherwise it animates in and hideErrorBanner starts the slide-out 2000 ms later.
     */
    public void showErrorBanner() {
        if (errorTextView == null) {
            return;
        }
        if (errorBannerShown) {
            return;
        }
        errorTextView.setVisibility(VISIBLE);
        errorBannerShown = true;
        Animation topIn = AnimationUtils.loadAnimation(getContext(), R.anim.hintlayout_error_txt_banner_top_in);
        errorTextView.setAnimation(topIn);
        topIn.start();

        errorTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideErrorBanner(HintLayout.this);
            }
        },2000);
    }

    /**
     * Switches the icon area to the Lottie view and hides the static image; setIcon does the
     * reverse.
     */
    public void setAnim(@RawRes int rawRes) {
        if (animIconView != null) {
            animIconView.setVisibility(VISIBLE);
            animIconView.setAnimation(rawRes);
        }
        if (iconView != null) {
            iconView.setVisibility(GONE);
        }
    }

    public void setBtnText(@StringRes int stringId) {
        setBtnText(getResources().getString(stringId));
    }

    public void setHint(@StringRes int stringId) {
        setHint(getResources().getString(stringId));
    }

    public void setIcon(@DrawableRes int drawableId) {
        setIcon(ContextCompat.getDrawable(getContext(), drawableId));
    }


    /**
     * Routing depends on visibility at the moment of the call: while the hint panel is visible the
     * listener goes to the refresh button, otherwise to this layout, so registering before show()
     * never reaches the button.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        if (isContentVisible()) {
            btnRefresh.setOnClickListener(l);
        } else {
            super.setOnClickListener(l);
        }
    }

    public boolean isContentVisible() {
        return contentView != null && contentView.getVisibility() == View.VISIBLE;
    }

    public void setBtnText(CharSequence text) {
        // Empty or null text hides the refresh button; any other text shows it with that label.
        if (TextUtils.isEmpty(text)) {
            ViewUtils.setVisibility(btnRefresh, GONE);
        } else {
            ViewUtils.setVisibility(btnRefresh, VISIBLE);
            ViewUtils.setText(btnRefresh, text);
        }
    }

    public void setHint(CharSequence text) {
        // Null text is ignored, leaving the previous hint in place.
        if (hintView != null && text != null) {
            hintView.setText(text);
        }
    }

    public void setIcon(Drawable icon) {
        if (iconView != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(icon);
        }

        if (animIconView != null) {
            animIconView.setVisibility(GONE);
        }

    }

    public static void hideErrorBanner(HintLayout hintLayout) {
        hintLayout.animateErrorBannerOut();
    }

    /**
     * Sets the flag without touching the banner's visibility and returns the value passed in.
     */
    public static boolean setErrorBannerShown(HintLayout hintLayout, boolean shown) {
        hintLayout.errorBannerShown = shown;
        return shown;
    }

    public static TextView getErrorTextView(HintLayout hintLayout) {
        return hintLayout.errorTextView;
    }
}
