package app.lib.common.util;

import app.main.core.util.SharedPrefs;

/**
 * {@link SharedPrefs} under the name its callers use.
 */
public class PrefsUtils extends SharedPrefs {

    protected PrefsUtils(String name) {
        super(name);
    }
}
