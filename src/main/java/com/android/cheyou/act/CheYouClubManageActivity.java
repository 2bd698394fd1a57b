/*
 * Loads a club by the "clubId" extra, fills the header views, and switches one fragment container
 * between events and circles, starting with circles. The name, counts, introduction and picture
 * address from the reply are kept in fields and passed to the settings page. A RESULT_OK from that
 * page closes this one. A new club picture goes from camera or gallery through the system crop
 * into a JPEG in the cache directory, then a multipart upload. The address in the reply replaces
 * the shown picture. Static fields expose the page, its fragment manager, container, empty-text
 * view and club id to code that holds no instance.
 */
package com.android.cheyou.act;

import android.app.Activity;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.fragment.ChildFfragmentClubEvent;
import com.android.cheyou.fragment.ChildFragmentCircle;
import com.android.cheyou.fragment.UploadPhotoDiaglogment;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.ProgressBarUtils;
import com.android.cheyou.view.CircleImageView;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 车友会管理页面: the club page of its creator or an administrator (extra "clubId"). It shows the
 * club as the member page does (events and circles under the tag "manager"); tapping the club picture
 * replaces it (UploadPhotoDiaglogment tag "6", /club/uploadHpBg), and the settings open in manager mode.
 */
public class CheYouClubManageActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Request codes for onActivityResult. CAMERA and GALLERY both lead on to CROP, and SETTINGS
     * returns from the settings page.
     */
    private static final int CAMERA = 1;
    private static final int GALLERY = 2;
    private static final int CROP = 3;
    private static final int SETTINGS = 10;

    /**
     * Static so the static startCamera and ChoosePhoto can start activities; the share listener's
     * toasts also use it. onResume sets it back to this page.
     */
    private static Activity activity;
    /**
     * Public statics set in onCreate. onResume restores fragmentManager and clubId, but not
     * layout_fragment or tv_none.
     */
    public static FragmentManager fragmentManager;
    public static FrameLayout layout_fragment;
    public static TextView tv_none;
    public static Long clubId;

    /**
     * Filled by getClubData. Until the reply arrives they are null, and the settings intent and
     * share action pass those values along as they are.
     */
    private String num_app, num_eve, details, url, num_mem, roomName, clubName;
    private View event_line, circle_line;
    private TextView tv_master, tv_name, tv_num, tv_content, event_tv, circle_tv;
    private CircleImageView img_clubPic, img_master;
    private ImageView img_wall;
    private ImageButton add_circle;
    /**
     * Built once in onCreate, so returning to the events tab reuses the same fragment, while the
     * circle tab creates a new one each time.
     */
    private ChildFfragmentClubEvent childFfragmentClubEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_vip_homepage);
        activity = this;
        fragmentManager = getSupportFragmentManager();
        // A missing extra gives 0, which is then sent to the server as the club id.
        clubId = getIntent().getLongExtra("clubId", 0);
        layout_fragment = (FrameLayout) findViewById(R.id.layout_fragment);
        tv_none = (TextView) findViewById(R.id.tv_none);
        add_circle = (ImageButton) findViewById(R.id.add_circle);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setShadowLayer(6, 6, 6, Color.BLACK);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_num.setShadowLayer(6, 6, 6, Color.BLACK);
        tv_content = (TextView) findViewById(R.id.tv_content);
        img_wall = (ImageView) findViewById(R.id.img_wall);
        img_clubPic = (CircleImageView) findViewById(R.id.img_clubPic);
        tv_master = (TextView) findViewById(R.id.tv_master);
        tv_master.setShadowLayer(6, 6, 6, Color.BLACK);
        img_master = (CircleImageView) findViewById(R.id.img_master);
        event_line = findViewById(R.id.ev_line);
        circle_line = findViewById(R.id.cir_line);
        event_tv = (TextView) findViewById(R.id.ev_tv);
        circle_tv = (TextView) findViewById(R.id.cir_tv);

        findViewById(R.id.join_chat_ll).setOnClickListener(this);
        findViewById(R.id.member_btn).setOnClickListener(this);
        findViewById(R.id.layout_event).setOnClickListener(this);
        findViewById(R.id.layout_cir).setOnClickListener(this);
        findViewById(R.id.club_setting).setOnClickListener(this);
        findViewById(R.id.imb_share).setOnClickListener(this);
        add_circle.setOnClickListener(this);
        img_clubPic.setOnClickListener(this);

        // Only the events fragment is prepared here; the container starts with the circles
        // fragment.
        childFfragmentClubEvent = ChildFfragmentClubEvent.getInstance(clubId);
        fragmentManager.beginTransaction()
                .replace(R.id.layout_fragment, new ChildFragmentCircle(), "manager").commit();
        getClubData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A club page opened on top replaced the shared fields; they are set back to this page.
        activity = this;
        fragmentManager = getSupportFragmentManager();
        // Read again from this page's own intent, so it matches what onCreate stored.
        clubId = getIntent().getLongExtra("clubId", 0);
    }

    private void getClubData() {
        // Dismissed again in both onSuccess and onError.
        ProgressBarUtils.show(this, "正在加载信息...", true);
        // The id goes straight into the query string; for example, clubId 42 gives "?id=42".
        RequestParams requestParams = new RequestParams(HttpAddress.GetClubData + "?id=" + clubId);
        new HttpUtilsFacade().request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("clubdata", result);
                try {
                    // getString returns the "data" value as text, which is parsed again into an
                    // object, so this works whether the server nests an object or sends a JSON
                    // string. A missing key throws, so every later assignment is skipped and the
                    // fields after it, such as num_app and num_eve, keep their earlier values.
                    JSONObject json = new JSONObject(new JSONObject(result).getString("data"));
                    clubName = json.getString("clubName");
                    num_mem = json.getString("number");
                    details = json.getString("details");
                    url = json.getString("clubPicPath");
                    roomName = json.getString("roomName");
                    tv_name.setText(clubName);
                    // "number" is text and gets the joined suffix; for example, "12" is shown as
                    // 12人加入.
                    tv_num.setText(num_mem + "人加入");
                    tv_content.setText(details);
                    tv_master.setText(json.getString("personName"));
                    // RGB_565 uses two bytes per pixel instead of four and has no transparency.
                    // Caching in memory and on disk avoids fetching both avatars again.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true)
                            .bitmapConfig(Bitmap.Config.RGB_565).build();
                    ImageLoader.getInstance().displayImage(url, img_clubPic, options);
                    ImageLoader.getInstance().displayImage(json.getString("personPic"), img_master, options);
                    showWall(json.getString("clubBgPath"));
                    num_app = json.getString("applicationRecord");
                    num_eve = json.getString("activityNumber");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try so that a parse failure still closes the progress dialog.
                ProgressBarUtils.dismissDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("clubdata", throwable.toString());
                ProgressBarUtils.dismissDialog();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * The wall picture goes through the xUtils loader, not the one used for the two avatars. It is
     * cropped to fill the view, and the default cover is shown while loading and on failure.
     */
    private void showWall(String path) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCrop(true)
                .setLoadingDrawableId(R.drawable.activity_default_cover)
                .setFailureDrawableId(R.drawable.activity_default_cover)
                .build();
        x.image().bind(img_wall, path, imageOptions);
    }

    @Override
    public void onClick(View view) {
        // One intent per click; only the branches that open another page use it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.join_chat_ll:
                intent.setClass(this, GroupChatActivity.class);
                // The chat page gets the club id under "id", together with the room and club names
                // loaded by getClubData.
                intent.putExtra("id", clubId);
                intent.putExtra("roomName", roomName);
                intent.putExtra("clubName", clubName);
                startActivity(intent);
                break;
            case R.id.member_btn:
                intent.setClass(this, CheYouMemberList.class);
                intent.putExtra("clubId", clubId);
                startActivity(intent);
                break;
            case R.id.layout_event:
                // Events tab: its header is highlighted, the circle add button is hidden, and the
                // reused events fragment replaces whatever the container held.
                event_tv.setTextColor(Color.parseColor("#44a3fc"));
                event_line.setVisibility(View.VISIBLE);
                circle_tv.setTextColor(Color.parseColor("#000000"));
                circle_line.setVisibility(View.INVISIBLE);
                add_circle.setVisibility(View.GONE);
                fragmentManager.beginTransaction()
                        .replace(R.id.layout_fragment, childFfragmentClubEvent, "manager").commit();
                break;
            case R.id.layout_cir:
                circle_tv.setTextColor(Color.parseColor("#44a3fc"));
                circle_line.setVisibility(View.VISIBLE);
                event_tv.setTextColor(Color.parseColor("#000000"));
                event_line.setVisibility(View.INVISIBLE);
                // The add button is visible only while the circle tab is active.
                add_circle.setVisibility(View.VISIBLE);
                fragmentManager.beginTransaction()
                        .replace(R.id.layout_fragment, new ChildFragmentCircle(), "manager").commit();
                break;
            case R.id.club_setting:
                intent.setClass(this, CheYouSettingsActivity.class);
                // Any type other than "MEMBER" gives the settings page its editing controls. The
                // counts are passed on as the strings the server returned.
                intent.putExtra("type", "MANAGER");
                intent.putExtra("clubId", clubId);
                intent.putExtra("clubName", clubName);
                intent.putExtra("member", num_mem);
                intent.putExtra("apply", num_app);
                intent.putExtra("event", num_eve);
                intent.putExtra("details", details);
                intent.putExtra("url", url);
                // Started for a result so that onActivityResult can close this page when a leave
                // or disband succeeds.
                startActivityForResult(intent, SETTINGS);
                break;
            case R.id.add_circle:
                intent.setClass(this, AddClubCircle.class);
                intent.putExtra("id", clubId);
                startActivity(intent);
                break;
            case R.id.img_clubPic:
                new UploadPhotoDiaglogment().show(fragmentManager, "6");
                break;
            case R.id.imb_share:
                // The share text is the shown club name and introduction on two lines. The image
                // is the club picture address loaded by getClubData, and the panel lists five
                // platforms.
                new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                        .withText(tv_name.getText().toString() + "\n" + tv_content.getText().toString())
                        .withMedia(new UMImage(this, url))
                        .withTargetUrl("http://share.example/shareList/DGShare/html/shareJoinUs.html?id=" + clubId)
                        .setCallback(umShareListener)
                        .open();
                break;
        }
    }

    /**
     * Each of the three outcomes only shows a toast, through the static activity.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, "分享失败了", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * A fixed file in the external storage root. The camera writes to it and onActivityResult
     * reads the same path, so each photo overwrites the last one.
     */
    private static File cameraFile() {
        return new File(Environment.getExternalStorageDirectory(), "clubPic.jpg");
    }

    /**
     * 拍照更换车友会图片
     */
    public static void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full photo to that file, so the result intent
        // carries no image and the file is used instead.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile()));
        // Acts on whichever club page last set the static activity.
        activity.startActivityForResult(intent, CAMERA);
    }

    /**
     * 从图库选择车友会图片
     */
    public static void ChoosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // Limits the picker to images; the chosen item comes back as data.getData().
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, GALLERY);
    }

    private void cropPhoto(Uri uri) {
        // The system crop action with return-data returns the cropped bitmap in the result extras
        // under "data" instead of as a file. That is why the output is kept small, at 150 by 150
        // with a 1:1 aspect.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code has its own test. CAMERA needs no data because the photo is in
        // cameraFile, GALLERY needs data for its Uri, and CROP accepts any result code as long as
        // extras came back.
        if (requestCode == SETTINGS && resultCode == RESULT_OK) {
            // The club was left or disbanded in the settings.
            finish();
        } else if (requestCode == CAMERA && resultCode == RESULT_OK) {
            cropPhoto(Uri.fromFile(cameraFile()));
        } else if (requestCode == GALLERY && resultCode == RESULT_OK && data != null) {
            cropPhoto(data.getData());
        } else if (requestCode == CROP && data != null && data.getExtras() != null) {
            // The bitmap is in the "data" extra because cropPhoto asked for return-data.
            Bitmap bitmap = data.getExtras().getParcelable("data");
            if (bitmap != null) {
                try {
                    // If saving throws an IOException, the upload is skipped.
                    uploadClubPic(saveBitmap(bitmap));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private File saveBitmap(Bitmap bitmap) throws IOException {
        // Fixed name in the app cache, overwritten on every change; the JPEG is written at quality
        // 100.
        File file = new File(getCacheDir(), "clubPic.jpg");
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        // Closing flushes the buffer, so the whole image is in the file before the upload reads
        // it.
        bos.close();
        return file;
    }

    private void uploadClubPic(File file) {
        // Multipart POST carrying the club id as text and the saved JPEG as the "file" part.
        RequestParams params = new RequestParams(HttpAddress.ModifyClubPic);
        params.setMultipart(true);
        params.addBodyParameter("clubId", "" + clubId);
        params.addBodyParameter("file", file);
        new HttpUtilsFacade().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("uploadHpBg", result);
                try {
                    // The reply's "data" is the new picture address. Storing it in url means later
                    // settings and shares use it.
                    url = new JSONObject(result).getString("data");
                    ImageLoader.getInstance().displayImage(url, img_clubPic);
                    Toast.makeText(activity, "车友会图片上传成功", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("uploadHpBg", ex.toString());
                Toast.makeText(activity, "车友会图片上传失败!", Toast.LENGTH_SHORT).show();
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
