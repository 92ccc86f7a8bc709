package app.dialog;

import android.app.Dialog;

import com.hjq.base.BaseDialog;

/**
 *    desc   : Called from the onCancel of confirm-dialog listeners. The confirm dialog dismisses
 *             itself before it calls back, so for a listener or screen passed here there is
 *             nothing left to close; a dialog or dialog builder passed here is dismissed.
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    public static void dismiss(Object source) {
        if (source instanceof Dialog) {
            Dialog dialog = (Dialog) source;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (source instanceof BaseDialog.Builder) {
            ((BaseDialog.Builder<?>) source).dismiss();
        }
    }

    public static void cancel(Object source) {
        dismiss(source);
    }

    public static void onCancel(Object source) {
        dismiss(source);
    }

    public static void handleCancel(Object source) {
        dismiss(source);
    }
}
