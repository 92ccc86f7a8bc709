// Stand-in for com.hjq.toast.ToastUtils (hjq Toast library, not served by any registry). Shows
// real Android toasts; calls from other threads are posted to the main thread.
package com.hjq.toast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/** App-wide toast: {@link #init(Application)} once, then {@link #show} from anywhere. */
public final class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Application sApplication;
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static boolean isInit() {
        return sApplication != null;
    }

    /** Shows the object's text ("null" for null), like the library. */
    public static void show(Object object) {
        show(object != null ? object.toString() : "null");
    }

    /** Shows a string resource; an id that is not a string shows the number itself. */
    public static void show(int id) {
        checkInit();
        CharSequence text;
        try {
            text = sApplication.getResources().getText(id);
        } catch (Exception e) {
            text = String.valueOf(id);
        }
        show(text);
    }

    public static void show(CharSequence text) {
        checkInit();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            HANDLER.post(() -> showNow(text));
        }
    }

    /** Cancels the toast on screen. */
    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
        }
    }

    private static void showNow(CharSequence text) {
        // A new toast replaces the one on screen.
        cancel();
        Context context = sApplication;
        sToast = Toast.makeText(context, text, text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        sToast.show();
    }

    private static void checkInit() {
        if (sApplication == null) {
            // Not initialised yet: fall back to the running application, if there is one.
            try {
                sApplication = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
            }
        }
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils.init(Application) has not been called");
        }
    }
}
