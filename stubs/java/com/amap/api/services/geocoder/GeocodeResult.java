// Stand-in for AMap search's GeocodeResult (not served by any registry); the app never geocodes a
// name, it only names the listener method.

package com.amap.api.services.geocoder;

public class GeocodeResult {
}
