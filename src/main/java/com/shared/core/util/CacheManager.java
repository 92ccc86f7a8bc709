/*
 * Sums and deletes the files under the app's internal cache folder, and under its external cache
 * folder when external storage is mounted. getInstance returns a new object on each call, holding
 * the application context when one is available. Sizes are formatted by formatSize in KB, MB and
 * GB steps of 1024.
 */
package com.shared.core.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The app's cache: its internal and external cache folders. Size as text ("0KB", "1.25MB") and
 * clearing.
 */
public final class CacheManager {

    private final Context context;

    private CacheManager(Context context) {
        // The application context keeps this object from holding on to an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static CacheManager getInstance(Context context) {
        return new CacheManager(context);
    }

    public String getCacheSize() {
        long size = sizeOf(context.getCacheDir());
        // getExternalCacheDir may return null, which sizeOf counts as zero.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += sizeOf(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    /** Deletes the contents of the cache folders (the folders themselves stay). */
    public void clear() {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    public void clearCache() {
        clear();
    }

    /**
     * Walks folders recursively; missing files and folders whose listFiles returns null count as
     * zero.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Folders are emptied first because File.delete removes only empty directories.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    /** Bytes as KB below 1 MB ("0KB" for an empty cache), then MB, then GB, two decimals. */
    static String formatSize(long bytes) {
        // Example: 1,572,864 bytes is 1536 KB, so it goes on to 1.5 MB and prints "1.5MB"; 512
        // bytes prints "0.5KB".
        double kb = bytes / 1024d;
        if (kb < 1024) {
            // Only exactly zero bytes skips scale; 1 byte is about 0.00098 KB, which rounds to
            // "0KB".
            return (bytes == 0 ? "0" : scale(kb)) + "KB";
        }
        double mb = kb / 1024d;
        if (mb < 1024) {
            return scale(mb) + "MB";
        }
        return scale(mb / 1024d) + "GB";
    }

    private static String scale(double value) {
        // Two decimals rounded half up, then trailing zeros dropped, so 2.50 prints as "2.5" and
        // 3.00 as "3".
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
