package com.elrelia.yuzhengtong.http;

/**
 * Backend address. Paths are appended to {@link #BASE_URL} ("/api/...", "/html/..."), so it is an
 * origin with no trailing slash. It is read from the system property {@code yzt.baseUrl} and
 * defaults to a server on this machine.
 */
public final class Url {

    public static final String BASE_URL = trimSlash(System.getProperty("yzt.baseUrl", "http://127.0.0.1:8080"));

    private Url() {
    }

    private static String trimSlash(String url) {
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
