package app.core.main.util.upgrade;

/**
 *    desc   : What an app upgrade downloads and how it is shown; read by {@link Upgrader}. The
 *             setters shared by every caller live here, the subclasses ({@link UpgradeConfig},
 *             UpgradeDialogBuilder, UpdateParams) add the names their callers use.
 */
public abstract class UpgradeOptions<T extends UpgradeOptions<T>> {

    /** Show the prompt dialog; when false the download starts at once. */
    protected boolean showDialog = true;
    /** Post a notification with the download progress. */
    protected boolean showNotification;
    /** Start downloading as soon as the prompt is shown, without waiting for the update button. */
    protected boolean autoDownload;
    /** Open the installer as soon as the download finishes. */
    protected boolean autoInstall;
    /** Show a progress bar and percentage in the dialog while downloading. */
    protected boolean showProgress = true;
    /** Close the dialog when downloading starts and carry on in the background. */
    protected boolean backgroundDownload;
    /** No "later" button, and the dialog cannot be cancelled. */
    protected boolean forceUpdate;
    protected String fileName;
    protected String downloadUrl;
    protected int versionCode;
    protected String versionName;
    protected String fileSize;
    protected String content;
    /** Folder the APK is saved in; the app's cache folder when empty. */
    protected String savePath;
    protected String channel;

    @SuppressWarnings("unchecked")
    protected final T self() {
        return (T) this;
    }

    public T setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return self();
    }

    public T setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return self();
    }

    public T setBackgroundDownload(boolean backgroundDownload) {
        this.backgroundDownload = backgroundDownload;
        return self();
    }

    public T setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        return self();
    }

    public T setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return self();
    }

    public T setVersionName(String versionName) {
        this.versionName = versionName;
        return self();
    }

    public T setFileSize(String fileSize) {
        this.fileSize = fileSize;
        return self();
    }
}
