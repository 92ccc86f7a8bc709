package base.app.ui.dialog;

import com.hjq.base.BaseDialog;

/**
 *    desc   : Closes the region picker from its listener's onCancel.
 */
public final class RegionDialogHelper {

    private RegionDialogHelper() {
    }

    /** Dismisses the dialog if it is showing; the owner (the listener) is not used. */
    public static void cancel(Object owner, BaseDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
