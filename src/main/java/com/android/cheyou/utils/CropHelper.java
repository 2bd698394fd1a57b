/*
 * Runs the photo round for a CropHandler: builds camera, gallery and crop intents that all point
 * at CropParams.uri, then routes each activity result through handleResult. A camera result either
 * opens the crop screen on the same file or is delivered at once; a crop result is delivered from
 * the params file, or from the returned data uri when that file is empty. deliver can first write
 * a compressed JPEG copy into the crop cache folder. That folder is static state set by
 * cacheDir(Context), and clearCacheDir does nothing until it has been set.
 */
package com.android.cheyou.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera / gallery / crop round for a CropHandler. The camera (request 128) writes to
 * CropParams.uri, which is then cropped in place; the gallery pick with crop and the crop screen
 * answer with request 127, and the result goes to CropHandler.onPhotoCropped.
 */
public class CropHelper {

    public static final String TAG = "CropHelper";
    public static final int REQUEST_CROP = 127;
    public static final int REQUEST_CAMERA = 128;

    /**
     * Last folder returned by cacheDir(Context); null until that runs.
     */
    private static File cacheDir;

    /** The folder of the crop cache files (app cache on external storage when there is one). */
    static File cacheDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        // Reassigned on every call, so clearCacheDir works on the folder of the latest call.
        cacheDir = new File(base, "crop");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /** Deletes the files of the crop cache folder. */
    public static void clearCacheDir() {
        if (cacheDir == null || !cacheDir.isDirectory()) {
            return;
        }
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.delete()) {
                    Log.w(TAG, "cannot delete " + file);
                }
            }
        }
    }

    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        if (handler == null) {
            return;
        }
        // A cancel is reported; any other code that is not RESULT_OK is dropped without a
        // callback.
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        CropParams params = handler.getCropParams();
        if (params == null) {
            handler.onFailed("CropParams is null");
            return;
        }
        // Request codes other than these two are ignored.
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (params.enable) {
                    // The crop screen reads and writes the same file uri, so the camera picture is
                    // cropped in place and the answer comes back as REQUEST_CROP.
                    handler.handleIntent(buildCropFromUriIntent(params), REQUEST_CROP);
                } else {
                    deliver(handler, params, params.uri);
                }
                break;
            case REQUEST_CROP:
                Uri uri = params.uri;
                // A picker that ignores the crop extras answers with the picked picture instead.
                if (!hasFile(uri) && data != null && data.getData() != null) {
                    uri = data.getData();
                }
                deliver(handler, params, uri);
                break;
        }
    }

    public static Intent buildCameraIntent(CropParams params) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
        return intent;
    }

    public static Intent buildGalleryIntent(CropParams params) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (params.enable) {
            putCropExtras(intent, params);
        }
        return intent;
    }

    public static Intent buildCropFromUriIntent(CropParams params) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(params.uri, "image/*");
        putCropExtras(intent, params);
        return intent;
    }

    private static void putCropExtras(Intent intent, CropParams params) {
        // return-data false has the crop screen write to EXTRA_OUTPUT rather than put a bitmap in
        // the result intent.
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    private static void deliver(CropHandler handler, CropParams params, Uri uri) {
        if (uri == null) {
            handler.onFailed("no picture");
            return;
        }
        if (params.compress) {
            Uri compressed = compress(params, uri);
            if (compressed == null) {
                handler.onFailed("cannot compress the picture");
                return;
            }
            // The compressed copy reaches onCompressed first; if compressing fails, onPhotoCropped
            // is not called.
            handler.onCompressed(compressed);
        }
        handler.onPhotoCropped(uri);
    }

    private static Uri compress(CropParams params, Uri uri) {
        Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(params.context, uri);
        if (bitmap == null) {
            return null;
        }
        // The time in milliseconds keeps files from successive rounds apart.
        File file = new File(cacheDir(params.context), "compressed_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG quality 80 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static boolean hasFile(Uri uri) {
        // A uri counts only when it is a file uri whose file holds data; a missing file has length
        // 0, and content uris are always false.
        return uri != null && "file".equals(uri.getScheme()) && new File(uri.getPath()).length() > 0;
    }
}
