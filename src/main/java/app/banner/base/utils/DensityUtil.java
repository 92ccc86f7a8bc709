package app.banner.base.utils;

import app.main.core.util.DensityUtils;

/**
 * {@link DensityUtils} under the name its callers use.
 */
public final class DensityUtil extends DensityUtils {

    private DensityUtil() {
    }
}
