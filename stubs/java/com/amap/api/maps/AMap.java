// Stand-in for AMap's map controller (not served by any registry). It draws nothing: it keeps the
// markers, lines, camera and my-location fix it is given, activates the LocationSource when
// my-location is on (as the real map does), and passes long presses on its MapView to the listener.
// The app calls it from worker threads too, so it is synchronized.

package com.amap.api.maps;

import android.location.Location;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the real map, which lists only the markers inside the current screen, getMapScreenMarkers
 * here returns every added marker wherever the camera points. The my-location style and the
 * info-window adapter are stored but never read, so they change nothing. The my-location fix is
 * whatever the active LocationSource last passed in; nothing else sets it.
 */
public class AMap {
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10.0F);
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapLongClickListener onMapLongClickListener;
    private MyLocationStyle myLocationStyle;
    private int mapType = 1;
    private boolean myLocationEnabled;
    private LocationSource locationSource;
    private boolean sourceActive;
    private Location myLocation;

    private final LocationSource.OnLocationChangedListener myLocationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    synchronized (AMap.this) {
                        myLocation = location;
                    }
                }
            };

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public synchronized Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public synchronized Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public synchronized List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public synchronized List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public synchronized void clear() {
        markers.clear();
        polylines.clear();
    }

    public synchronized void moveCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target != null ? update.target : camera.target,
                update.zoom != null ? update.zoom : camera.zoom);
    }

    public synchronized CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public synchronized void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public synchronized void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public synchronized void setMapType(int type) {
        mapType = type;
    }

    public synchronized int getMapType() {
        return mapType;
    }

    public synchronized void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        LocationSource old;
        synchronized (this) {
            old = sourceActive ? locationSource : null;
            sourceActive = false;
            locationSource = source;
        }
        if (old != null) {
            old.deactivate();
        }
        updateLocationSource();
    }

    public void setMyLocationEnabled(boolean enabled) {
        synchronized (this) {
            myLocationEnabled = enabled;
        }
        updateLocationSource();
    }

    public synchronized boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public synchronized Location getMyLocation() {
        return myLocation;
    }

    // Activates the source when my-location is on, deactivates it when turned off.
    private void updateLocationSource() {
        LocationSource toActivate = null;
        LocationSource toDeactivate = null;
        synchronized (this) {
            if (myLocationEnabled && locationSource != null && !sourceActive) {
                toActivate = locationSource;
                sourceActive = true;
            } else if (!myLocationEnabled && sourceActive) {
                toDeactivate = locationSource;
                sourceActive = false;
            }
        }
        if (toActivate != null) {
            toActivate.activate(myLocationListener);
        }
        if (toDeactivate != null) {
            toDeactivate.deactivate();
        }
    }

    // Called by MapView on a long press at the given map point.
    void longClick(LatLng latLng) {
        OnMapLongClickListener listener;
        synchronized (this) {
            listener = onMapLongClickListener;
        }
        if (listener != null) {
            listener.onMapLongClick(latLng);
        }
    }

    // Called by MapView.onDestroy: the real map stops its location source then.
    void destroy() {
        LocationSource source;
        synchronized (this) {
            source = sourceActive ? locationSource : null;
            sourceActive = false;
        }
        if (source != null) {
            source.deactivate();
        }
    }
}
