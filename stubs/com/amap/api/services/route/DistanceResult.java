// Stand-in for the AMap SDK (com.amap.api.services.route.DistanceResult); the served SDK needs Android native libraries.
package com.amap.api.services.route;

import java.util.List;

/**
 * Answer to a DistanceQuery: one item per origin.
 */
public class DistanceResult {

    private final DistanceSearch.DistanceQuery query;
    private final List<DistanceItem> items;

    public DistanceResult(DistanceSearch.DistanceQuery query, List<DistanceItem> items) {
        this.query = query;
        this.items = items;
    }

    public DistanceSearch.DistanceQuery getDistanceQuery() {
        return query;
    }

    public List<DistanceItem> getDistanceResults() {
        return items;
    }
}
