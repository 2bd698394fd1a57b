// Stand-in for AMap's DrivingRouteOverlay (not served by any registry): draws a drive path on the
// map as one polyline and can move the camera so the whole path is in view.

package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.List;

public class DrivingRouteOverlay {
    private final AMap map;
    private final DrivePath path;
    private boolean nodeIconVisible = true; // kept only: no step-node markers are drawn

    public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPoints) {
        this.map = map;
        this.path = path;
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void addToMap() {
        PolylineOptions options = new PolylineOptions().width(18.0F).color(0xFF537EDC);
        for (LatLonPoint p : path.getPolyline()) {
            options.add(new LatLng(p.getLatitude(), p.getLongitude()));
        }
        map.addPolyline(options);
    }

    public void zoomToSpan() {
        List<LatLonPoint> points = path.getPolyline();
        if (points.isEmpty()) {
            return;
        }
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLonPoint p : points) {
            minLat = Math.min(minLat, p.getLatitude());
            maxLat = Math.max(maxLat, p.getLatitude());
            minLng = Math.min(minLng, p.getLongitude());
            maxLng = Math.max(maxLng, p.getLongitude());
        }
        // Zoom z shows about 360 / 2^z degrees across a small screen; leave a margin.
        double span = Math.max(Math.max(maxLat - minLat, maxLng - minLng) * 1.5, 0.0001);
        float zoom = (float) Math.max(3.0, Math.min(19.0, Math.log(360.0 / span) / Math.log(2.0)));
        map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)));
        map.moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }
}
