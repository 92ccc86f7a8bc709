// Stand-in for the AMap SDK (com.amap.api.maps.AMapOptions); the served SDK needs Android native libraries.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * Start options of a MapView (its first camera).
 */
public class AMapOptions {

    private CameraPosition camera;

    public AMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }

    public CameraPosition getCamera() {
        return camera;
    }
}
