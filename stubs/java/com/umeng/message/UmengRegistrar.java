// Stand-in for Umeng push's UmengRegistrar (not served by any registry): this install's device
// token, a random UUID made on first use and kept in the SharedPreferences file "umeng_push".

package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {
    public static synchronized String getRegistrationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("device_token", token).commit();
        }
        return token;
    }
}
