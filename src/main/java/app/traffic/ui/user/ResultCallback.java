/*
 * Single-method callback that takes a boolean flag and returns a boolean.
 */
package app.traffic.ui.user;

public interface ResultCallback {
    boolean accept(boolean isHasContent);
}
