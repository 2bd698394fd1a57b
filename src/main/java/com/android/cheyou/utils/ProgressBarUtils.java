package com.android.cheyou.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time, shown while a request runs and dismissed when it ends.
 */
public class ProgressBarUtils {

    /**
     * Holds the activity context of the shown dialog until it is dismissed.
     */
    private static ProgressDialog dialog;

    public static void show(Context context, String message) {
        show(context, message, true);
    }

    public static void show(Context context, String message, boolean cancelable) {
        // Any earlier dialog is closed first, so only one is ever shown.
        dismissDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // The context is not an activity window (an application context): no dialog then.
            dialog = null;
        }
    }

    public static void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }
}
