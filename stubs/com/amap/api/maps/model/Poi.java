// Stand-in for the AMap SDK (com.amap.api.maps.model.Poi); the served SDK needs Android native libraries.
package com.amap.api.maps.model;

/**
 * A named place: name, coordinates and AMap place id.
 */
public class Poi {

    private final String name;
    private final LatLng coordinate;
    private final String poiId;

    public Poi(String name, LatLng coordinate, String poiId) {
        this.name = name;
        this.coordinate = coordinate;
        this.poiId = poiId;
    }

    public String getName() {
        return name;
    }

    public LatLng getCoordinate() {
        return coordinate;
    }

    public String getPoiId() {
        return poiId;
    }
}
