// Stand-in for the AMap SDK (com.amap.api.maps.model.BitmapDescriptor); the served SDK needs Android native libraries.
package com.amap.api.maps.model;

/**
 * A marker/texture image, kept as the drawable resource it was made from.
 */
public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
