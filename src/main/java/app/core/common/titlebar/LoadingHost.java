package app.core.common.titlebar;

import com.elrelia.yuzhengtong.common.MyActivity;

/**
 * A screen's "loading" state. For a plain {@link MyActivity} it is the activity's wait dialog;
 * screens with a hint layout ({@link app.main.core.hint.HintView}) show their loading page instead.
 */
public interface LoadingHost {

    default void showLoading() {
        if (this instanceof MyActivity) {
            ((MyActivity) this).showDialog();
        }
    }

    default void hideLoading() {
        if (this instanceof MyActivity) {
            ((MyActivity) this).hideDialog();
        }
    }
}
