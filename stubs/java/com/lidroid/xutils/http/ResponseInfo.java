// Stand-in for lidroid xUtils 2's ResponseInfo (not served by any registry): what a request gave.

package com.lidroid.xutils.http;

/**
 * Unlike xUtils, only the result is kept here, with no status code or headers.
 */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
