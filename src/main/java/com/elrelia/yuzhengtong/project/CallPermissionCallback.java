/*
 * Handles the CALL_PHONE permission result that DialConfirmListener requests: a full grant hands
 * the saved fragment and number back to MineFragment's dial confirmation, and a denial opens the
 * permission settings screen.
 */
package com.elrelia.yuzhengtong.project;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class CallPermissionCallback implements OnPermission {
    public final DialConfirmListener listener;

    public CallPermissionCallback(DialConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void hasPermission(List<String> granted, boolean isAll) {
        // If the grant is only partial, nothing is shown and the flow ends here.
        if (isAll) {
            MineFragment.confirmDial(listener.fragment, listener.phone);
        }
    }

    @Override
    public void noPermission(List<String> denied, boolean quick) {
        XXPermissions.startPermissionActivity(listener.fragment.getAttachActivity(), true);
    }
}
