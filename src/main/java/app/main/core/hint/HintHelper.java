/*
 * Sets the icon, text, button and click listener of a host's HintLayout in one call. Every path
 * gets the layout through host.getHintLayout() and returns at once when the host or the layout is
 * null. The resource-id overload resolves ids with the layout's context and passes the results to
 * the Drawable/CharSequence overload, which fetches the layout again and fills it. showLoading and
 * showComplete work on the layout directly, and the remaining methods only pick fixed resources or
 * forward under another name.
 */
package app.main.core.hint;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.widget.HintLayout;

/**
 * Drives the {@link HintLayout} of a {@link HintView} host: a page over the content that shows an
 * icon (or a lottie animation), a text and an optional button. Every method does nothing when the
 * host has no hint layout. The many names are the ones the hosts call; they map onto four pages:
 * icon+text+button, error with retry, loading, and hidden.
 */
public class HintHelper {

    protected HintHelper() {
    }

    // ---- core ----

    /** Shows the page with the given icon, text and button (a null/empty button text hides it). */
    public static void showLayout(HintView host, Drawable icon, CharSequence hint, CharSequence btnText,
                                  View.OnClickListener listener) {
        HintLayout layout = host == null ? null : host.getHintLayout();
        if (layout == null) {
            return;
        }
        layout.show();
        layout.setIcon(icon);
        // The text is always overwritten: a null hint is written as "".
        layout.setHint(hint == null ? "" : hint);
        layout.setBtnText(btnText);
        layout.setOnClickListener(listener);
    }

    public static void showLayout(HintView host, @DrawableRes int iconId, @StringRes int hintId,
                                  @StringRes int btnId, View.OnClickListener listener) {
        // The layout is looked up here only for its context; the other overload looks it up again.
        HintLayout layout = host == null ? null : host.getHintLayout();
        if (layout == null) {
            return;
        }
        Context context = layout.getContext();
        // An id of 0 means nothing: showLayout(host, icon, text, 0, null) passes a null button
        // text, which the other overload uses to hide the button.
        showLayout(host, iconId == 0 ? null : ContextCompat.getDrawable(context, iconId),
                hintId == 0 ? null : context.getString(hintId),
                btnId == 0 ? null : context.getString(btnId), listener);
    }

    public static void showLayout(HintView host, @DrawableRes int iconId, @StringRes int hintId) {
        // No button and no listener.
        showLayout(host, iconId, hintId, 0, null);
    }

    /** Loading page: a lottie animation when a raw resource is given, else just the loading text. */
    public static void showLoading(HintView host, @RawRes int rawId) {
        HintLayout layout = host == null ? null : host.getHintLayout();
        if (layout == null) {
            return;
        }
        layout.show();
        // A non-zero raw id plays that lottie animation; 0 clears the icon instead and leaves only
        // the text.
        if (rawId != 0) {
            layout.setAnim(rawId);
        } else {
            // The cast picks the Drawable overload of setIcon for the null argument.
            layout.setIcon((Drawable) null);
        }
        // The text is always the loading string and the button text is null, whatever the previous
        // page showed.
        layout.setHint(layout.getContext().getString(R.string.base_hint_loading));
        layout.setBtnText((CharSequence) null);
    }

    public static void showLoading(HintView host) {
        showLoading(host, 0);
    }

    /** Hides the page and shows the content. */
    public static void showComplete(HintView host) {
        HintLayout layout = host == null ? null : host.getHintLayout();
        if (layout != null) {
            // Hiding is the only way back to the content; both showLayout and showLoading call
            // layout.show().
            layout.hide();
        }
    }

    public static void showEmpty(HintView host) {
        // Fixed empty icon and text, no button.
        showLayout(host, R.drawable.base_hint_empty_ic, R.string.base_hint_empty);
    }

    public static void showEmpty(HintView host, @DrawableRes int iconId, @StringRes int hintId) {
        // Same as showLayout without a button; the caller's icon and text replace the defaults.
        showLayout(host, iconId, hintId);
    }

    /** Error page with a retry button; a null listener shows the page without a button. */
    public static void showError(HintView host, View.OnClickListener listener) {
        // For example, showError(host, v -> reload()) shows the error icon, the error text and a
        // retry button tied to that listener; showError(host, null) gives button id 0, so no
        // button appears.
        showLayout(host, R.drawable.base_hint_error_ic, R.string.base_hint_error,
                listener == null ? 0 : R.string.base_hint_retry, listener);
    }

    public static void showError(HintView host) {
        showError(host, null);
    }

    public static void showError(HintView host, @DrawableRes int iconId, @StringRes int hintId,
                                 @StringRes int btnId, View.OnClickListener listener) {
        // Unlike the two-argument form, the button id is used as given even when the listener is
        // null.
        showLayout(host, iconId, hintId, btnId, listener);
    }

    // ---- other names for the same pages ----

    public static void showHint(HintView host, @DrawableRes int iconId, @StringRes int hintId) {
        // From here on each method forwards unchanged; only the arguments decide the page, not the
        // name.
        showLayout(host, iconId, hintId);
    }

    public static void showHint(HintView host, @DrawableRes int iconId, @StringRes int hintId,
                                @StringRes int btnId, View.OnClickListener listener) {
        showLayout(host, iconId, hintId, btnId, listener);
    }

    public static void showHint(HintView host, Drawable icon, CharSequence hint, CharSequence btnText,
                                View.OnClickListener listener) {
        showLayout(host, icon, hint, btnText, listener);
    }

    public static void showHintLayout(HintView host, int iconId, int hintId, int btnId, View.OnClickListener l) {
        showLayout(host, iconId, hintId, btnId, l);
    }

    public static void showHintWithButton(HintView host, int iconId, int hintId, int btnId, View.OnClickListener l) {
        showLayout(host, iconId, hintId, btnId, l);
    }

    public static void showHintWithAction(HintView host, int iconId, int hintId, int btnId, View.OnClickListener l) {
        showLayout(host, iconId, hintId, btnId, l);
    }

    public static void showHintAction(HintView host, int iconId, int hintId, int btnId, View.OnClickListener l) {
        showLayout(host, iconId, hintId, btnId, l);
    }

    public static void showHintButton(HintView host, int iconId, int hintId, int btnId, View.OnClickListener l) {
        showLayout(host, iconId, hintId, btnId, l);
    }

    public static void showActionLayout(HintView host, int iconId, int hintId, int btnId, View.OnClickListener l) {
        showLayout(host, iconId, hintId, btnId, l);
    }

    public static void showEmptyWithAction(HintView host, int iconId, int hintId, int btnId, View.OnClickListener l) {
        // Despite the name, the caller's icon, text and button are used; the empty-page defaults
        // are not.
        showLayout(host, iconId, hintId, btnId, l);
    }

    public static void showEmptyHint(HintView host, int iconId, int hintId, int btnId, View.OnClickListener l) {
        showLayout(host, iconId, hintId, btnId, l);
    }

    public static void showEmptyHint(HintView host) {
        // Only this overload falls back to the default empty page.
        showEmpty(host);
    }

    public static void showErrorHint(HintView host, int iconId, int hintId, int btnId, View.OnClickListener l) {
        // A plain showLayout: the error icon and text appear only if the caller passes them.
        showLayout(host, iconId, hintId, btnId, l);
    }

    public static void showErrorHint(HintView host, View.OnClickListener l) {
        showError(host, l);
    }

    public static void showRetryAction(HintView host, int iconId, int hintId, int btnId, View.OnClickListener l) {
        showLayout(host, iconId, hintId, btnId, l);
    }

    public static void showCustomHint(HintView host, Drawable icon, CharSequence hint, CharSequence btnText,
                                      View.OnClickListener l) {
        showLayout(host, icon, hint, btnText, l);
    }

    public static void showCustomEmpty(HintView host, Drawable icon, CharSequence hint, CharSequence btnText,
                                       View.OnClickListener l) {
        showLayout(host, icon, hint, btnText, l);
    }

    public static void showCustomLayout(HintView host, Drawable icon, CharSequence hint, CharSequence btnText,
                                        View.OnClickListener l) {
        showLayout(host, icon, hint, btnText, l);
    }

    public static void showHintDrawable(HintView host, Drawable icon, CharSequence hint, CharSequence btnText,
                                        View.OnClickListener l) {
        showLayout(host, icon, hint, btnText, l);
    }

    public static void showHintView(HintView host, Drawable icon, CharSequence hint, CharSequence btnText,
                                    View.OnClickListener l) {
        showLayout(host, icon, hint, btnText, l);
    }

    public static void showRetry(HintView host, View.OnClickListener l) {
        // Error page; the retry button appears only for a non-null listener.
        showError(host, l);
    }

    public static void showRetryHint(HintView host, View.OnClickListener l) {
        showError(host, l);
    }

    public static void showErrorWithRetry(HintView host, View.OnClickListener l) {
        showError(host, l);
    }

    public static void showNetworkError(HintView host, View.OnClickListener l) {
        showError(host, l);
    }

    public static void showNetworkError(HintView host) {
        // Error page with no retry button.
        showError(host, null);
    }

    public static void showAnimation(HintView host, @RawRes int rawId) {
        // Loading page with the animation; the text is still the loading string.
        showLoading(host, rawId);
    }

    public static void showRawAnimation(HintView host, @RawRes int rawId) {
        showLoading(host, rawId);
    }

    public static void showRawHint(HintView host, @RawRes int rawId) {
        showLoading(host, rawId);
    }

    public static void showLottie(HintView host, @RawRes int rawId) {
        showLoading(host, rawId);
    }

    public static void showLoadingAnimation(HintView host, @RawRes int rawId) {
        showLoading(host, rawId);
    }

    public static void showContent(HintView host) {
        // Hides the page, the same as hideHint and hideLoading below.
        showComplete(host);
    }

    public static void hideHint(HintView host) {
        showComplete(host);
    }

    public static void hideLoading(HintView host) {
        showComplete(host);
    }
}
