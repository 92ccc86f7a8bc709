package app.core.common.util;

import app.main.core.util.SharedPrefs;

/**
 * {@link SharedPrefs} opened with {@code getSp/getInstance/open(name)}; {@link #get(String)} reads
 * a value as a String.
 */
public class SpHelper extends SharedPrefs {

    protected SpHelper(String name) {
        super(name);
    }

    public static SpHelper getSp(String name) {
        return new SpHelper(name);
    }

    public static SpHelper getInstance(String name) {
        return new SpHelper(name);
    }

    public static SpHelper open(String name) {
        return new SpHelper(name);
    }

    /** The value as a String, "" when missing. */
    public String get(String key) {
        return getString(key);
    }
}
