package lib.app.common.util;

import app.main.util.NumberFormatter;

/**
 * {@link NumberFormatter} under the name its callers use.
 */
public final class PriceFormatter extends NumberFormatter {

    private PriceFormatter() {
    }
}
