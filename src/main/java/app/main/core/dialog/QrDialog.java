/*
 * Builds a dialog that holds one QR bitmap. The builder registers itself as dismiss listener in
 * its constructor, so every way the dialog closes ends in onDismiss. onDismiss then forwards to
 * the listener stored by setListener.
 */
package app.main.core.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.elrelia.yuzhengtong.R;
import com.hjq.base.BaseDialog;

/**
 *    desc   : 二维码对话框: shows a QR code bitmap; the listener hears when it is closed (by the
 *             close button, back or an outside touch).
 */
public final class QrDialog {

    public interface OnListener {
        void onDismiss();
    }

    public interface DismissListener extends OnListener {
    }

    public static class Builder extends BaseDialog.Builder<Builder> implements BaseDialog.OnDismissListener {

        private final ImageView imageView;
        private OnListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_qr);
            setAnimStyle(android.R.style.Animation_Dialog);
            imageView = findViewById(R.id.dlgQrImage);
            // Clicks on the close button arrive in onClick below, which only dismisses; the
            // listener is told through onDismiss.
            setOnClickListener(R.id.dlgQrClose);
            // Registered once here, so a listener set later is still heard: onDismiss reads the
            // field when it fires.
            addOnDismissListener(this);
        }

        public Builder setBitmap(Bitmap bitmap) {
            imageView.setImageBitmap(bitmap);
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnDismissListener(DismissListener listener) {
            return setListener(listener);
        }

        @Override
        public void onClick(View view) {
            dismiss();
        }

        @Override
        public void onDismiss(BaseDialog dialog) {
            // With no listener set, a dismissal reports nothing.
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }
}
