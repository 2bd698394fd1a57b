/*
 * Collects a new club's name, introduction, region, brand, model and picture, posts them as JSON
 * to the create-club address, then opens the invitation screen with the club id from the reply.
 * The region, brand and model views are public statics that other screens write into, and
 * createClub reads their text as it stands, splitting the region at its first space into province
 * and city. A picture comes from the camera or the gallery, goes through the system crop action,
 * is saved as a JPEG in the cache directory and uploaded on its own. The address in that upload's
 * reply is kept in clubPicPath and sent with the club only if it has arrived by the time the
 * create button is pressed.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.fragment.PlaceDialogFragement;
import com.android.cheyou.fragment.UploadPhotoDiaglogment;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.ProgressBarUtils;
import com.android.cheyou.view.CircleImageView;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 创建车友会: name, introduction, region (PlaceDialogFragement, tag "2"), brand and model
 * (BrandChooseActivity, type 2) and picture (UploadPhotoDiaglogment, tag "5"); once created, the
 * creator invites the people he follows.
 */
public class CreateClubActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart.
     */
    private static final int CAMERA = 1;
    private static final int GALLERY = 2;
    private static final int CROP = 3;

    /**
     * Set in onCreate and used by the static startCamera and ChoosePhoto to start their pickers,
     * so those two work only once an instance has been created; the request callbacks also use it
     * as the context for their toasts.
     */
    private static Activity activity;
    /** Filled by PlaceDialogFragement as "province city". */
    public static TextView tv_place;
    /** Filled by BrandChooseActivity / BrandChooseAdapter. */
    public static TextView tv_brand;
    public static TextView tv_model;

    private EditText et_name, et_details;
    private CircleImageView img_club_pic;
    /** Address of the uploaded club picture, sent with the new club. */
    private String clubPicPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_club);
        activity = this;
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_name = (EditText) findViewById(R.id.et_name);
        et_details = (EditText) findViewById(R.id.et_details);
        img_club_pic = (CircleImageView) findViewById(R.id.img_club_pic);
        tv_place = (TextView) findViewById(R.id.tv_place);
        tv_brand = (TextView) findViewById(R.id.tv_brand);
        tv_model = (TextView) findViewById(R.id.tv_model);
        Button btn_create = (Button) findViewById(R.id.btn_create);

        img_club_pic.setOnClickListener(this);
        tv_place.setOnClickListener(this);
        tv_brand.setOnClickListener(this);
        tv_model.setOnClickListener(this);
        btn_create.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_club_pic:
                new UploadPhotoDiaglogment().show(getSupportFragmentManager(), "5");
                break;
            case R.id.tv_place:
                new PlaceDialogFragement().show(getSupportFragmentManager(), "2");
                break;
            // Brand and model share one chooser, started with type 2.
            case R.id.tv_brand:
            case R.id.tv_model:
                Intent intent = new Intent(this, BrandChooseActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.btn_create:
                createClub();
                break;
        }
    }

    /**
     * Only the name is required; every other field is sent as it stands, even when empty.
     */
    private void createClub() {
        String name = et_name.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this, "请输入车友会名称", Toast.LENGTH_SHORT).show();
            return;
        }
        String place = tv_place.getText().toString().trim();
        // The region text is split at its first space: "广东 深圳" gives n = 2, province "广东" and city
        // "深圳"; text with no space goes whole into province, with an empty city.
        int n = place.indexOf(" ");
        Map<String, String> map = new HashMap<>();
        map.put("clubName", name);
        map.put("details", et_details.getText().toString().trim());
        map.put("province", n < 0 ? place : place.substring(0, n));
        map.put("city", n < 0 ? "" : place.substring(n + 1));
        map.put("brand", tv_brand.getText().toString());
        map.put("model", tv_model.getText().toString());
        // clubPicPath stays null until an upload reply has been read, so without one the key is
        // left out of the body.
        if (clubPicPath != null) {
            map.put("clubPicPath", clubPicPath);
        }
        RequestParams params = new RequestParams(HttpAddress.CreateClub);
        // The map is sent as a JSON body, not as form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(new JSONObject(map).toString());
        // Both the success and the error callback dismiss this dialog.
        ProgressBarUtils.show(this, "正在创建车友会...", true);
        new HttpUtilsFacade().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("createClub", result);
                ProgressBarUtils.dismissDialog();
                try {
                    // data is the new club's id.
                    long clubId = new JSONObject(result).getLong("data");
                    Toast.makeText(activity, "车友会创建成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(activity, CreateClubInvitationActivity.class);
                    intent.putExtra("clubId", clubId);
                    startActivity(intent);
                    // Finishing here means that going back from the invitation screen does not
                    // return to the filled-in form.
                    finish();
                } catch (JSONException e) {
                    // Reached when the reply has no numeric data; the dialog is already gone and
                    // the user stays on the form with no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("createClub", ex.toString());
                ProgressBarUtils.dismissDialog();
                Toast.makeText(activity, "车友会创建失败", Toast.LENGTH_SHORT).show();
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
     * startCamera and the CAMERA branch of onActivityResult both call this, so the crop reads the
     * same file the camera was told to write.
     */
    private static File cameraFile() {
        return new File(Environment.getExternalStorageDirectory(), "clubPic.jpg");
    }

    public static void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile()));
        activity.startActivityForResult(intent, CAMERA);
    }

    public static void ChoosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, GALLERY);
    }

    /**
     * Asks for a 1:1 crop scaled to 150 by 150; return-data makes the cropped bitmap come back in
     * the result extras under "data", which the CROP branch reads.
     */
    private void cropPhoto(Uri uri) {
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
        if (requestCode == CAMERA && resultCode == RESULT_OK) {
            // The camera result carries no image of its own, so the crop starts from the file
            // passed as EXTRA_OUTPUT.
            cropPhoto(Uri.fromFile(cameraFile()));
        } else if (requestCode == GALLERY && resultCode == RESULT_OK && data != null) {
            cropPhoto(data.getData());
        } else if (requestCode == CROP && data != null && data.getExtras() != null) {
            Bitmap bitmap = data.getExtras().getParcelable("data");
            if (bitmap != null) {
                img_club_pic.setImageBitmap(bitmap);
                try {
                    // One fixed file name in the cache directory, so each new crop overwrites the
                    // previous one before it is uploaded.
                    File file = new File(getCacheDir(), "clubPic.jpg");
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.close();
                    // The upload starts as soon as the file is written; the preview above is
                    // already showing even if the upload later fails.
                    uploadPic(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uploads the picture before the club exists; the reply's data is its address.
     */
    private void uploadPic(File file) {
        RequestParams params = new RequestParams(HttpAddress.UpClubPic);
        params.setMultipart(true);
        params.addBodyParameter("file", file);
        new HttpUtilsFacade().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("uploadClubPic", result);
                try {
                    // Each successful upload replaces the address, so the last picture uploaded is
                    // the one sent; if data is missing, the earlier address is kept.
                    clubPicPath = new JSONObject(result).getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("uploadClubPic", ex.toString());
                Toast.makeText(activity, "图片上传失败!", Toast.LENGTH_SHORT).show();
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
