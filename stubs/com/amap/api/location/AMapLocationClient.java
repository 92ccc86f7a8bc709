// Stand-in for the AMap SDK (com.amap.api.location.AMapLocationClient); the served SDK needs Android native libraries.
// There is no positioning here: start() reports one result carrying an error code.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Positioning client. This stand-in never gets a fix: startLocation() answers once, on the main
 * thread, with an AMapLocation whose error code is {@link AMapLocation#ERROR_CODE_FAILURE_LOCATION}.
 */
public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable report = () -> {
        if (!started || listener == null) {
            return;
        }
        AMapLocation failure = new AMapLocation("lbs");
        failure.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        failure.setErrorInfo("positioning is not available");
        listener.onLocationChanged(failure);
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public AMapLocationClientOption getLocationOption() {
        return option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
