/*
 * Turns integer prices into display strings by dividing by 100 and formatting with DecimalUtils.
 * formatDouble can then drop a fractional part that is exactly "00".
 */
package com.elrelia.yuzhengtong.project.thirdmarket.pdd;

import android.text.TextUtils;

import com.shared.core.util.DecimalUtils;

public class PriceHelper {
    public static String fen2Yuan(long price) {
        return fen2Yuan(price, true);
    }

    public static String formatDouble(String num) {
        if (TextUtils.isEmpty(num)) {
            return num;
        }
        // Only a two-part split whose second part is exactly "00" is trimmed: "12.00" gives "12",
        // while "12.50" and "12.0" come back unchanged.
        String[] split = num.split("\\.");
        if (split.length == 2 && "00".equals(split[1])) {
            return split[0];
        }
        return num;
    }

    public static String fen2Yuan(long price, boolean format) {
        String result = DecimalUtils.format(((double) price) / 100d);
        if (format) {
            return formatDouble(result);
        }
        return result;
    }
}
