// Stand-in for AMap's MapView (not served by any registry): a plain, empty view that owns one AMap.
// A long press is turned into the map point under the finger (Web Mercator, 256-pixel tiles, the
// camera target at the view centre) and handed to the map's long-click listener.

package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
    private final AMap map = new AMap();
    private GestureDetector gestureDetector;

    public MapView(Context context) {
        super(context);
        setUp(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUp(context);
    }

    /**
     * The options are ignored here, whereas the real MapView applies them at start-up.
     */
    public MapView(Context context, AMapOptions options) {
        super(context);
        setUp(context);
    }

    private void setUp(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                map.longClick(fromScreen(e.getX(), e.getY()));
            }
        });
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty here; the real MapView needs onCreate before it shows the map and hands the other
     * lifecycle calls to its renderer.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private LatLng fromScreen(float x, float y) {
        CameraPosition camera = map.getCameraPosition();
        double worldSize = 256.0 * Math.pow(2.0, camera.zoom);
        double centreX = (camera.target.longitude + 180.0) / 360.0 * worldSize;
        double latRad = Math.toRadians(camera.target.latitude);
        double centreY = (1.0 - Math.log(Math.tan(latRad) + 1.0 / Math.cos(latRad)) / Math.PI) / 2.0 * worldSize;
        double px = centreX + x - getWidth() / 2.0;
        double py = centreY + y - getHeight() / 2.0;
        double lng = px / worldSize * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * py / worldSize))));
        return new LatLng(lat, lng);
    }
}
