/*
 * Three static factories, each returning a new SpUtils for the given preference name; none caches,
 * so every call yields a distinct object.
 */
package app.core.main.util;

import app.main.core.util.SharedPrefs;

/**
 * {@link SharedPrefs} opened with {@code get/getInstance/with(name)}.
 */
public class SpUtils extends SharedPrefs {

    protected SpUtils(String name) {
        super(name);
    }

    public static SpUtils get(String name) {
        return new SpUtils(name);
    }

    public static SpUtils getInstance(String name) {
        return new SpUtils(name);
    }

    public static SpUtils with(String name) {
        return new SpUtils(name);
    }
}
