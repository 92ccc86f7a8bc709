/*
 * Formats a date with a caller-given SimpleDateFormat pattern in the China locale, returning an
 * empty string for null; each call builds its own formatter, so no SimpleDateFormat is shared
 * between threads.
 */
package com.shared.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting ("yyyy-MM-dd" ...); a null date gives "".
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
