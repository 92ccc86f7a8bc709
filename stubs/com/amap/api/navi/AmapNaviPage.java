// Stand-in for the AMap SDK (com.amap.api.navi.AmapNaviPage); the served SDK needs Android native libraries.
// The navigation page is not available: a request is only logged (and kept for inspection).
package com.amap.api.navi;

import android.content.Context;
import android.util.Log;

/**
 * Opens AMap's route page. Here it only logs the request and remembers it as the last one.
 */
public class AmapNaviPage {

    private static final String TAG = "AmapNaviPage";
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    private AmapNaviParams lastParams;

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        lastParams = params;
        String end = params == null || params.getEnd() == null ? "?" : params.getEnd().getName()
                + " " + params.getEnd().getCoordinate();
        Log.i(TAG, "route page not available; requested route to " + end);
    }

    public AmapNaviParams getLastParams() {
        return lastParams;
    }
}
