// Stand-in for AMap's location client (not served by any registry). The device's fix is read, at
// each delivery, from Java system properties:
//   cheyou.location.lat, cheyou.location.lng  the fix in degrees (both needed)
//   cheyou.location.city                      the city of the fix (optional)
// With no fix set the listener gets an AMapLocation with error code 12 and no position.
// Fixes reach the listener on the main thread: once after startLocation(), then every 2 seconds
// unless the option asks for one-shot locating, until onDestroy().

package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                mainHandler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(readFix());
            }
        }
    };

    /**
     * The context is neither kept nor used here; the real client needs it to reach the device's
     * location service.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            mainHandler.post(deliver);
        }
    }

    public void onDestroy() {
        started = false;
        mainHandler.removeCallbacks(deliver);
        listener = null;
    }

    private static AMapLocation readFix() {
        AMapLocation location = new AMapLocation("lbs");
        try {
            double lat = Double.parseDouble(System.getProperty("cheyou.location.lat", ""));
            double lng = Double.parseDouble(System.getProperty("cheyou.location.lng", ""));
            location.setLatitude(lat);
            location.setLongitude(lng);
            location.setTime(System.currentTimeMillis());
            location.setLocationType(1);
            location.setCity(System.getProperty("cheyou.location.city", ""));
        } catch (NumberFormatException e) {
            location.setErrorCode(12);
            location.setErrorInfo("no location fix (set cheyou.location.lat and cheyou.location.lng)");
        }
        return location;
    }
}
