package lib.shared.common.dialog;

import android.content.Context;
import android.view.View;

import app.dialog.ConfirmDialog;

/**
 *    desc   : 提示对话框：the confirm dialog ({@link ConfirmDialog}) with only the confirm button.
 */
public final class TipsDialog {

    public interface OnListener extends ConfirmDialog.Listener {
    }

    public static class Builder extends ConfirmDialog.Builder {

        public Builder(Context context) {
            super(context);
            cancelView.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        }
    }
}
