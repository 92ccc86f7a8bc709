/*
 * Dialog listener for the call-permission prompt. Confirming asks for CALL_PHONE through
 * XXPermissions and passes the result to a DialPermissionCallback, which reads the activity and
 * number held here. Cancelling does nothing.
 */
package com.elrelia.yuzhengtong.project.ebike;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import app.dialog.MessageDialog;

public class CallPermissionListener implements MessageDialog.OnListener {

    public final EbikeHomeActivity activity;
    public final String phone;

    public CallPermissionListener(EbikeHomeActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onConfirm() {
        XXPermissions.with(activity)
                .permission(Permission.CALL_PHONE)
                .request(new DialPermissionCallback(this));
    }

    @Override
    public void onCancel() {

    }
}
