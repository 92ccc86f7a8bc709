package lib.common.core.utils.update.dialog;

import android.app.Activity;

import app.core.main.util.upgrade.Upgrader;
import lib.common.core.utils.update.UpdateParams;

/**
 *    desc   : 升级对话框 under the names the old settings screen uses (see {@link Upgrader}).
 */
public class UpdateDialog extends Upgrader<UpdateDialog> {

    protected UpdateDialog(Activity activity) {
        super(activity);
    }

    /** A new dialog for this activity on every call. */
    public static UpdateDialog getInstance(Activity activity) {
        return new UpdateDialog(activity);
    }

    public UpdateDialog setSmallIcon(int iconRes) {
        return setIcon(iconRes);
    }

    public UpdateDialog setParams(UpdateParams params) {
        return setConfig(params);
    }

    public void download() {
        show();
    }
}
