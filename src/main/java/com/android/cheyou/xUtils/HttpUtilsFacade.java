package com.android.cheyou.xUtils;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One entry point for the app's HTTP requests. Once the user is logged in, every request carries
 * the user's persistenceKey header, by which the server knows the person.
 */
public class HttpUtilsFacade {

    /**
     * This is shared by every instance. While it is null, requests go out without the header.
     */
    public static String persistenceKey;

    public <T> Callback.Cancelable request(HttpMethod method, RequestParams params, Callback.CommonCallback<T> callback) {
        if (persistenceKey != null) {
            // The header is added to the caller's params object, so it is sent on this request
            // whoever built the params.
            params.addHeader("persistenceKey", persistenceKey);
        }
        return x.http().request(method, params, callback);
    }
}
