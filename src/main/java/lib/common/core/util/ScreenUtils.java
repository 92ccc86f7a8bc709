package lib.common.core.util;

import app.main.core.util.DensityUtils;

/**
 * {@link DensityUtils} under the name its callers use.
 */
public final class ScreenUtils extends DensityUtils {

    private ScreenUtils() {
    }
}
