package app.core.main.helper;

/**
 * Whether the app has a started activity (see {@link ActivityTracker}).
 */
public final class ForegroundChecker {

    private ForegroundChecker() {
    }

    public static boolean isAppInForeground() {
        return ActivityTracker.getInstance().isForeground();
    }
}
