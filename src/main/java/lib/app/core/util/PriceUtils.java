package lib.app.core.util;

import app.main.util.NumberFormatter;

/**
 * {@link NumberFormatter} under the name its callers use.
 */
public final class PriceUtils extends NumberFormatter {

    private PriceUtils() {
    }
}
