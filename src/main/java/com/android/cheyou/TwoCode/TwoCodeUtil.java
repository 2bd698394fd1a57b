/*
 * Turns text into a QR code bitmap by letting the zxing writer build a bit matrix and painting
 * each module black or white into an ARGB_8888 bitmap.
 */
package com.android.cheyou.TwoCode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws QR codes.
 */
public class TwoCodeUtil {

    /**
     * A black-on-white QR code of the text, w by h pixels; null if the text cannot be encoded.
     */
    public static Bitmap createQRImage(String text, int w, int h) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // The size is read back from the matrix, so the bitmap matches what the writer produced
        // rather than trusting w and h.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row: in a 200 wide matrix the module at x 3, y 2 goes
                // to index 2 * 200 + 3 = 403.
                pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
