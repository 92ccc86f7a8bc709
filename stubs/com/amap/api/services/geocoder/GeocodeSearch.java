// Stand-in for the AMap SDK (com.amap.api.services.geocoder.GeocodeSearch); the served SDK needs Android native libraries.
// No map data can be had here: every reverse geocoding answers success (1000) with an address made
// from the query's own coordinates.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

/**
 * Reverse geocoding. The answer arrives on the main thread with
 * {@link AMapException#CODE_AMAP_SUCCESS} and the address "lat,lng" of the query's point.
 */
public class GeocodeSearch {

    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        LatLonPoint p = query.getPoint();
        RegeocodeAddress address = new RegeocodeAddress();
        address.setFormatAddress(p.getLatitude() + "," + p.getLongitude());
        handler.post(() -> {
            if (l != null) {
                l.onRegeocodeSearched(new RegeocodeResult(query, address), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
