/*
 * Chainable setters that write the upgrade options held by the UpgradeOptions base under other
 * names. The apk name goes into fileName, the description into content and the cache path into
 * savePath, alongside showDialog, autoInstall and downloadUrl. Each returns this, so calls can be
 * chained before the builder is passed to UpgradeDownloader.setBuilder.
 */
package com.shared.core.util.upgrade;

import app.core.main.util.upgrade.UpgradeOptions;

/**
 *    desc   : 升级配置 under the names the settings screen uses (read by UpgradeDownloader).
 */
public class UpgradeDialogBuilder extends UpgradeOptions<UpgradeDialogBuilder> {

    public UpgradeDialogBuilder setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    public UpgradeDialogBuilder setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
        return this;
    }

    public UpgradeDialogBuilder setApkName(String apkName) {
        this.fileName = apkName;
        return this;
    }

    public UpgradeDialogBuilder setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public UpgradeDialogBuilder setDescription(String description) {
        this.content = description;
        return this;
    }

    public UpgradeDialogBuilder setCachePath(String cachePath) {
        this.savePath = cachePath;
        return this;
    }
}
