package com.shared.core.util;

import app.main.util.NumberFormatter;

/**
 * {@link NumberFormatter} under the name its callers use; its callers format prices, so
 * {@code format} keeps two decimals here.
 */
public final class DecimalUtils extends NumberFormatter {

    private DecimalUtils() {
    }

    public static String format(double value) {
        return formatPrice(value);
    }
}
