/*
 * Decodes an image stream into a bitmap, scales it with a matrix and wraps it as an AMap marker
 * icon; a negative x factor mirrors it. transform closes the stream in a finally block, so it is
 * closed even when decoding throws.
 */
package com.android.cheyou.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Map marker pictures made from an image stream, scaled by a factor.
 */
public class ImageUtils {

    public static BitmapDescriptor reformationBitmap(InputStream inputStream, float scale) {
        return BitmapDescriptorFactory.fromBitmap(transform(inputStream, scale, scale));
    }

    /** The same picture mirrored left to right. */
    public static BitmapDescriptor reformationBitmapInverse(InputStream inputStream, float scale) {
        return BitmapDescriptorFactory.fromBitmap(transform(inputStream, -scale, scale));
    }

    private static Bitmap transform(InputStream inputStream, float scaleX, float scaleY) {
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // An undecodable stream yields null, which is passed on to fromBitmap.
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // A negative x scale flips the picture; createBitmap places the result at the origin, so
        // the mirror keeps the same size.
        matrix.postScale(scaleX, scaleY);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A scaled size that rounds below one pixel returns the bitmap unscaled, e.g. width 3 at
        // scale 0.1 gives 0.3, rounded to 0.
        if (Math.round(width * Math.abs(scaleX)) < 1 || Math.round(height * Math.abs(scaleY)) < 1) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }
}
