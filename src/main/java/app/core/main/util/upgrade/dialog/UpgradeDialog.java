/*
 * Concrete Upgrader whose only addition is the static create(activity) factory; all behaviour
 * comes from Upgrader.
 */
package app.core.main.util.upgrade.dialog;

import android.app.Activity;

import app.core.main.util.upgrade.Upgrader;

/**
 *    desc   : 升级对话框 (see {@link Upgrader}).
 */
public class UpgradeDialog extends Upgrader<UpgradeDialog> {

    protected UpgradeDialog(Activity activity) {
        super(activity);
    }

    public static UpgradeDialog create(Activity activity) {
        return new UpgradeDialog(activity);
    }
}
