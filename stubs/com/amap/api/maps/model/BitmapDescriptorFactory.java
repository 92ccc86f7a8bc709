// Stand-in for the AMap SDK (com.amap.api.maps.model.BitmapDescriptorFactory); the served SDK needs Android native libraries.
package com.amap.api.maps.model;

/**
 * Makes marker images.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
