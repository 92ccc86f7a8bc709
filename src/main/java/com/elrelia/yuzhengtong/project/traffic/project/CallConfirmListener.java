/*
 * Handles the two buttons of the call-permission explanation dialog. Confirming asks for
 * CALL_PHONE through XXPermissions and passes the result to CallPermissionCallback, which keeps
 * this listener to reach the fragment and the number. Cancelling does nothing.
 */
package com.elrelia.yuzhengtong.project.traffic.project;

import com.hjq.permissions.XXPermissions;

import app.dialog.MessageDialog;

public class CallConfirmListener implements MessageDialog.MessageListener {
    public final MineFragment fragment;
    public final String number;

    public CallConfirmListener(MineFragment fragment, String number) {
        this.fragment = fragment;
        this.number = number;
    }

    @Override
    public void onConfirm() {
        XXPermissions.with(fragment.getAttachActivity())
                .permission("android.permission.CALL_PHONE")
                .request(new CallPermissionCallback(this));
    }

    @Override
    public void onCancel() {
        // 取消
    }
}
