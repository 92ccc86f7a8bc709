/*
 * Receives the CALL_PHONE result requested by CallConfirmListener and reads the fragment and phone
 * number back from that listener. Only when every requested permission is granted does it go on to
 * the fragment's dial confirmation. Any denial opens the app's permission settings screen instead.
 */
package com.elrelia.yuzhengtong.project.traffic.project;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class CallPermissionCallback implements OnPermission {
    public final CallConfirmListener confirmListener;

    public CallPermissionCallback(CallConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void hasPermission(List<String> granted, boolean isAll) {
        if (isAll) {
            // isAll is false on a partial grant, so in that case nothing happens and no dialog
            // appears.
            MineFragment.dialFor(this.confirmListener.fragment, this.confirmListener.number);
        }
    }

    @Override
    public void noPermission(List<String> denied, boolean quick) {
        XXPermissions.startPermissionActivity(this.confirmListener.fragment.getAttachActivity(), true);
    }
}
