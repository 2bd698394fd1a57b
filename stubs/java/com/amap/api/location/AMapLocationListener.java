// Stand-in for AMap's AMapLocationListener (not served by any registry).

package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
