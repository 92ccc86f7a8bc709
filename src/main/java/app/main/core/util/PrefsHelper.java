/*
 * Gives two factory names for a SharedPrefs over a named file; each call builds a new instance
 * over that file.
 */
package app.main.core.util;

/**
 * {@link SharedPrefs} opened with {@code getInstance/getPrefs(name)}.
 */
public class PrefsHelper extends SharedPrefs {

    protected PrefsHelper(String name) {
        super(name);
    }

    public static PrefsHelper getInstance(String name) {
        return new PrefsHelper(name);
    }

    public static PrefsHelper getPrefs(String name) {
        return new PrefsHelper(name);
    }
}
