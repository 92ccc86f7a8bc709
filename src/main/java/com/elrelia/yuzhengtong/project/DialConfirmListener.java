/*
 * Carries the fragment and phone number behind the permission explanation dialog. Confirming that
 * dialog requests CALL_PHONE and passes this listener to CallPermissionCallback, which reads both
 * fields back.
 */
package com.elrelia.yuzhengtong.project;

import com.hjq.permissions.XXPermissions;

import app.dialog.MessageDialog;

public class DialConfirmListener implements MessageDialog.MessageListener {
    public final MineFragment fragment;
    public final String phone;

    public DialConfirmListener(MineFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onConfirm() {
        XXPermissions.with(fragment.getAttachActivity())
                .permission("android.permission.CALL_PHONE")
                .request(new CallPermissionCallback(this));
    }

    @Override
    public void onCancel() {

    }
}
