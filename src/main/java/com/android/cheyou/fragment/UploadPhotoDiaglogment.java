/*
 * Shows a dialog anchored to the bottom of the screen, with take-photo, choose-photo and cancel
 * buttons. Either photo button asks EasyPermission for camera and storage access under its own
 * request code, then closes the dialog. When a grant comes back, the request code picks the camera
 * or the choose-photo path, and the tag the dialog was shown with picks which screen's static
 * starter is called. A denial shows a toast and hands the denied permissions to EasyPermission's
 * never-ask-again check.
 */
package com.android.cheyou.fragment;

import android.Manifest;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.act.CheYouClubManageActivity;
import com.android.cheyou.act.CheYouSettingsActivity;
import com.android.cheyou.act.CreateClubActivity;
import com.android.cheyou.act.EventCreateActivity;
import com.android.cheyou.act.GroupChatActivity;
import com.android.cheyou.act.OwnerCertificationActivity;
import com.android.cheyou.act.PersonSettingActivity;
import com.android.cheyou.act.TripDetailsActivity2;
import com.android.cheyou.permission.EasyPermission;

import java.util.List;

public class UploadPhotoDiaglogment extends DialogFragment implements View.OnClickListener ,EasyPermission.PermissionCallback {
    private Button tv_take_photo;
    private Button tv_choose_photo;
    private Button tv_cancel;

    private int type;
    /** The tag, kept for the permission answer, which may come after the dialog has closed. */
    private String tag;
    /**
     * The two codes let onPermissionGranted tell which button started the request; both buttons
     * ask for the same pair in sPermissions.
     */
    private static final int CAMERA_PERMISSION = 1024;
    private static final int READ_PERMISSION = 1025;
    private static final String[] sPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle has to run here, before the dialog is built, for STYLE_NO_TITLE to drop the
        // title area.
        setStyle(STYLE_NO_TITLE, 0);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_upload_photo, container, false);
        Log.v("type", getTag());
        tag = getTag();
        tv_take_photo = (Button) view.findViewById(R.id.tv_take_photo);
        tv_choose_photo = (Button) view.findViewById(R.id.tv_choose_photo);
        tv_cancel = (Button) view.findViewById(R.id.tv_cancel);

        tv_choose_photo.setOnClickListener(this);
        tv_take_photo.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);//获取分辨率类（含密度）
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows around
        // the buttons.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();//获得Window布局参数
        lp.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(lp);//设置显示位置
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                this.dismiss();
                break;
            case R.id.tv_take_photo:
                // The request goes out first and the dialog closes right after, whatever the
                // answer turns out to be; the outcome is handled in the callbacks below.
                EasyPermission.with(this)
                        .addRequestCode(CAMERA_PERMISSION)
                        .permissions(sPermissions)
                        .rationale("没有授权!")
                        .request();
                dismiss();

                break;
            case R.id.tv_choose_photo:
                EasyPermission.with(this)
                        .addRequestCode(READ_PERMISSION)
                        .permissions(sPermissions)
                        .rationale("没有授权!")
                        .request();
                dismiss();

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // delegate the permission handling to EasyPermission
        EasyPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        // The request code picks the action: 1024 leads to the camera starters and 1025 to the
        // ChoosePhoto starters; any other code does nothing.
        if (requestCode == CAMERA_PERMISSION) {
            cameraPermissionGranted();

        } else if (requestCode == READ_PERMISSION) {
            readPermissionGranted();

        }

    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        // The toast takes its context from the cancel button, which was kept in a field, so this
        // needs onCreateView to have run first.
        Toast.makeText(tv_cancel.getContext(), "未授权", Toast.LENGTH_SHORT).show();
        EasyPermission.checkDeniedPermissionsNeverAskAgain(this, "该设备没有授权,请去设置里授权!", perms);


    }

    /**
     * Parses the tag again in each branch; a null or non-numeric tag makes Integer.parseInt throw
     * NumberFormatException. Example: tag "9" fails the checks for 1 to 5 and calls
     * TripDetailsActivity2.startCamera. Tags 7 and 8 both go to CheYouSettingsActivity, to
     * startCamera1 and startCamera. A number with no branch, such as 10, does nothing.
     */
    private void cameraPermissionGranted() {
        if (Integer.parseInt(tag) == 1) {
            MyselfFragment.startCamera();
        } else if (Integer.parseInt(tag) == 2) {
            PersonSettingActivity.startCamera();

        } else if (Integer.parseInt(tag) == 3) {
            EventCreateActivity.startCamera();

        } else if (Integer.parseInt(tag) == 4) {
            OwnerCertificationActivity.startCamera();
        } else if (Integer.parseInt(tag) == 5) {
            CreateClubActivity.startCamera();

        } else if (Integer.parseInt(tag) == 9) {
            TripDetailsActivity2.startCamera();
        } else if (Integer.parseInt(tag) == 6) {
            CheYouClubManageActivity.startCamera();
        } else if (Integer.parseInt(tag) == 7) {
            CheYouSettingsActivity.startCamera1();
        } else if (Integer.parseInt(tag) == 8) {
            CheYouSettingsActivity.startCamera();
        } else if (Integer.parseInt(tag) == 20) {
            GroupChatActivity.startCamera();
        }

    }

    /**
     * Uses the same tag numbers as cameraPermissionGranted but calls each screen's ChoosePhoto,
     * with tag 7 going to ChoosePhoto1; a new caller's tag needs a branch in both methods.
     */
    private void readPermissionGranted() {
        if (Integer.parseInt(tag) == 1) {
            MyselfFragment.ChoosePhoto();

        } else if (Integer.parseInt(tag) == 2) {
            PersonSettingActivity.ChoosePhoto();

        } else if (Integer.parseInt(tag) == 3) {
            EventCreateActivity.ChoosePhoto();

        } else if (Integer.parseInt(tag) == 4) {
            OwnerCertificationActivity.ChoosePhoto();

        } else if (Integer.parseInt(tag) == 5) {
            CreateClubActivity.ChoosePhoto();


        } else if (Integer.parseInt(tag) == 9) {
            TripDetailsActivity2.ChoosePhoto();

        } else if (Integer.parseInt(tag) == 6) {
            CheYouClubManageActivity.ChoosePhoto();

        } else if (Integer.parseInt(tag) == 7) {
            CheYouSettingsActivity.ChoosePhoto1();

        } else if (Integer.parseInt(tag) == 8) {
            CheYouSettingsActivity.ChoosePhoto();

        } else if (Integer.parseInt(tag) == 20) {
            GroupChatActivity.ChoosePhoto();

        }
    }
}
