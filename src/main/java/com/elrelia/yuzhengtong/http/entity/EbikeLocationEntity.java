package com.elrelia.yuzhengtong.http.entity;

/**
 * Last position of a device (/api/vehicle/location/{deviceId}). The key is event_time here;
 * address is filled in by the client after reverse geocoding.
 */
public class EbikeLocationEntity {

    public double lat;
    public double lng;
    public String event_time;
    public String address;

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

    public String getEvent_time() {
        return event_time;
    }

    public void setEvent_time(String event_time) {
        this.event_time = event_time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
