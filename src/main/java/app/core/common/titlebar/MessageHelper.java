/*
 * Turns a resource id, any object or a text into one toast path. The path drops null contexts and
 * empty text and shows the toast on the main thread, whichever thread calls it.
 */
package app.core.common.titlebar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Short messages of a screen, shown as a toast on the main thread. Empty messages are dropped.
 */
public final class MessageHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MessageHelper() {
    }

    public static void showMessage(Context context, @StringRes int id) {
        // Id 0 is treated as no message rather than looked up.
        if (context != null && id != 0) {
            showMessage(context, context.getString(id));
        }
    }

    public static void showMessage(Context context, Object o) {
        // A non-null object shows its String.valueOf text; null becomes null text and is dropped
        // below.
        showMessage(context, o == null ? null : (CharSequence) String.valueOf(o));
    }

    public static void showMessage(Context context, CharSequence message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The application context keeps the toast from holding on to an activity.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable show = () -> Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
        // Shown at once on the main thread, posted from any other thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }
}
