/*
 * Static accessors that return values fixed in code: debug mode is off, version code 200, version
 * name 2.0.0; nothing is read at run time.
 */
package app.config;

public final class AppInfo {
    public static boolean isDebugMode() {
        return false;
    }

    public static String getPackageName() {
        return "com.example.app";
    }

    public static String getDefaultText() {
        return "";
    }

    public static int getVersionCode() {
        return 200;
    }

    public static String getVersionName() {
        return "2.0.0";
    }
}
