// Stand-in for the AMap SDK (com.amap.api.services.geocoder.RegeocodeResult); the served SDK needs Android native libraries.
package com.amap.api.services.geocoder;

/**
 * Answer to a RegeocodeQuery.
 */
public class RegeocodeResult {

    private final RegeocodeQuery query;
    private final RegeocodeAddress address;

    public RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.query = query;
        this.address = address;
    }

    public RegeocodeQuery getRegeocodeQuery() {
        return query;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
