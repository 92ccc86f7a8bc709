package app.push;

import android.util.Log;

/**
 * Reports a failed push registration (to the log; the app goes on without push).
 */
public final class PushResultNotifier {

    private static final String TAG = "Push";

    private PushResultNotifier() {
    }

    /** @param source whoever saw the failure (the app or its callback) */
    public static void notifyFailure(Object source, String errorCode, String errorDesc) {
        Log.w(TAG, "push registration failed: " + errorCode + " " + errorDesc);
    }
}
