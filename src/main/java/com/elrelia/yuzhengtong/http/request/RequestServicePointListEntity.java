/*
 * Paged service-point query around a latitude and longitude. labelId is boxed so it can be left
 * null.
 */
package com.elrelia.yuzhengtong.http.request;

public class RequestServicePointListEntity {

    public Integer labelId;
    public int pageNumber;
    public double lat;
    public double lng;

    public RequestServicePointListEntity(Integer labelId, int pageNumber, double lat, double lng) {
        this.labelId = labelId;
        this.pageNumber = pageNumber;
        this.lat = lat;
        this.lng = lng;
    }
}
