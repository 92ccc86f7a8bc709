package app.shared.core.util;

import app.main.core.util.NumberParser;

/**
 * Points earned for a coupon amount (see {@link NumberParser#getScore(Object)}).
 */
public final class PointsUtils {

    private PointsUtils() {
    }

    public static int calculatePoints(Object amount) {
        return NumberParser.getScore(amount);
    }

    public static int calculatePoints(double amount) {
        return NumberParser.getScore(amount);
    }
}
