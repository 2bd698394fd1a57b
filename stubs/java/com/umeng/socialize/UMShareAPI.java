// Stand-in for Umeng's UMShareAPI (not served by any registry): third-party sign-in with no
// network. The platform profile is read from the Java system property cheyou.umeng.profile, a JSON
// object of the profile map, e.g. {"openid":"o1","nickname":"Li","headimgurl":"http://..."} for
// WEIXIN, {"openid":..,"screen_name":..,"profile_image_url":..} for QQ,
// {"access_token":..,"screen_name":..,"profile_image_url":..} for SINA.
// When it is set, doOauthVerify and getPlatformInfo answer onComplete with that map; when it is not
// set (the user backs out), onCancel; when it is not a JSON object, onError. Answers come on the
// main thread.

package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * The activity is ignored and no sign-in screen opens. The same property map answers every
     * platform.
     */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    // The answers do not come through activity results here, so there is nothing to pass on.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                String json = System.getProperty("cheyou.umeng.profile");
                if (json == null || json.length() == 0) {
                    listener.onCancel(platform, action);
                    return;
                }
                Map<String, String> profile = new HashMap<>();
                try {
                    JSONObject object = new JSONObject(json);
                    Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        profile.put(key, object.getString(key));
                    }
                } catch (JSONException e) {
                    listener.onError(platform, action, e);
                    return;
                }
                listener.onComplete(platform, action, profile);
            }
        });
    }
}
