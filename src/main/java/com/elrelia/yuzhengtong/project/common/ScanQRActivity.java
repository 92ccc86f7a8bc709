/*
 * Runs a full-screen QR scanner and sets the first decoded text as the activity result. onStart
 * opens the camera and starts spotting restricted to QR codes, and onStop releases the camera, so
 * scanning runs only while the screen is visible. On success the device vibrates, spotting stops,
 * and the text is put under the extra "result" with result code RESULT_CODE_SCAN before the
 * activity finishes. A camera-open failure shows a toast and finishes without setting a result.
 */
package com.elrelia.yuzhengtong.project.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;

public class ScanQRActivity extends MyActivity implements QRCodeView.Delegate {

    /**
     * This code is neither RESULT_OK nor RESULT_CANCELED, so a caller must compare against this
     * value to detect a scan.
     */
    public final static int RESULT_CODE_SCAN = 2002;

    @BindView(R.id.zbarview)
    public ZXingView zxingview;

    @BindView(R.id.iv_light)
    public ImageView ivLight;
    /**
     * Starts false; each tap on the light icon flips it, then sets the icon and the flashlight to
     * match.
     */
    public boolean lightOn = false;

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds.
        vibrator.vibrate(200);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_qr;
    }

    public static final void start(Context context) {
        Intent intent = new Intent(context, ScanQRActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // Spotting is stopped so the view decodes no more frames while the activity finishes.
        zxingview.stopSpot();
        Intent intent = new Intent();
        intent.putExtra("result", result);
        this.setResult(RESULT_CODE_SCAN, intent);
        finish();
    }

    @Override
    public void initView() {
        zxingview.setDelegate(this);
        // Posts message 1001 to fire after 4000 ms; onStop and onDestroy remove it so it cannot
        // arrive after the screen goes away.
        handler.sendEmptyMessageDelayed(1001, 4000);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        toast("打开相机失败，请稍后重试");
        finish();
    }

    @OnClick({R.id.iv_light})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_light) {
            lightOn = !lightOn;
            if (lightOn) {
                ivLight.setImageResource(R.drawable.icon_splash_light_focus);
                zxingview.openFlashlight();
            } else {
                ivLight.setImageResource(R.drawable.icon_splash_light_normol);
                zxingview.closeFlashlight();
            }
        }
    }


    @Override
    public void onDestroy() {
        handler.removeMessages(1001);
        zxingview.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        zxingview.startCamera();
        zxingview.showScanRect();
        // Restricting decoding to QR codes means other barcode formats are not recognised.
        zxingview.setType(BarcodeType.ONLY_QR_CODE, null);
        zxingview.startSpotAndShowRect();
    }

    @Override
    public void onStop() {
        handler.removeMessages(1001);
        // The message is removed and the camera released whenever the screen is hidden; onStart
        // reopens the camera on return.
        zxingview.stopCamera();
        super.onStop();
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };


}
