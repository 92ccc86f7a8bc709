package app.main.base.util;

import android.util.Log;

/**
 * Debug log of the app: one tag, switched on or off once at start-up with {@link #init}.
 */
public class AppLog {

    private static String sTag = "AppLog";
    private static boolean sEnabled = true;

    protected AppLog() {
    }

    public static void init(String tag, boolean enabled) {
        sTag = tag;
        sEnabled = enabled;
    }

    public static void log(String message) {
        if (sEnabled) {
            Log.i(sTag, String.valueOf(message));
        }
    }

    public static void print(String message) {
        log(message);
    }

    public static void debug(String message) {
        if (sEnabled) {
            Log.d(sTag, String.valueOf(message));
        }
    }

    public static void error(String message) {
        if (sEnabled) {
            Log.e(sTag, String.valueOf(message));
        }
    }
}
