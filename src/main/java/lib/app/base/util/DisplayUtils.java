package lib.app.base.util;

import app.main.core.util.DensityUtils;

/**
 * {@link DensityUtils} under the name its callers use.
 */
public final class DisplayUtils extends DensityUtils {

    private DisplayUtils() {
    }
}
