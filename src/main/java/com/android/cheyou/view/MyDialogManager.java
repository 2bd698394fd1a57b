/*
 * Shows a title-less dialog built from the recorder layout and updates its icon, level bar and
 * label while a voice clip records. showRecordingDialog must come first; every other method does
 * nothing unless the dialog is showing. dismissDialog drops the dialog, so the next
 * showRecordingDialog builds a new one.
 */
package com.android.cheyou.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.cheyou.R;

/**
 * The dialog shown while a voice clip is being recorded, with the microphone and the voice level.
 */
public class MyDialogManager {
    private final Context mContext;
    private Dialog mDialog;
    private ImageView mIcon;
    private ProgressBar mVoice;
    private TextView mLabel;

    public MyDialogManager(Context context) {
        mContext = context;
    }

    public void showRecordingDialog() {
        // Each call builds a new dialog and looks up its three views again.
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_recorder);
        mIcon = (ImageView) mDialog.findViewById(R.id.id_recorder_dialog_icon);
        mVoice = (ProgressBar) mDialog.findViewById(R.id.id_recorder_dialog_voice);
        mLabel = (TextView) mDialog.findViewById(R.id.id_recorder_dialog_label);
        mDialog.show();
    }

    public void recording() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            mVoice.setVisibility(View.VISIBLE);
            // Chinese label: recording, release to send.
            mLabel.setText("正在录音，松开发送");
        }
    }

    public void hideVoiceIcon() {
        if (mDialog != null && mDialog.isShowing()) {
            // Hides only the level bar; updateVoiceLevel makes it visible again.
            mVoice.setVisibility(View.GONE);
        }
    }

    /** level 0..29 */
    public void updateVoiceLevel(int level) {
        if (mDialog != null && mDialog.isShowing()) {
            mVoice.setVisibility(View.VISIBLE);
            mVoice.setProgress(level);
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when the dialog was not showing.
        mDialog = null;
    }
}
