package com.android.cheyou;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

/** Draws a window's views, as laid out on the screen, into a PNG (under GraphicsMode NATIVE). */
public final class Screens {

    private Screens() {
    }

    public static void save(View root, String file) throws Exception {
        // Uses the root's current size, so the view must already be laid out; a zero width or
        // height makes createBitmap throw.
        int w = root.getWidth();
        int h = root.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
