package app.main.core.util;

/**
 * {@link SharedPrefs} opened with {@code getInstance(name)}.
 */
public class SPUtils extends SharedPrefs {

    protected SPUtils(String name) {
        super(name);
    }

    public static SPUtils getInstance(String name) {
        return new SPUtils(name);
    }
}
