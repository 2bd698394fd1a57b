// Stand-in for Umeng's ShareAction (not served by any registry). Nothing is sent anywhere: open()
// shares to the first platform of the display list, as if the user picked it on the share board
// and shared, keeps the action in ShareAction.lastShare (what was shared, readable by tests), and
// answers the callback's onResult(platform) on the main thread.

package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    public static volatile ShareAction lastShare;

    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private String text;
    private UMImage media;
    private String targetUrl;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        if (displayList.length == 0) {
            return;
        }
        platform = displayList[0];
        lastShare = this;
        final UMShareListener listener = callback;
        final SHARE_MEDIA shared = platform;
        // Only onResult is ever called here. Unlike Umeng, onError and onCancel never come.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(shared);
                }
            }
        });
    }

    public String getText() {
        return text;
    }

    public UMImage getMedia() {
        return media;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }
}
