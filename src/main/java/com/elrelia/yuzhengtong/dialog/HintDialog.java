package com.elrelia.yuzhengtong.dialog;

import android.content.Context;

import app.dialog.ConfirmDialog;

/**
 *    desc   : 提示对话框：the confirm dialog ({@link ConfirmDialog}) under the name the old ticket
 *             screens use.
 */
public final class HintDialog {

    public interface OnConfirmListener extends ConfirmDialog.Listener {
    }

    public static class Builder extends ConfirmDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
