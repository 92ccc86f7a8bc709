package base.app.core.manager;

import app.core.main.helper.ActivityTracker;

/**
 * Older name of the {@link ActivityTracker} entry point.
 */
public final class ActivityStack {

    private ActivityStack() {
    }

    public static ActivityTracker getInstance() {
        return ActivityTracker.getInstance();
    }
}
