/*
 * Returns fixed build facts as hard-coded values: version name and code, package name, an empty
 * product flavor, and a debug flag that is always false.
 */
package com.elrelia.yuzhengtong.other;

public final class AppConfig {

    /**
     * 当前应用的版本名
     */
    public static String getVersionName() {
        return "1.1.0";
    }

    /**
     * 当前应用包名
     */
    public static String getPackageName() {
        return "com.elrelia.yuzhengtong";
    }

    /**
     * 当前应用的版本号
     */
    public static int getVersionCode() {
        return 110;
    }

    /**
     * 当前构建渠道
     */
    public static String getProductFlavors() {
        return "";
    }

    /**
     * 判断当前应用是否为调试模式
     */
    public static boolean isDebug() {
        return false;
    }
}
