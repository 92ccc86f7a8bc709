package app.main.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Numbers as text: {@code format} as the number is, up to two decimals ("128", "49.9", "183.5"),
 * for counts, distances and totals; {@code formatPrice} with two decimals ("12.50"), shown after "￥".
 */
public class NumberFormatter {

    protected NumberFormatter() {
    }

    public static String format(double value) {
        return twoDecimals(value).stripTrailingZeros().toPlainString();
    }

    /** A number or numeric text; anything else counts as 0. */
    public static String format(Object value) {
        return format(toDouble(value));
    }

    public static String formatPrice(double value) {
        return twoDecimals(value).toPlainString();
    }

    public static String formatPrice(Object value) {
        return formatPrice(toDouble(value));
    }

    private static BigDecimal twoDecimals(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            value = 0;
        }
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP);
    }

    private static double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return app.main.core.util.NumberParser.parseDouble(value == null ? null : String.valueOf(value));
    }
}
