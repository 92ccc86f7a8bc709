// Stand-in for cn.bingoogolapple.qrcode.core.BarcodeType (BGAQRCode library, not served).
package cn.bingoogolapple.qrcode.core;

/** Which barcode formats the scanner looks for. */
public enum BarcodeType {
    ALL, ONE_DIMENSION, TWO_DIMENSION, ONLY_QR_CODE, ONLY_CODE_128, ONLY_EAN_13, HIGH_FREQUENCY, CUSTOM
}
