// Stand-in for AMap's AMapOptions (not served by any registry): start-up options of a MapView.

package com.amap.api.maps;

public class AMapOptions {
}
