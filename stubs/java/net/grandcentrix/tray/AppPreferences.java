// Stand-in for Tray's AppPreferences (not served by any registry): the app-wide preferences,
// kept in the SharedPreferences file "tray_app_preferences".

package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences("tray_app_preferences", Context.MODE_PRIVATE);
    }

    public boolean put(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }
}
