// Stand-in for the AMap SDK (com.amap.api.maps.utils.SpatialRelationUtil); the served SDK needs Android native libraries.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * Geometry on point lists.
 */
public final class SpatialRelationUtil {

    private SpatialRelationUtil() {
    }

    /** The index and value of the point of {@code points} nearest to {@code point}. */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        if (points == null || points.isEmpty() || point == null) {
            return null;
        }
        int best = 0;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < points.size(); i++) {
            float d = AMapUtils.calculateLineDistance(points.get(i), point);
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return new Pair<>(best, points.get(best));
    }
}
