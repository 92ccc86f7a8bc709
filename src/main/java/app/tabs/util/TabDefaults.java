/*
 * Two mutable static ints that stay 0 until some code assigns them.
 */
package app.tabs.util;

public final class TabDefaults {
    public static int DEFAULT_TAB_COUNT;
    public static int DEFAULT_TAB_INDEX;
}
