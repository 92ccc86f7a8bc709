/*
 * Chainable upgrade options under the old screen's names: five setters write fields inherited from
 * UpgradeOptions and return this, and the progress flag goes through the inherited
 * setShowProgress.
 */
package lib.common.core.utils.update;

import app.core.main.util.upgrade.UpgradeOptions;

/**
 *    desc   : 升级参数 under the names the old settings screen uses (read by UpdateDialog).
 */
public class UpdateParams extends UpgradeOptions<UpdateParams> {

    public UpdateParams setShowDownloadProgress(boolean showProgress) {
        return setShowProgress(showProgress);
    }

    public UpdateParams setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
        return this;
    }

    public UpdateParams setApkName(String apkName) {
        // The apk name is stored as the inherited fileName, just as setApkUrl fills downloadUrl.
        this.fileName = apkName;
        return this;
    }

    public UpdateParams setApkUrl(String apkUrl) {
        this.downloadUrl = apkUrl;
        return this;
    }

    public UpdateParams setUpdateContent(String updateContent) {
        this.content = updateContent;
        return this;
    }

    public UpdateParams setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
