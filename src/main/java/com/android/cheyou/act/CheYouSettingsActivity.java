/*
 * Builds the settings screen from intent extras alone. For "MEMBER" it hides every editing control
 * and wires only the leave button. For any other type it adds a row of tabs: members and
 * applications are fragments swapped into one container, and teams are loaded into a list whose
 * adapter is shared through a static field. The club picture, background and team cover all follow
 * one path: camera or gallery, a system crop that returns a bitmap, a JPEG in the cache directory,
 * a multipart upload, and the returned address shown in place. Leaving or disbanding ends with
 * setResult(RESULT_OK) and finish.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.adapter.EventAdapter;
import com.android.cheyou.bean.ErrorBean;
import com.android.cheyou.bean.Event;
import com.android.cheyou.fragment.MemberChildFragment;
import com.android.cheyou.fragment.NewMemberChildFragment;
import com.android.cheyou.fragment.UploadPhotoDiaglogment;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.view.CircleImageView;
import com.android.cheyou.view.MyListView;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 车友会设置. Extras: type ("MEMBER" from the member page, "MANAGER" from the manager page),
 * clubId, clubName, member, apply, event (counts), details, url (club picture). Everyone sees the
 * club's details and counts and can leave the club; a manager also changes the picture,
 * background and introduction, manages members and applications, the club's teams (cover and
 * dissolving) and disbands the club.
 */
public class CheYouSettingsActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Request codes: the first three serve the club picture or background, the next three a team
     * cover. Each camera or gallery result is followed by the matching crop code.
     */
    private static final int CAMERA = 1;
    private static final int GALLERY = 2;
    private static final int CROP = 3;
    private static final int CAMERA_EVENT = 4;
    private static final int GALLERY_EVENT = 5;
    private static final int CROP_EVENT = 6;
    /**
     * Values for picType, unrelated to the request codes that share their numbers; uploadPicture
     * treats 0 as a team cover.
     */
    private static final int PICTURE = 1;
    private static final int BACKGROUND = 2;

    /**
     * Static so the static photo starters can reach this page; each onCreate overwrites them.
     */
    public static Long clubId;
    public static Activity activity;
    public static FragmentManager fragmentManager;
    /** The team list's adapter; CancelEventActivity removes the dissolved team through it. */
    static EventAdapter eventAdapter;

    /**
     * Compared only with "MEMBER"; any other value, null included, gets the manager controls.
     */
    private String type;
    /** Which picture the next crop replaces: PICTURE or BACKGROUND. */
    private int picType;
    private CircleImageView img_club_pic;
    private ImageView img_club_bg;
    private EditText et_details;
    private TextView tv_member_num, tv_apply_num, tv_event_num;
    private FrameLayout layout_member;
    private MyListView event_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cheyou_settings);
        activity = this;
        fragmentManager = getSupportFragmentManager();
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // A missing extra gives 0, which is then sent as the club id.
        clubId = intent.getLongExtra("clubId", 0);

        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_club_pic = (CircleImageView) findViewById(R.id.img_club_pic);
        img_club_bg = (ImageView) findViewById(R.id.img_club_bg);
        TextView tv_club_name = (TextView) findViewById(R.id.tv_club_name);
        et_details = (EditText) findViewById(R.id.et_details);
        tv_member_num = (TextView) findViewById(R.id.tv_member_num);
        tv_apply_num = (TextView) findViewById(R.id.tv_apply_num);
        tv_event_num = (TextView) findViewById(R.id.tv_event_num);
        layout_member = (FrameLayout) findViewById(R.id.layout_member);
        event_list = (MyListView) findViewById(R.id.event_list);
        Button btn_change_pic = (Button) findViewById(R.id.btn_change_pic);
        Button btn_change_bg = (Button) findViewById(R.id.btn_change_bg);
        Button btn_save_details = (Button) findViewById(R.id.btn_save_details);
        Button btn_quit = (Button) findViewById(R.id.btn_quit);
        Button btn_disband = (Button) findViewById(R.id.btn_disband);
        LinearLayout layout_manage = (LinearLayout) findViewById(R.id.layout_manage);

        tv_club_name.setText(intent.getStringExtra("clubName"));
        et_details.setText(intent.getStringExtra("details"));
        // The counts arrive as strings and are shown inside the labels; for example, member "12"
        // gives 成员(12), and a missing extra shows "null".
        tv_member_num.setText("成员(" + intent.getStringExtra("member") + ")");
        tv_apply_num.setText("申请(" + intent.getStringExtra("apply") + ")");
        tv_event_num.setText("活动(" + intent.getStringExtra("event") + ")");
        String url = intent.getStringExtra("url");
        // Only the club picture comes from the extras; the background view stays empty until a new
        // background is uploaded.
        if (url != null) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoader.getInstance().displayImage(url, img_club_pic, options);
        }
        // Leaving is offered in both modes, so its listener is set before the member return.
        btn_quit.setOnClickListener(this);

        if ("MEMBER".equals(type)) {
            // A member only reads the settings.
            et_details.setEnabled(false);
            btn_change_pic.setVisibility(View.GONE);
            btn_change_bg.setVisibility(View.GONE);
            btn_save_details.setVisibility(View.GONE);
            layout_manage.setVisibility(View.GONE);
            btn_disband.setVisibility(View.GONE);
            // Returning here skips the listeners below, so the count labels do nothing for a
            // member.
            return;
        }
        btn_change_pic.setOnClickListener(this);
        btn_change_bg.setOnClickListener(this);
        btn_save_details.setOnClickListener(this);
        btn_disband.setOnClickListener(this);
        tv_member_num.setOnClickListener(this);
        tv_apply_num.setOnClickListener(this);
        tv_event_num.setOnClickListener(this);
        // The manager view opens on the members tab.
        showTab(R.id.tv_member_num);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change_pic:
                // picType is read after the camera or gallery round trip to choose the crop shape
                // and the upload address; both buttons open the same dialog tag.
                picType = PICTURE;
                new UploadPhotoDiaglogment().show(fragmentManager, "8");
                break;
            case R.id.btn_change_bg:
                picType = BACKGROUND;
                new UploadPhotoDiaglogment().show(fragmentManager, "8");
                break;
            case R.id.btn_save_details:
                // The trimmed text is sent even when it is empty.
                updateDetails(et_details.getText().toString().trim());
                break;
            case R.id.tv_member_num:
            case R.id.tv_apply_num:
            case R.id.tv_event_num:
                showTab(v.getId());
                break;
            case R.id.btn_quit:
                confirm("确定退出该车友会？", HttpAddress.SignOutClub, "已退出车友会");
                break;
            case R.id.btn_disband:
                confirm("确定解散该车友会？解散后不可恢复。", HttpAddress.DisbandClub, "车友会已解散");
                break;
        }
    }

    /**
     * Members, applications or the club's teams below the counts.
     */
    private void showTab(int id) {
        // Only the tab whose id was passed gets the highlight colour.
        tv_member_num.setTextColor(Color.parseColor(id == R.id.tv_member_num ? "#44a3fc" : "#000000"));
        tv_apply_num.setTextColor(Color.parseColor(id == R.id.tv_apply_num ? "#44a3fc" : "#000000"));
        tv_event_num.setTextColor(Color.parseColor(id == R.id.tv_event_num ? "#44a3fc" : "#000000"));
        if (id == R.id.tv_event_num) {
            layout_member.setVisibility(View.GONE);
            event_list.setVisibility(View.VISIBLE);
            // Loaded again each time the tab is chosen.
            getClubEvents();
        } else {
            event_list.setVisibility(View.GONE);
            layout_member.setVisibility(View.VISIBLE);
            // A new fragment each time, so the member or application list starts fresh.
            fragmentManager.beginTransaction().replace(R.id.layout_member,
                    id == R.id.tv_member_num ? new MemberChildFragment() : new NewMemberChildFragment()).commit();
        }
    }

    private void getClubEvents() {
        RequestParams params = new RequestParams(HttpAddress.GetClubEvents + "?clubId=" + clubId);
        new HttpUtilsFacade().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("clubTeam", result);
                List<Event.DataEntity> events = new Gson().fromJson(result, Event.class).getData();
                // With no teams only the toast is shown; any earlier adapter stays in place.
                if (events == null || events.isEmpty()) {
                    Toast.makeText(activity, "该车友会下暂无活动", Toast.LENGTH_SHORT).show();
                    return;
                }
                eventAdapter = new EventAdapter(activity, events, 1);
                event_list.setAdapter(eventAdapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("clubTeam", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void updateDetails(String details) {
        Map<String, String> map = new HashMap<>();
        // Sent as a JSON body with the string keys clubId and details, for example clubId 7 as
        // "7".
        map.put("clubId", "" + clubId);
        map.put("details", details);
        RequestParams params = new RequestParams(HttpAddress.UpClubDetails);
        params.setAsJsonContent(true);
        params.setBodyContent(new JSONObject(map).toString());
        new HttpUtilsFacade().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Toast.makeText(activity, "简介已保存", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showError(ex, "简介保存失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Asks, then leaves or disbands the club; afterwards the club page closes too.
     */
    private void confirm(String title, final String address, final String done) {
        // Nothing is sent until the positive button is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Leaving and disbanding use the same GET form; the caller chooses the address.
                RequestParams params = new RequestParams(address + "?clubId=" + clubId);
                new HttpUtilsFacade().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Toast.makeText(activity, done, Toast.LENGTH_SHORT).show();
                        // Only the member flow notifies VipHomePageActivity's handler, and only if
                        // one is set.
                        if ("MEMBER".equals(type) && VipHomePageActivity.handler != null) {
                            VipHomePageActivity.handler.sendEmptyMessage(0);
                        }
                        // The result is set before finish, so it reaches the caller's
                        // onActivityResult.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        showError(ex, "操作失败");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }
        });
        // A null listener means the negative button only closes the dialog.
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    private void showError(Throwable ex, String text) {
        Log.v("CheYouSettings", ex.toString());
        // For an HTTP error the response body is parsed as ErrorBean, and its reason replaces the
        // default text. Other errors, and bodies without a reason, keep the default.
        if (ex instanceof HttpException) {
            ErrorBean errorBean = new Gson().fromJson(((HttpException) ex).getResult(), ErrorBean.class);
            if (errorBean != null && errorBean.getErrorReason() != null) {
                text = errorBean.getErrorReason();
            }
        }
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    private static File cameraFile(String name) {
        // Fixed names in the external storage root; each new photo overwrites the last.
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    /** 拍照更换车友会头像或背景 (tag "8") */
    public static void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full photo to this file, and onActivityResult reads the same path
        // back.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile("clubSetting.jpg")));
        activity.startActivityForResult(intent, CAMERA);
    }

    /** 从图库选择车友会头像或背景 (tag "8") */
    public static void ChoosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, GALLERY);
    }

    /** 拍照更换活动封面 (tag "7", the team is EventAdapter.eventId) */
    public static void startCamera1() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile("clubEvent.jpg")));
        activity.startActivityForResult(intent, CAMERA_EVENT);
    }

    /** 从图库选择活动封面 (tag "7") */
    public static void ChoosePhoto1() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, GALLERY_EVENT);
    }

    private void cropPhoto(Uri uri, boolean square, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Square is 1:1 at 150 by 150 for the club picture. Otherwise the aspect is 50:19 at 340
        // by 129, a close match (about 2.63 to 1), for backgrounds and team covers.
        intent.putExtra("aspectX", square ? 1 : 50);
        intent.putExtra("aspectY", square ? 1 : 19);
        intent.putExtra("outputX", square ? 150 : 340);
        intent.putExtra("outputY", square ? 150 : 129);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAMERA:
                if (resultCode == RESULT_OK) {
                    // picType chooses the shape: PICTURE gives the square crop, BACKGROUND the
                    // wide one.
                    cropPhoto(Uri.fromFile(cameraFile("clubSetting.jpg")), picType == PICTURE, CROP);
                }
                break;
            case GALLERY:
                if (resultCode == RESULT_OK && data != null) {
                    cropPhoto(data.getData(), picType == PICTURE, CROP);
                }
                break;
            case CAMERA_EVENT:
                if (resultCode == RESULT_OK) {
                    cropPhoto(Uri.fromFile(cameraFile("clubEvent.jpg")), false, CROP_EVENT);
                }
                break;
            case GALLERY_EVENT:
                if (resultCode == RESULT_OK && data != null) {
                    cropPhoto(data.getData(), false, CROP_EVENT);
                }
                break;
            case CROP:
            case CROP_EVENT:
                // Crops are handled whatever the result code, as long as a bitmap came back.
                if (data != null && data.getExtras() != null) {
                    Bitmap bitmap = data.getExtras().getParcelable("data");
                    if (bitmap != null) {
                        // A club crop passes picType on; a team crop passes 0, which uploads a
                        // cover for EventAdapter.eventId.
                        uploadPicture(requestCode == CROP ? picType : 0, bitmap);
                    }
                }
                break;
        }
    }

    /**
     * Uploads the club picture (PICTURE), background (BACKGROUND) or, for 0, the cover of the
     * team EventAdapter.eventId; the reply's data is the new address, shown at once.
     */
    private void uploadPicture(final int which, Bitmap bitmap) {
        // The same cache file serves every upload and is overwritten each time. If writing fails,
        // the method returns without uploading.
        File file = new File(getCacheDir(), "clubUpload.jpg");
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        RequestParams params;
        if (which == PICTURE) {
            params = new RequestParams(HttpAddress.UpClubPic);
            params.addBodyParameter("clubId", "" + clubId);
        } else if (which == BACKGROUND) {
            params = new RequestParams(HttpAddress.UpClubBg);
            params.addBodyParameter("clubId", "" + clubId);
        } else {
            params = new RequestParams(HttpAddress.ReviseEventBG);
            // EventAdapter.eventId is read at upload time, not when the picture was chosen.
            params.addBodyParameter("id", "" + EventAdapter.eventId);
        }
        // Multipart, so the JPEG travels as the "file" part next to the id field.
        params.setMultipart(true);
        params.addBodyParameter("file", file);
        new HttpUtilsFacade().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("uploadPicture", result);
                try {
                    String path = new JSONObject(result).getString("data");
                    // These options are used only when a background is shown.
                    ImageOptions options = new ImageOptions.Builder()
                            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                            .setLoadingDrawableId(R.drawable.activity_default_cover)
                            .setFailureDrawableId(R.drawable.activity_default_cover).build();
                    if (which == PICTURE) {
                        ImageLoader.getInstance().displayImage(path, img_club_pic);
                    } else if (which == BACKGROUND) {
                        x.image().bind(img_club_bg, path, options);
                    } else if (eventAdapter != null) {
                        eventAdapter.ChangeEventBg(event_list, path);
                    }
                    Toast.makeText(activity, "图片上传成功", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows the server's error reason if there is one, otherwise this text.
                showError(ex, "图片上传失败!");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
