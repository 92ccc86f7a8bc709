// Stand-in for com.hjq.permissions.OnPermission (XXPermissions library, not served by any
// registry).
package com.hjq.permissions;

import java.util.List;

/** Answer of an {@link XXPermissions} request. */
public interface OnPermission {

    /**
     * Some or all of the permissions are granted.
     *
     * @param granted the granted permissions
     * @param all     true if every requested permission is granted
     */
    void hasPermission(List<String> granted, boolean all);

    /**
     * Some permissions are denied.
     *
     * @param denied the denied permissions
     * @param never   true if one was denied for good ("don't ask again"), so only the settings
     *                page can grant it
     */
    default void noPermission(List<String> denied, boolean never) {
    }
}
