// Stand-in for the AMap SDK (com.amap.api.services.route.DistanceSearch); the served SDK needs Android native libraries.
// Distances are computed here as straight lines (haversine) between the points.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Distance from several origins to one destination. The answer (code 1000) arrives on the main
 * thread; each item is the straight-line distance of its origin to the destination.
 */
public class DistanceSearch {

    public static final int TYPE_DISTANCE = 0;
    public static final int TYPE_DRIVING_DISTANCE = 1;

    public interface OnDistanceSearchListener {
        void onDistanceSearched(DistanceResult result, int rCode);
    }

    public static class DistanceQuery {
        private List<LatLonPoint> origins = new ArrayList<>();
        private LatLonPoint destination;
        private int type = TYPE_DRIVING_DISTANCE;

        public List<LatLonPoint> getOrigins() {
            return origins;
        }

        public void setOrigins(List<LatLonPoint> origins) {
            this.origins = origins;
        }

        public void addOrigins(LatLonPoint... points) {
            for (LatLonPoint p : points) {
                origins.add(p);
            }
        }

        public LatLonPoint getDestination() {
            return destination;
        }

        public void setDestination(LatLonPoint destination) {
            this.destination = destination;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnDistanceSearchListener listener;

    public DistanceSearch(Context context) {
    }

    public void setDistanceSearchListener(OnDistanceSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The query's type is never read, so TYPE_DRIVING_DISTANCE also gets the straight-line figure,
     * unlike the AMap service, which gives road distance for that type; duration is never set and
     * stays 0.
     */
    public DistanceResult calculateRouteDistance(DistanceQuery query) {
        List<DistanceItem> items = new ArrayList<>();
        LatLonPoint dest = query.getDestination();
        for (int i = 0; i < query.getOrigins().size(); i++) {
            LatLonPoint o = query.getOrigins().get(i);
            DistanceItem item = new DistanceItem();
            item.setOriginId(i + 1);
            item.setDestId(1);
            if (dest != null) {
                item.setDistance(AMapUtils.calculateLineDistance(new LatLng(o.getLatitude(), o.getLongitude()),
                        new LatLng(dest.getLatitude(), dest.getLongitude())));
            }
            items.add(item);
        }
        return new DistanceResult(query, items);
    }

    /**
     * The distances are worked out on the calling thread before the post, whereas the AMap SDK
     * runs the search off the calling thread.
     */
    public void calculateRouteDistanceAsyn(DistanceQuery query) {
        final OnDistanceSearchListener l = listener;
        final DistanceResult result = calculateRouteDistance(query);
        handler.post(() -> {
            if (l != null) {
                l.onDistanceSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
