// Stand-in for the AMap SDK (com.amap.api.services.route.DistanceItem); the served SDK needs Android native libraries.
package com.amap.api.services.route;

/**
 * Distance from one origin to the destination.
 */
public class DistanceItem {

    private int originId;
    private int destId;
    private float distance;
    private float duration;

    public int getOriginId() {
        return originId;
    }

    public void setOriginId(int originId) {
        this.originId = originId;
    }

    public int getDestId() {
        return destId;
    }

    public void setDestId(int destId) {
        this.destId = destId;
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /** Seconds. */
    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }
}
