// Stand-in for AMap search's RegeocodeQuery (not served by any registry): the point to name.

package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;

    /**
     * Radius and latLonType are ignored here; AMap uses them for the search range and the
     * coordinate system.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
