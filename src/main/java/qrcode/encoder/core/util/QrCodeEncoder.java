package qrcode.encoder.core.util;

import android.graphics.Bitmap;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

/**
 *    desc   : 二维码生成 (BGAQRCode's encoder, ZXing underneath). Synchronous: call it off the UI
 *             thread.
 */
public final class QrCodeEncoder {

    private QrCodeEncoder() {
    }

    /**
     * A square black-on-white QR code of the content, size x size pixels; null for empty content,
     * a size below 1 or content that cannot be encoded.
     */
    public static Bitmap encode(String content, int size) {
        return QRCodeEncoder.syncEncodeQRCode(content, size);
    }

    public static Bitmap createQrCode(String content, int size) {
        return encode(content, size);
    }
}
