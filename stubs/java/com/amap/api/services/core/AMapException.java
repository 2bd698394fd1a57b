// Stand-in for AMap search's AMapException (not served by any registry): holds the result code
// searches report on success.

package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
}
