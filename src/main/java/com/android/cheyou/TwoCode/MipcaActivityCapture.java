/*
 * Runs the camera preview on a SurfaceView and tries to read a QR code from every preview frame,
 * then hands the text back to the caller and closes. The camera opens only when the activity is
 * resumed, the surface exists and the camera permission is granted; onResume, surfaceCreated and
 * the permission answer each try, and openCamera ignores repeat calls while a camera is held.
 * Frames reach decodeFrame through the preview callback, and the first successful decode sets
 * done, releases the camera and finishes with RESULT_OK.
 */
package com.android.cheyou.TwoCode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.cheyou.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * The QR scanner: shows the camera preview and decodes its frames until a QR code is read, then
 * returns its text to the caller under the extra "result" (RESULT_OK).
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String RESULT = "result";
    private static final int CAMERA_PERMISSION = 1;

    private SurfaceView preview_view;
    private TextView tv_hint;
    private Camera camera;
    private boolean hasSurface;
    private boolean done;
    private int previewWidth;
    private int previewHeight;
    /**
     * One reader is configured once in onCreate and reused for every frame; decodeFrame resets it
     * after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        preview_view = (SurfaceView) findViewById(R.id.preview_view);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        // Limiting the formats to QR_CODE keeps each per-frame attempt from trying every other
        // barcode format.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = preview_view.getHolder();
        // When the surface survived the pause its callback is still registered, so surfaceCreated
        // will not fire again and the camera must be opened here.
        if (hasSurface) {
            openCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        // Without a surface the callback was added in onResume; removing it here keeps the next
        // onResume from registering it a second time.
        if (!hasSurface) {
            preview_view.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The hasSurface guard keeps a repeated creation notice from reopening the camera.
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        // Several callers reach this method, so an already open camera ends it without touching
        // the running preview.
        if (camera != null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The request returns at once; onRequestPermissionsResult opens the camera later if
            // the user grants it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                tv_hint.setText("没有可用的相机");
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // The preview size is read after setParameters so decodeFrame uses the dimensions the
            // camera actually delivers frames in.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            // This rotates only what is shown for a portrait screen; the frame bytes given to
            // onPreviewFrame keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.v("MipcaActivityCapture", "camera: " + e);
            tv_hint.setText("无法打开相机");
            // A camera opened before the failure is released and camera reset to null, so a later
            // call can try again.
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before stopping so no further frames reach decodeFrame after
            // the camera is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Without a surface nothing can show the preview yet; surfaceCreated will open the
            // camera once it exists.
            if (hasSurface) {
                openCamera(preview_view.getHolder());
            }
        } else {
            // Also reached for any other request code or an empty result array, such as a
            // cancelled permission dialog.
            tv_hint.setText("没有相机权限，无法扫描");
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        decodeFrame(data, previewWidth, previewHeight);
    }

    /**
     * Decodes one NV21 preview frame. When it holds a QR code, the scan ends with its text as the
     * result; returns the text, or null when the frame has no readable code.
     */
    public String decodeFrame(byte[] data, int width, int height) {
        // done stays true after the first success, so frames still queued before the camera
        // stopped are ignored.
        if (done || data == null) {
            return null;
        }
        // The luminance source covers the whole frame (offset 0,0, full width and height) and is
        // not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        Result result;
        try {
            // A frame without a readable code throws, which counts as no result rather than an
            // error.
            result = reader.decodeWithState(bitmap);
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs on success and failure alike, clearing the reader's state before the next
            // frame.
            reader.reset();
        }
        done = true;
        closeCamera();
        Intent intent = new Intent();
        intent.putExtra(RESULT, result.getText());
        setResult(RESULT_OK, intent);
        finish();
        return result.getText();
    }
}
