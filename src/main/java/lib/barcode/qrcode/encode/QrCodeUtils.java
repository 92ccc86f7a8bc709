package lib.barcode.qrcode.encode;

import android.graphics.Bitmap;

import qrcode.encoder.core.util.QrCodeEncoder;

/**
 *    desc   : 二维码生成 under the name the vehicle detail screen uses ({@link QrCodeEncoder}).
 */
public final class QrCodeUtils {

    private QrCodeUtils() {
    }

    public static Bitmap createQrCode(String content, int size) {
        return QrCodeEncoder.encode(content, size);
    }
}
