// Stand-in for cn.bingoogolapple.qrcode.core.QRCodeView (BGAQRCode library, not served). This is a
// plain stand-in for the camera scanner: there is no camera here, so the preview stays dark and
// nothing is ever scanned (the delegate is never told of a result or of an error).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;

/** Camera preview with a scan frame that reports decoded codes to its {@link Delegate}. */
public abstract class QRCodeView extends FrameLayout {

    /** Scanner events. */
    public interface Delegate {

        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;
    protected BarcodeType mBarcodeType = BarcodeType.HIGH_FREQUENCY;
    private final View mScanBoxView;
    private boolean mCameraOpen;
    private boolean mSpotting;
    private boolean mFlashlightOn;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        int side = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(Math.max(1, side / 100), Color.WHITE);
        mScanBoxView = new View(context);
        mScanBoxView.setBackground(frame);
        mScanBoxView.setVisibility(GONE);
        addView(mScanBoxView, new LayoutParams(side, side, Gravity.CENTER));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** Formats to look for; hints are the decoder's options (may be null). */
    public void setType(BarcodeType barcodeType, Map<?, ?> hintMap) {
        mBarcodeType = barcodeType;
    }

    public boolean isCameraOpen() {
        return mCameraOpen;
    }

    public boolean isSpotting() {
        return mSpotting;
    }

    public boolean isFlashlightOn() {
        return mFlashlightOn;
    }

    /** Opens the back camera (none here: the preview stays dark). */
    public void startCamera() {
        mCameraOpen = true;
    }

    public void stopCamera() {
        stopSpot();
        mCameraOpen = false;
        mFlashlightOn = false;
    }

    public void showScanRect() {
        mScanBoxView.setVisibility(VISIBLE);
    }

    /** Start decoding preview frames and show the frame. */
    public void startSpotAndShowRect() {
        mSpotting = mCameraOpen;
        showScanRect();
    }

    /** Stop decoding preview frames. */
    public void stopSpot() {
        mSpotting = false;
    }

    public void openFlashlight() {
        mFlashlightOn = mCameraOpen;
    }

    public void closeFlashlight() {
        mFlashlightOn = false;
    }

    /** Releases the camera and the delegate. */
    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }
}
