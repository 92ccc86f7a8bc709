/*
 * Drives an APK self-update from the UpgradeOptions given to setConfig. show() either opens the
 * PromptBuilder dialog or goes straight to startDownload, which streams the file with a shared
 * OkHttp client into a .tmp file beside the target and renames it only when complete. OkHttp calls
 * back on its own threads, so progress, finish and failure are posted through the main-looper
 * handler to onProgress, onFinished and onFailed, which keep the dialog, the notification and the
 * downloading flag in step. Once apkFile is set, the update button and autoInstall both lead to
 * install(); cancel() and then release() end the session.
 */
package app.core.main.util.upgrade;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.Url;
import com.hjq.base.BaseDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 *    desc   : APK self-update: shows the new version in a dialog, downloads the APK with OkHttp
 *             (progress in the dialog and, if asked, in a notification) and hands the file to the
 *             system installer through the FileProvider "&lt;package&gt;.provider".
 *             UpgradeDialog, UpgradeDownloader and UpdateDialog are this class under the names
 *             their callers use.
 */
public abstract class Upgrader<T extends Upgrader<T>> {

    private static final String CHANNEL_ID = "app_upgrade";
    /**
     * One fixed id, so each progress update and the final install notice replace the same
     * notification, and cancel() or onFailed can remove it by this id.
     */
    private static final int NOTIFICATION_ID = 0x7570;
    /**
     * MIME type on the ACTION_VIEW intent, so the system hands the file to the package installer.
     */
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * Shared by every Upgrader and created lazily by client(), so connections and threads are
     * reused across downloads.
     */
    private static OkHttpClient client;

    private final Activity activity;
    /**
     * All dialog, notification and Toast work from the OkHttp callbacks is posted here, because
     * those callbacks run off the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Null until setConfig and again after release(); show(), startDownload, onFinished and
     * postNotification check for that.
     */
    private UpgradeOptions<?> options;
    private int iconRes;
    private boolean cancelable = true;
    private boolean deleteOld;
    /**
     * Combined with options.showDialog in show(): the prompt appears only when both are true.
     */
    private boolean showDialog = true;

    private PromptBuilder prompt;
    /**
     * Kept so cancel() can abort the request; cleared when the download ends either way.
     */
    private Call call;
    /**
     * Blocks a second startDownload while one runs, and makes onProgress drop values still queued
     * after cancel() or a failure; volatile so isDownloading() sees the latest value from any
     * thread.
     */
    private volatile boolean downloading;
    private File apkFile;
    /**
     * Reset to -1 for each download so the first onProgress(0) is not skipped; repeated percents
     * are dropped. Example: a 10 MB file read in 8 KB buffers posts 1280 or more progress
     * runnables, but only the distinct values reach the UI.
     */
    private int lastPercent = -1;

    protected Upgrader(Activity activity) {
        this.activity = activity;
    }

    /**
     * The unchecked cast holds as long as each subclass passes itself as T, as UpgradeDialog does.
     */
    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /** Small icon of the download notification. */
    public T setIcon(int iconRes) {
        this.iconRes = iconRes;
        return self();
    }

    /** Whether back closes the dialog; a forced update never can be closed. */
    public T setCancelable(boolean cancelable) {
        // Read only when PromptBuilder is built, so a change after show() does not affect the open
        // dialog.
        this.cancelable = cancelable;
        return self();
    }

    /** Delete earlier APKs in the save folder (and any earlier copy of this one) before downloading. */
    public T setDeleteOld(boolean deleteOld) {
        // Read in startDownload: when true, an existing complete target is not reused and the file
        // is fetched again.
        this.deleteOld = deleteOld;
        return self();
    }

    public T setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return self();
    }

    /**
     * The object is held, not copied, so setters called on it later are seen by later reads.
     */
    public T setConfig(UpgradeOptions<?> options) {
        this.options = options;
        return self();
    }

    /** Shows the prompt, or starts downloading at once when no dialog is wanted. */
    public void show() {
        // Nothing happens without options, without a download URL, or while the activity is
        // finishing, since the dialog and Toasts need a live activity.
        if (options == null || TextUtils.isEmpty(options.downloadUrl) || activity.isFinishing()) {
            return;
        }
        // With autoDownload the dialog opens and the download starts at once; otherwise it waits
        // for the update button in PromptBuilder.onClick.
        if (showDialog && options.showDialog) {
            prompt = new PromptBuilder(activity);
            prompt.show();
            if (options.autoDownload) {
                startDownload();
            }
        } else {
            // No prompt is created here, so progress and results reach the user through the
            // notification (if enabled) and the failure Toast.
            startDownload();
        }
    }

    public boolean isDownloading() {
        return downloading;
    }

    /** Stops a running download, closes the dialog and removes the notification. */
    public void cancel() {
        // Cleared first so progress runnables still queued are ignored; the cancelled call then
        // reports isCanceled() and onFailed shows nothing.
        downloading = false;
        if (call != null) {
            call.cancel();
            call = null;
        }
        if (prompt != null && prompt.isShowing()) {
            prompt.dismiss();
        }
        notificationManager().cancel(NOTIFICATION_ID);
    }

    /** Drops the dialog and callbacks; call after {@link #cancel()} when the screen goes away. */
    public void release() {
        // Removes any posted progress, finish or failure runnables, so none touch the dialog or
        // activity after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        prompt = null;
        options = null;
    }

    /**
     * Example: no savePath, versionCode 12 and no fileName give <external cache>/upgrade_12.apk;
     * the internal cache folder is used only when there is no external one.
     */
    private File targetFile() {
        File dir = TextUtils.isEmpty(options.savePath) ? null : new File(options.savePath);
        if (dir == null) {
            dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        }
        String name = TextUtils.isEmpty(options.fileName) ? "upgrade_" + options.versionCode + ".apk" : options.fileName;
        return new File(dir, name);
    }

    private void startDownload() {
        // Stops a second start, such as a tap on the update button while an autoDownload is
        // running.
        if (downloading || options == null) {
            return;
        }
        File target = targetFile();
        File dir = target.getParentFile();
        // If the folder cannot be made, opening the .tmp file fails in onResponse and the failure
        // path runs.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Every .apk in the save folder goes, including the target itself, so it is fetched again;
        // partial .tmp files do not match this filter.
        if (deleteOld && dir != null) {
            File[] old = dir.listFiles((d, name) -> name.endsWith(".apk"));
            if (old != null) {
                for (File file : old) {
                    file.delete();
                }
            }
        } else if (target.isFile() && target.length() > 0) {
            // Downloaded before (files are only renamed to the target name when complete).
            onFinished(target);
            return;
        }
        // A value starting with "/" is a path on the app server and gets Url.BASE_URL in front;
        // any other value is used as a full URL.
        String url = options.downloadUrl.startsWith("/") ? Url.BASE_URL + options.downloadUrl : options.downloadUrl;
        // Set before onProgress(0), which ignores calls while downloading is false.
        downloading = true;
        lastPercent = -1;
        onProgress(0);
        // backgroundDownload closes the prompt and tells the user by Toast; since the dismissed
        // prompt is no longer showing, a later failure falls back to the Toast in onFailed.
        if (prompt != null && options.backgroundDownload) {
            prompt.dismiss();
            Toast.makeText(activity, R.string.dlg_upgrade_background, Toast.LENGTH_SHORT).show();
        }
        // Only a complete file is renamed to the target name, which is what lets a later call
        // reuse a non-empty target.
        File temp = new File(target.getPath() + ".tmp");
        // enqueue runs the request and both callbacks on OkHttp's thread pool, not on the main
        // thread.
        call = client().newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // The partial file is removed; for a cancelled call c.isCanceled() is true, so
                // onFailed stays silent.
                temp.delete();
                handler.post(() -> onFailed(c.isCanceled()));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (ResponseBody body = response.body()) {
                    // A non-2xx status or a missing body takes the same catch path as a network
                    // error.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length; then no percent is
                    // posted and the UI stays at 0 until the download finishes.
                    long total = body.contentLength();
                    long done = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (total > 0) {
                                // Example: done 2,621,440 of total 10,485,760 gives 262,144,000 /
                                // 10,485,760 = 25; done * 100 is computed in long, so files above
                                // about 21 MB do not overflow.
                                int percent = (int) (done * 100 / total);
                                handler.post(() -> onProgress(percent));
                            }
                        }
                    }
                    // A failed rename is treated as a failed download, so the .tmp file is deleted
                    // and no target appears.
                    if (!temp.renameTo(target)) {
                        throw new IOException("rename failed");
                    }
                    handler.post(() -> onFinished(target));
                } catch (IOException e) {
                    temp.delete();
                    handler.post(() -> onFailed(c.isCanceled()));
                }
            }
        });
    }

    /**
     * Runs on the main thread; it returns when no download is running or the percent has not
     * changed since the last call.
     */
    private void onProgress(int percent) {
        if (!downloading || percent == lastPercent) {
            return;
        }
        lastPercent = percent;
        if (prompt != null) {
            prompt.showProgress(percent);
        }
        postNotification(activity.getString(R.string.dlg_upgrade_downloading, percent), percent, null);
    }

    /**
     * Reached after a complete download, or directly from startDownload for an earlier complete
     * file; it switches the button to install and, with autoInstall, opens the installer without a
     * tap.
     */
    private void onFinished(File file) {
        downloading = false;
        call = null;
        apkFile = file;
        if (prompt != null) {
            prompt.showInstall();
        }
        // -1 selects the finished form in postNotification: no progress bar, auto-cancel, and a
        // tap opens the installer when installIntent is not null.
        postNotification(activity.getString(R.string.dlg_upgrade_install), -1, installIntent(file));
        if (options != null && options.autoInstall) {
            install();
        }
    }

    /**
     * A cancelled call only clears state and the notification; other failures turn the dialog
     * button into retry, whose tap calls startDownload again because apkFile is still null, or
     * show a Toast when no dialog is showing.
     */
    private void onFailed(boolean canceled) {
        downloading = false;
        call = null;
        notificationManager().cancel(NOTIFICATION_ID);
        if (canceled) {
            return;
        }
        if (prompt != null && prompt.isShowing()) {
            prompt.showRetry();
        } else {
            Toast.makeText(activity, R.string.dlg_upgrade_retry, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null intent (file outside the FileProvider's paths) and a missing installer both end in
     * the same Toast.
     */
    private void install() {
        if (apkFile == null) {
            return;
        }
        Intent intent = installIntent(apkFile);
        try {
            if (intent == null) {
                throw new ActivityNotFoundException();
            }
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.dlg_upgrade_install_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /** The installer intent for the file, or null when the FileProvider does not cover it. */
    private Intent installIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
            } catch (IllegalArgumentException e) {
                return null;
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, APK_TYPE);
        // NEW_TASK starts the installer in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Progress (0-100) while downloading, or -1 with the install intent when finished. */
    private void postNotification(String text, int percent, Intent contentIntent) {
        if (options == null || !options.showNotification) {
            return;
        }
        NotificationManager manager = notificationManager();
        Notification.Builder builder;
        // Channels are required from Android O; creating the same id again does not add a second
        // channel, so this runs on every progress step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    activity.getString(R.string.dlg_upgrade_title), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(activity, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(activity);
        }
        // Example: the app label followed by " 2.1.0" when versionName is "2.1.0", or the label
        // alone when versionName is empty.
        String title = activity.getApplicationInfo().loadLabel(activity.getPackageManager())
                + (TextUtils.isEmpty(options.versionName) ? "" : " " + options.versionName);
        builder.setSmallIcon(iconRes != 0 ? iconRes : android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(text)
                .setOnlyAlertOnce(true);
        // Ongoing keeps the progress notification from being swiped away; the finished one clears
        // itself when tapped.
        if (percent >= 0) {
            builder.setProgress(100, percent, false).setOngoing(true);
        } else {
            builder.setAutoCancel(true);
            if (contentIntent != null) {
                // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later;
                // UPDATE_CURRENT with request code 0 replaces any earlier install intent.
                builder.setContentIntent(PendingIntent.getActivity(activity, 0, contentIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * synchronized so that callers on different threads still create only one client.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /** The prompt: version, size and notes, then progress; later / update (or install) buttons. */
    private final class PromptBuilder extends BaseDialog.Builder<PromptBuilder> {

        private final TextView updateView;
        private final ProgressBar progressView;

        /**
         * Built only from show(), after options has been checked for null, so options is read here
         * without a check.
         */
        PromptBuilder(Context context) {
            super(context);
            setContentView(R.layout.dialog_upgrade);
            setAnimStyle(android.R.style.Animation_Dialog);
            boolean force = options.forceUpdate;
            setCancelable(!force && Upgrader.this.cancelable);
            // Touch outside never closes the dialog, whether the update is forced or not.
            setCanceledOnTouchOutside(false);

            TextView versionView = findViewById(R.id.dlgUpgradeVersion);
            TextView sizeView = findViewById(R.id.dlgUpgradeSize);
            TextView contentView = findViewById(R.id.dlgUpgradeContent);
            updateView = findViewById(R.id.dlgUpgradeUpdate);
            progressView = findViewById(R.id.dlgUpgradeProgress);

            showLine(versionView, R.string.dlg_upgrade_version, options.versionName);
            showLine(sizeView, R.string.dlg_upgrade_size, options.fileSize);
            contentView.setText(options.content);
            contentView.setVisibility(TextUtils.isEmpty(options.content) ? View.GONE : View.VISIBLE);
            contentView.setMovementMethod(new ScrollingMovementMethod());
            // A forced update also hides the close button, so the update button is the only way
            // out.
            findViewById(R.id.dlgUpgradeClose).setVisibility(force ? View.GONE : View.VISIBLE);

            setOnClickListener(R.id.dlgUpgradeClose, R.id.dlgUpgradeUpdate);
        }

        /**
         * Hides the row and blanks its text when the value is empty, so the format string is never
         * filled with an empty value.
         */
        private void showLine(TextView view, int format, String value) {
            view.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
            view.setText(TextUtils.isEmpty(value) ? "" : getContext().getString(format, value));
        }

        /**
         * The button is disabled while downloading so a tap cannot reach startDownload; without
         * showProgress the button text alone shows the percent.
         */
        void showProgress(int percent) {
            updateView.setEnabled(false);
            if (options != null && options.showProgress) {
                progressView.setVisibility(View.VISIBLE);
                progressView.setProgress(percent);
            }
            updateView.setText(getContext().getString(R.string.dlg_upgrade_downloading, percent));
        }

        /**
         * Fills the bar even when the length was unknown and it never moved; the re-enabled button
         * now installs.
         */
        void showInstall() {
            progressView.setProgress(100);
            updateView.setEnabled(true);
            updateView.setText(R.string.dlg_upgrade_install);
        }

        /**
         * Re-enables the button; because apkFile is still null, the next tap restarts the
         * download.
         */
        void showRetry() {
            progressView.setVisibility(View.GONE);
            updateView.setEnabled(true);
            updateView.setText(R.string.dlg_upgrade_retry);
        }

        @Override
        public void onClick(View view) {
            // Close only dismisses the dialog; a running download keeps going and reports through
            // the notification and the Toast in onFailed.
            if (view.getId() == R.id.dlgUpgradeClose) {
                dismiss();
            } else if (view.getId() == R.id.dlgUpgradeUpdate) {
                if (apkFile != null) {
                    install();
                } else {
                    startDownload();
                }
            }
        }
    }
}
