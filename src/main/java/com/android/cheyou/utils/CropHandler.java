package com.android.cheyou.utils;

import android.content.Intent;
import android.net.Uri;

/**
 * Receives the results of a camera / gallery / crop round handled by CropHelper.handleResult.
 */
public interface CropHandler {

    /** Where the picture is written and how it is processed. */
    CropParams getCropParams();

    /** The cropped picture, written to the given uri. */
    void onPhotoCropped(Uri uri);

    /** A compressed copy of the cropped picture (only when CropParams.compress); comes before onPhotoCropped. */
    void onCompressed(Uri uri);

    /**
     * The user backed out of the camera, gallery or crop screen.
     */
    void onCancel();

    /**
     * Gets a short reason. When it is called, onPhotoCropped is not.
     */
    void onFailed(String message);

    /** Starts the next step (the crop screen) for a result. */
    void handleIntent(Intent intent, int requestCode);
}
