/*
 * Each Builder method forwards to its QrDialog counterpart and returns this builder for chaining.
 */
package app.main.core.dialog;

import android.content.Context;
import android.graphics.Bitmap;

/**
 *    desc   : 二维码对话框 under the names the vehicle detail screen uses ({@link QrDialog}).
 */
public final class QrCodeDialog {

    /**
     * Extends QrDialog.OnListener, so it can be passed straight to setListener.
     */
    public interface OnDismissListener extends QrDialog.OnListener {
    }

    public static class Builder extends QrDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        public Builder setQrCode(Bitmap bitmap) {
            setBitmap(bitmap);
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            setListener(listener);
            return this;
        }
    }
}
