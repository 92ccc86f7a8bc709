/*
 * Opens the SharedPrefs store of the given name. get and getInstance do the same, and each returns
 * a new wrapper object rather than a cached one.
 */
package core.app.common.util;

import app.main.core.util.SharedPrefs;

/**
 * {@link SharedPrefs} opened with {@code get/getInstance(name)}.
 */
public class PreferenceStore extends SharedPrefs {

    protected PreferenceStore(String name) {
        super(name);
    }

    public static PreferenceStore get(String name) {
        return new PreferenceStore(name);
    }

    public static PreferenceStore getInstance(String name) {
        return new PreferenceStore(name);
    }
}
