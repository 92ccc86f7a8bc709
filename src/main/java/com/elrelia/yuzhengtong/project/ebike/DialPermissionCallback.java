/*
 * Handles the CALL_PHONE request started by CallPermissionListener. Only a full grant goes on to
 * EbikeHomeActivity.dialPhone with the listener's activity and number. A partial grant is ignored,
 * and any denial opens the app's permission settings screen.
 */
package com.elrelia.yuzhengtong.project.ebike;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class DialPermissionCallback implements OnPermission {

    public final CallPermissionListener listener;

    public DialPermissionCallback(CallPermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void hasPermission(List<String> granted, boolean all) {
        if (!all) return;
        EbikeHomeActivity.dialPhone(listener.activity, listener.phone);
    }

    @Override
    public void noPermission(List<String> denied, boolean never) {
        XXPermissions.startPermissionActivity(listener.activity, true);
    }
}
