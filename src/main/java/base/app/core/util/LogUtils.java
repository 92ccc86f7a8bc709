package base.app.core.util;

import app.main.base.util.AppLog;

/**
 * {@link AppLog} under the name its callers use.
 */
public final class LogUtils extends AppLog {

    private LogUtils() {
    }
}
