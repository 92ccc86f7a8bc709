/*
 * Single-method callback that takes a boolean flag and returns a boolean.
 */
package app.traffic.ui.ebike.coupon;

public interface BooleanCallback {
    boolean accept(boolean is_has_content);
}
