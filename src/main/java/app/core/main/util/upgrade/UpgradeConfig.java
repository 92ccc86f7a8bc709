/*
 * Fluent setters that write the inherited UpgradeOptions fields and return this as UpgradeConfig,
 * so calls chain with this type.
 */
package app.core.main.util.upgrade;

/**
 *    desc   : 升级配置 (MainActivity's names for the upgrade options).
 */
public class UpgradeConfig extends UpgradeOptions<UpgradeConfig> {

    /**
     * Every setter here only stores its value; nothing is checked, so null or empty strings pass
     * through unchanged.
     */
    public UpgradeConfig setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
        return this;
    }

    public UpgradeConfig setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public UpgradeConfig setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public UpgradeConfig setContent(String content) {
        this.content = content;
        return this;
    }

    public UpgradeConfig setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }
}
