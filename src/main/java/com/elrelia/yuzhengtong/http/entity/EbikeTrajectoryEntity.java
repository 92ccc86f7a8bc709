/*
 * Holds one recorded position of a vehicle with its time, as public fields mirrored by unchecked
 * accessors. A list of these, kept in the order received, forms the drawn path.
 */
package com.elrelia.yuzhengtong.http.entity;

/**
 * A point of a trajectory (/api/vehicle/history), in time order.
 */
public class EbikeTrajectoryEntity {

    public double lat;
    public double lng;
    /**
     * Named eventTime here but event_time in EbikeLocationEntity, so the two classes expect
     * different keys.
     */
    public String eventTime;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }
}
