/*
 * Thin wrapper over Upgrader. create builds an instance for an activity, setBuilder hands the
 * options to setConfig, and start calls show, so options are set before start.
 */
package com.shared.core.util.upgrade.download;

import android.app.Activity;

import com.shared.core.util.upgrade.UpgradeDialogBuilder;

import app.core.main.util.upgrade.Upgrader;

/**
 *    desc   : 升级下载器 under the names the settings screen uses (see {@link Upgrader}).
 */
public class UpgradeDownloader extends Upgrader<UpgradeDownloader> {

    protected UpgradeDownloader(Activity activity) {
        super(activity);
    }

    public static UpgradeDownloader create(Activity activity) {
        return new UpgradeDownloader(activity);
    }

    public UpgradeDownloader setBuilder(UpgradeDialogBuilder builder) {
        return setConfig(builder);
    }

    public void start() {
        show();
    }
}
