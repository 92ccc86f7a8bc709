// Stand-in for the AMap SDK (com.amap.api.maps.utils.overlay.MovingPointOverlay); the served SDK needs Android native libraries.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves a marker along a list of points in a given total time, telling a listener the distance
 * (metres) still to go after each step; 0 means the end was reached.
 */
public class MovingPointOverlay {

    public interface MoveListener {
        void move(double distance);
    }

    private static final int STEP_MS = 100;

    private final Marker marker;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LatLng> points = new ArrayList<>();
    private int totalDurationSeconds = 10;
    private MoveListener listener;
    private int index;
    private boolean moving;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!moving || points.isEmpty()) {
                return;
            }
            // Unlike the real SDK, which slides the marker smoothly along the line, this jumps it
            // between listed points; with 10 seconds and 250 points, steps = 100 and stride =
            // ceil(2.5) = 3 points per 100 ms step.
            int steps = Math.max(1, totalDurationSeconds * 1000 / STEP_MS);
            int stride = Math.max(1, (int) Math.ceil(points.size() / (double) steps));
            index = Math.min(points.size() - 1, index + stride);
            marker.setPosition(points.get(index));
            double remaining = remainingDistance();
            if (listener != null) {
                listener.move(remaining);
            }
            if (index >= points.size() - 1) {
                moving = false;
            } else {
                handler.postDelayed(this, STEP_MS);
            }
        }
    };

    public MovingPointOverlay(AMap map, Marker marker) {
        this.marker = marker;
    }

    public void setPoints(List<LatLng> list) {
        points.clear();
        points.addAll(list);
        index = 0;
        if (!points.isEmpty()) {
            marker.setPosition(points.get(0));
        }
    }

    /** Seconds the whole move takes. */
    public void setTotalDuration(int seconds) {
        totalDurationSeconds = seconds;
    }

    public void setMoveListener(MoveListener listener) {
        this.listener = listener;
    }

    public void startSmoothMove() {
        if (points.isEmpty() || moving) {
            return;
        }
        moving = true;
        handler.postDelayed(step, STEP_MS);
    }

    public void stopMove() {
        moving = false;
        handler.removeCallbacks(step);
    }

    public LatLng getPosition() {
        return marker.getPosition();
    }

    public Marker getObject() {
        return marker;
    }

    public void destroy() {
        stopMove();
        listener = null;
        points.clear();
    }

    private double remainingDistance() {
        double sum = 0;
        for (int i = index; i < points.size() - 1; i++) {
            sum += AMapUtils.calculateLineDistance(points.get(i), points.get(i + 1));
        }
        return sum;
    }
}
