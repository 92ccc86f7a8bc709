package app.main;

import android.content.Context;

import java.io.File;

/**
 * App-wide constants.
 */
public final class AppConstants {

    /** Original id of the WeChat mini-program that shares open (a setting, "yzt.miniProgram"). */
    public static final String MINI_PROGRAM_USER_NAME = System.getProperty("yzt.miniProgram", "gh_yuzhengtong");

    private AppConstants() {
    }

    /**
     * Folder for downloads such as update packages: the app's external cache folder when there is
     * one, else its internal cache folder; ends with a separator.
     */
    public static String getCacheDirPath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
