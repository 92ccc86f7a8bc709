// Stand-in for f.b.a.b.c_2, an obfuscated name of
// cn.bingoogolapple.qrcode.zxing.QRCodeEncoder (BGAQRCode, not served): a(String, int) =
// syncEncodeQRCode. Hands on to the QRCodeEncoder stand-in.
package f.b.a.b;

import android.graphics.Bitmap;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

/** QR code bitmaps. */
public final class c_2 {

    private c_2() {
    }

    /** Black-on-white QR code of the content, size x size px; null if it cannot be encoded. */
    public static Bitmap a(String content, int size) {
        return QRCodeEncoder.syncEncodeQRCode(content, size);
    }
}
