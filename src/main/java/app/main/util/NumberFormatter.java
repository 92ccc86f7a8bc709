package app.main.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Prices and amounts as text with two decimals ("12.50"), shown after "￥".
 */
public class NumberFormatter {

    protected NumberFormatter() {
    }

    public static String format(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            value = 0;
        }
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A number or numeric text; anything else counts as 0. */
    public static String format(Object value) {
        if (value instanceof Number) {
            return format(((Number) value).doubleValue());
        }
        return format(app.main.core.util.NumberParser.parseDouble(value == null ? null : String.valueOf(value)));
    }

    public static String formatPrice(double value) {
        return format(value);
    }

    public static String formatPrice(Object value) {
        return format(value);
    }
}
