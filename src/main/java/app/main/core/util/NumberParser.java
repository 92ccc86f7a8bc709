package app.main.core.util;

/**
 * Lenient number parsing: empty or invalid input gives 0.
 */
public final class NumberParser {

    private NumberParser() {
    }

    public static int parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return (int) parseDouble(text);
        }
    }

    public static double parseDouble(String text) {
        if (text == null) {
            return 0;
        }
        try {
            double value = Double.parseDouble(text.trim());
            return Double.isNaN(value) || Double.isInfinite(value) ? 0 : value;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The integer part of a number or numeric text. */
    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return value == null ? 0 : (int) parseDouble(String.valueOf(value));
    }

    public static int toInt(double value) {
        return (int) value;
    }

    /** Points earned for an amount: one per whole yuan. */
    public static int getScore(Object amount) {
        return toInt(amount);
    }

    public static int getScore(double amount) {
        return (int) amount;
    }
}
