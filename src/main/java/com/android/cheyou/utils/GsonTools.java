/*
 * Parses a JSON string into an instance of the given class using a new Gson.
 */
package com.android.cheyou.utils;

import com.google.gson.Gson;

public class GsonTools {

    public GsonTools() {
    }

    public static <T> T changeGsonToBean(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
