package app.common.core.util;

import app.core.main.util.SpUtils;

/**
 * {@link SpUtils} under the name its callers use.
 */
public class SpManager extends SpUtils {

    protected SpManager(String name) {
        super(name);
    }
}
