// Stand-in for the AMap SDK (com.amap.api.location.AMapLocationListener); the served SDK needs Android native libraries.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
