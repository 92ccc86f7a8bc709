package app.traffic.util;

import app.main.core.util.SharedPrefs;

/**
 * {@link SharedPrefs} opened with {@code named(name)} (user and e-bike stores).
 */
public class SpStore extends SharedPrefs {

    protected SpStore(String name) {
        super(name);
    }

    public static SpStore named(String name) {
        return new SpStore(name);
    }
}
