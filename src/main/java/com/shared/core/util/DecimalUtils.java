package com.shared.core.util;

import app.main.util.NumberFormatter;

/**
 * {@link NumberFormatter} under the name its callers use.
 */
public final class DecimalUtils extends NumberFormatter {

    private DecimalUtils() {
    }
}
