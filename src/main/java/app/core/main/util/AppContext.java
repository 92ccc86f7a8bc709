package app.core.main.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

/**
 * The application context for the static helpers (preferences, tracker). Set at start-up by
 * {@link app.core.main.helper.ActivityTracker#init(Application)}; before that it is taken from
 * the running process.
 */
public final class AppContext {

    private static Application sApplication;

    private AppContext() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    @SuppressLint("PrivateApi")
    public static Context get() {
        if (sApplication == null) {
            try {
                sApplication = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No application yet", e);
            }
        }
        return sApplication;
    }
}
