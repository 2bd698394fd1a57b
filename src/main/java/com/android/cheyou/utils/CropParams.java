package com.android.cheyou.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Settings of one photo round: the cache file the camera and the crop screen write to (uri), whether
 * the picture is cropped (enable) and whether a compressed copy is made (compress).
 */
public class CropParams {

    public Uri uri;
    public boolean enable = true;
    public boolean compress = false;
    Context context;

    public CropParams(Context context) {
        // Holds the application context, so no activity is kept alive by these settings.
        this.context = context.getApplicationContext();
        File dir = CropHelper.cacheDir(context);
        // A new name for each instance. The file itself is created by the camera or crop screen
        // that writes to it.
        uri = Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
    }
}
