// Stand-in for AMap's geocoding search (not served by any registry; the real one asks AMap's
// server). Reverse geocoding names the query point by its coordinates, e.g.
// "北纬39.90923度 东经116.39743度附近"; the answer reaches the listener on the main thread with code 1000.

package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class GeocodeSearch {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint p = query.getPoint();
        String name = String.format(Locale.US, "%s%.5f度 %s%.5f度附近",
                p.getLatitude() >= 0 ? "北纬" : "南纬", Math.abs(p.getLatitude()),
                p.getLongitude() >= 0 ? "东经" : "西经", Math.abs(p.getLongitude()));
        final RegeocodeResult result = new RegeocodeResult(query, new RegeocodeAddress(name));
        final OnGeocodeSearchListener target = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
