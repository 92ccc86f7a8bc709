// Stand-in for the AMap SDK (com.amap.api.maps.model.Polyline); the served SDK needs Android native libraries.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A line added to the map.
 */
public final class Polyline {

    private final List<LatLng> points;
    private final float width;
    private boolean removed;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.points);
        width = options.width;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
