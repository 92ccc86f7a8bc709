/*
 * Lets a screen show hint pages by implementing a single method, getHintLayout. Every default
 * method passes this screen to a HintHelper method, which fetches the layout from it on each call.
 * HintHelper therefore decides what each page shows. A host that returns null, such as a
 * BaseFragment before its view is inflated, turns every call into a no-op, since BaseFragment
 * answers with the first HintLayout found depth-first in its root view.
 */
package app.main.core.hint;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import com.elrelia.yuzhengtong.widget.HintLayout;

import app.core.common.titlebar.LoadingHost;

/**
 * A screen (activity or fragment) that owns a {@link HintLayout} over its content: loading, empty
 * and error pages. Only {@link #getHintLayout()} must be implemented; every page method defaults
 * to the same-named {@link HintHelper} call. showLoading/hideLoading here replace the wait dialog
 * of {@link LoadingHost} with the loading page.
 */
public interface HintView extends LoadingHost {

    /**
     * May return null, in which case the helpers do nothing; it is called again on every page
     * change, so it can return a different layout over time.
     */
    HintLayout getHintLayout();

    @Override
    default void showLoading() {
        HintHelper.showLoading(this);
    }

    default void showLoading(@RawRes int rawId) {
        // A raw id of 0 is the same as showLoading().
        HintHelper.showLoading(this, rawId);
    }

    default void showComplete() {
        // showComplete, showContent, hideHint, hideLoading, clearHint and hideHintLayout all end
        // in HintLayout.hide.
        HintHelper.showComplete(this);
    }

    default void showContent() {
        HintHelper.showContent(this);
    }

    default void hideHint() {
        HintHelper.hideHint(this);
    }

    @Override
    default void hideLoading() {
        HintHelper.hideLoading(this);
    }

    default void clearHint() {
        HintHelper.hideHint(this);
    }

    default void hideHintLayout() {
        HintHelper.hideHint(this);
    }

    default void showEmpty() {
        HintHelper.showEmpty(this);
    }

    default void showEmpty(@DrawableRes int iconId, @StringRes int hintId) {
        // Icon and text come from the caller, with no button.
        HintHelper.showEmpty(this, iconId, hintId);
    }

    default void showEmptyHint() {
        HintHelper.showEmptyHint(this);
    }

    default void showEmpty(@DrawableRes int iconId, @StringRes int hintId, @StringRes int btnId,
                           View.OnClickListener listener) {
        HintHelper.showEmptyWithAction(this, iconId, hintId, btnId, listener);
    }

    default void showError() {
        // Error icon and text without a retry button.
        HintHelper.showError(this);
    }

    default void showError(View.OnClickListener listener) {
        // A retry button appears only when the listener is non-null.
        HintHelper.showError(this, listener);
    }

    default void showError(@DrawableRes int iconId, @StringRes int hintId, @StringRes int btnId,
                           View.OnClickListener listener) {
        HintHelper.showError(this, iconId, hintId, btnId, listener);
    }

    default void showErrorHint(View.OnClickListener listener) {
        // showErrorHint, showRetry, showRetryHint, showErrorWithRetry and
        // showNetworkError(listener) all reach the two-argument showError, so they behave the
        // same.
        HintHelper.showErrorHint(this, listener);
    }

    default void showRetry(View.OnClickListener listener) {
        HintHelper.showRetry(this, listener);
    }

    default void showRetryHint(View.OnClickListener listener) {
        HintHelper.showRetryHint(this, listener);
    }

    default void showErrorWithRetry(View.OnClickListener listener) {
        HintHelper.showErrorWithRetry(this, listener);
    }

    default void showNetworkError() {
        // No listener, so no retry button.
        HintHelper.showNetworkError(this);
    }

    default void showNetworkError(View.OnClickListener listener) {
        HintHelper.showNetworkError(this, listener);
    }

    /** Also shown as the default page with a retry button. */
    default void showDefaultHint(View.OnClickListener listener) {
        HintHelper.showError(this, listener);
    }

    default void showLayout(@DrawableRes int iconId, @StringRes int hintId) {
        // No button; an id of 0 leaves the icon or the text out.
        HintHelper.showLayout(this, iconId, hintId);
    }

    default void showLayout(@DrawableRes int iconId, @StringRes int hintId, @StringRes int btnId,
                            View.OnClickListener listener) {
        HintHelper.showLayout(this, iconId, hintId, btnId, listener);
    }

    default void showLayout(Drawable icon, CharSequence hint, CharSequence btnText, View.OnClickListener listener) {
        // Values are shown as given, except a null hint, which becomes empty text.
        HintHelper.showLayout(this, icon, hint, btnText, listener);
    }

    default void showHint(@DrawableRes int iconId, @StringRes int hintId) {
        // This method and the showHint*, showActionLayout and showCustom* defaults below all end
        // in HintHelper.showLayout with their arguments unchanged.
        HintHelper.showHint(this, iconId, hintId);
    }

    default void showHint(@DrawableRes int iconId, @StringRes int hintId, @StringRes int btnId,
                          View.OnClickListener listener) {
        HintHelper.showHint(this, iconId, hintId, btnId, listener);
    }

    default void showHint(Drawable icon, CharSequence hint, CharSequence btnText, View.OnClickListener listener) {
        HintHelper.showHint(this, icon, hint, btnText, listener);
    }

    default void showHintLayout(int iconId, int hintId, int btnId, View.OnClickListener listener) {
        HintHelper.showHintLayout(this, iconId, hintId, btnId, listener);
    }

    default void showHintWithButton(int iconId, int hintId, int btnId, View.OnClickListener listener) {
        HintHelper.showHintWithButton(this, iconId, hintId, btnId, listener);
    }

    default void showHintWithIcon(int iconId, int hintId, int btnId, View.OnClickListener listener) {
        // Calls showLayout directly rather than a helper of the same name; the page is the same.
        HintHelper.showLayout(this, iconId, hintId, btnId, listener);
    }

    default void showHintWithAction(int iconId, int hintId, int btnId, View.OnClickListener listener) {
        HintHelper.showHintWithAction(this, iconId, hintId, btnId, listener);
    }

    default void showHintAction(int iconId, int hintId, int btnId, View.OnClickListener listener) {
        HintHelper.showHintAction(this, iconId, hintId, btnId, listener);
    }

    default void showHintButton(int iconId, int hintId, int btnId, View.OnClickListener listener) {
        HintHelper.showHintButton(this, iconId, hintId, btnId, listener);
    }

    default void showActionLayout(int iconId, int hintId, int btnId, View.OnClickListener listener) {
        HintHelper.showActionLayout(this, iconId, hintId, btnId, listener);
    }

    default void showEmptyWithAction(int iconId, int hintId, int btnId, View.OnClickListener listener) {
        // Despite the name, the empty-page defaults are not applied; the icon, text and button
        // come from the arguments.
        HintHelper.showEmptyWithAction(this, iconId, hintId, btnId, listener);
    }

    default void showEmptyHint(int iconId, int hintId, int btnId, View.OnClickListener listener) {
        // Same page as showEmptyWithAction; the zero-argument showEmptyHint is the one that shows
        // the default empty page.
        HintHelper.showEmptyHint(this, iconId, hintId, btnId, listener);
    }

    default void showEmptyHintWithButton(int iconId, int hintId, int btnId, View.OnClickListener listener) {
        HintHelper.showEmptyHint(this, iconId, hintId, btnId, listener);
    }

    default void showErrorHint(int iconId, int hintId, int btnId, View.OnClickListener listener) {
        // The error icon and text appear only if they are passed in the arguments.
        HintHelper.showErrorHint(this, iconId, hintId, btnId, listener);
    }

    default void showRetryAction(int iconId, int hintId, int btnId, View.OnClickListener listener) {
        HintHelper.showRetryAction(this, iconId, hintId, btnId, listener);
    }

    default void showCustomHint(int iconId, int hintId, int btnId, View.OnClickListener listener) {
        // Takes int ids, unlike the Drawable overload below; both land in showLayout.
        HintHelper.showLayout(this, iconId, hintId, btnId, listener);
    }

    default void showCustomHint(Drawable icon, CharSequence hint, CharSequence btnText, View.OnClickListener listener) {
        HintHelper.showCustomHint(this, icon, hint, btnText, listener);
    }

    default void showCustomEmpty(Drawable icon, CharSequence hint, CharSequence btnText, View.OnClickListener listener) {
        HintHelper.showCustomEmpty(this, icon, hint, btnText, listener);
    }

    default void showCustomLayout(Drawable icon, CharSequence hint, CharSequence btnText, View.OnClickListener listener) {
        HintHelper.showCustomLayout(this, icon, hint, btnText, listener);
    }

    default void showHintDrawable(Drawable icon, CharSequence hint, CharSequence btnText, View.OnClickListener listener) {
        HintHelper.showHintDrawable(this, icon, hint, btnText, listener);
    }

    default void showHintView(Drawable icon, CharSequence hint, CharSequence btnText, View.OnClickListener listener) {
        HintHelper.showHintView(this, icon, hint, btnText, listener);
    }

    default void showAnimation(@RawRes int rawId) {
        // All five animation defaults open the loading page, so the text under the animation is
        // always the loading string.
        HintHelper.showAnimation(this, rawId);
    }

    default void showRawAnimation(@RawRes int rawId) {
        HintHelper.showRawAnimation(this, rawId);
    }

    default void showRawHint(@RawRes int rawId) {
        HintHelper.showRawHint(this, rawId);
    }

    default void showLottie(@RawRes int rawId) {
        HintHelper.showLottie(this, rawId);
    }

    default void showLoadingAnimation(@RawRes int rawId) {
        HintHelper.showLoadingAnimation(this, rawId);
    }
}
