package com.elrelia.yuzhengtong.http;

import java.io.Closeable;

/**
 * Stream helpers for the http layer.
 */
public final class IOUtils {

    private IOUtils() {
    }

    /**
     * Closes {@code closeable} (for example an okhttp3.Response), ignoring null and any error.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
