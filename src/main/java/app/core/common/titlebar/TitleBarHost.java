package app.core.common.titlebar;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.hjq.bar.TitleBar;

/**
 * A screen with a {@link TitleBar} in its layout (found by {@link TitleBarHelper}) and a short
 * message channel. The toast methods are the names the screens call; they all go through
 * {@link #showMessage(CharSequence)}; showLoading/hideLoading come from {@link LoadingHost}.
 */
public interface TitleBarHost extends LoadingHost {

    /** Finds the title bar in the given root layout, or null. */
    @Nullable
    TitleBar createTitleBar(ViewGroup root);

    @Nullable
    TitleBar getTitleBar();

    void setTitleRes(@StringRes int id);

    CharSequence getTitleText();

    void setLeftTitle(@StringRes int id);

    void setLeftTitle(CharSequence text);

    CharSequence getLeftTitle();

    void setLeftIcon(Drawable drawable);

    @Nullable
    Drawable getLeftIcon();

    void setRightTitle(@StringRes int id);

    void setRightTitle(CharSequence text);

    void setRightTitleRes(@StringRes int id);

    void setRightIcon(Drawable drawable);

    @Nullable
    Drawable getRightIcon();

    void showMessage(@StringRes int id);

    void showMessage(CharSequence message);

    void showMessage(Object o);

    default void toast(CharSequence text) {
        showMessage(text);
    }

    default void toast(@StringRes int id) {
        showMessage(id);
    }

    default void toast(Object o) {
        showMessage(o);
    }

    default void toastRes(@StringRes int id) {
        showMessage(id);
    }

    default void showToast(CharSequence text) {
        showMessage(text);
    }

    default void showToast(@StringRes int id) {
        showMessage(id);
    }

    default void showToast(Object o) {
        showMessage(o);
    }
}
