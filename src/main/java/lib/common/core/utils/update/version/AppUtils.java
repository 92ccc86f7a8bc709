package lib.common.core.utils.update.version;

import android.content.Context;

import app.core.main.util.upgrade.version.AppVersion;

/**
 *    desc   : Installed app version ({@link AppVersion} under the name its callers use).
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static int getVersionCode(Context context) {
        return AppVersion.getVersionCode(context);
    }

    public static String getVersionName(Context context) {
        return AppVersion.getVersionName(context);
    }
}
