package app.main.core.util;

import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

/**
 * Null-safe view helpers: every setter does nothing for a null view, getters return "" for it.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    /** A null text is shown as an empty one. */
    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    public static void setHtml(TextView view, CharSequence html) {
        setText(view, html);
    }

    /** The text of the view as a String, or "" when the view or its text is null. */
    public static String getText(TextView view) {
        if (view == null || view.getText() == null) {
            return "";
        }
        return view.getText().toString();
    }

    public static void setTextColor(TextView view, @ColorInt int color) {
        if (view != null) {
            view.setTextColor(color);
        }
    }

    public static void setImageResource(ImageView view, @DrawableRes int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public static void setImageRes(ImageView view, @DrawableRes int resId) {
        setImageResource(view, resId);
    }

    public static void setBackground(View view, @DrawableRes int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    public static void setChecked(CompoundButton view, boolean checked) {
        if (view != null) {
            view.setChecked(checked);
        }
    }

    /** Draws a line through the text (original prices). */
    public static void setStrikeThrough(TextView view) {
        if (view != null) {
            view.getPaint().setFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    /** A read-only field keeps its text but takes no input or focus. */
    public static void setReadOnly(EditText view, boolean readOnly) {
        if (view == null) {
            return;
        }
        view.setFocusable(!readOnly);
        view.setFocusableInTouchMode(!readOnly);
        view.setCursorVisible(!readOnly);
    }

    /** Bounds of the view in its window; an empty rectangle for a null view. */
    public static RectF getViewBounds(View view) {
        if (view == null) {
            return new RectF();
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /** Detaches and destroys a web view so it does not leak its activity. */
    public static void releaseWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
    }
}
