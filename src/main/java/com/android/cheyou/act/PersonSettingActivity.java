/*
 * Edits the signed-in user's profile, starting from the values stored in the "userInfo"
 * preferences. Nickname and signature come back from child screens through onActivityResult. The
 * sex and place dialogs write straight into the static TextViews. None of these values is sent
 * until the top bar's right button runs savePersonData, which reads them back from the views and
 * stores them locally only after the server accepts them. An avatar, by contrast, is uploaded as
 * soon as a camera shot or gallery pick returns. Logging out asks for confirmation, calls the
 * server, and then always clears the local login.
 */
package com.android.cheyou.act;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.fragment.HomePageFragment;
import com.android.cheyou.fragment.PlaceDialogFragement;
import com.android.cheyou.fragment.SexDiglogFragment;
import com.android.cheyou.fragment.UploadPhotoDiaglogment;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.services.BaseActivity;
import com.android.cheyou.view.CircleImageView;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * The user's own settings: avatar, nickname, signature, sex and place (saved to the server and to
 * the "userInfo" preferences), and logging out.
 */
public class PersonSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that let onActivityResult tell the four child screens apart.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_NAME = 3;
    private static final int REQUEST_WORD = 4;
    /** The longest side of an uploaded avatar, in pixels. */
    private static final int HEAD_SIZE = 300;

    /** Written by SexDiglogFragment ("男"/"女") and PlaceDialogFragement ("province city"). */
    public static TextView tv_sex;
    public static TextView tv_place;
    /**
     * Set in onCreate so that the static startCamera and ChoosePhoto can start child screens; they
     * act on the most recently created instance and need onCreate to have run first.
     */
    private static PersonSettingActivity activity;

    private SharedPreferences sharedPreferences;
    private CircleImageView img_head;
    private TextView tv_name;
    private TextView tv_word;

    @Override
    public BroadcastReceiver get_xmppReceiver() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_setting);
        activity = this;
        // Opened in multi-process mode, so values written by another process are read again when
        // this screen opens.
        sharedPreferences = getSharedPreferences("userInfo", Context.MODE_MULTI_PROCESS);

        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePersonData();
            }
        });
        img_head = (CircleImageView) findViewById(R.id.img_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_word = (TextView) findViewById(R.id.tv_word);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_place = (TextView) findViewById(R.id.tv_place);
        Button btn_logout = (Button) findViewById(R.id.btn_logout);
        findViewById(R.id.layout_head).setOnClickListener(this);
        findViewById(R.id.layout_name).setOnClickListener(this);
        findViewById(R.id.layout_word).setOnClickListener(this);
        findViewById(R.id.layout_sex).setOnClickListener(this);
        findViewById(R.id.layout_place).setOnClickListener(this);
        btn_logout.setOnClickListener(this);

        tv_name.setText(sharedPreferences.getString("nickName", ""));
        tv_word.setText(sharedPreferences.getString("signature", ""));
        // Sex is stored as 1 for man, and any other number shows as woman; with nothing stored it
        // shows 男. savePersonData maps the text back to 1 or 2.
        tv_sex.setText(sharedPreferences.getInt("sex", 1) == 1 ? "男" : "女");
        // Province and city are joined by one space, the form that savePersonData splits again;
        // trim drops the space when a part is empty, so with neither stored the view is empty.
        tv_place.setText((sharedPreferences.getString("province", "") + " "
                + sharedPreferences.getString("city", "")).trim());
        // With no stored address, the layout's own image stays.
        String userPic = sharedPreferences.getString("userPic", "");
        if (!userPic.isEmpty()) {
            ImageLoader.getInstance().displayImage(userPic, img_head);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the name and signature cases use this intent.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.layout_head:
                new UploadPhotoDiaglogment().show(getSupportFragmentManager(), "2");
                break;
            case R.id.layout_name:
                intent.setClass(this, ModifyDataActivity.class);
                // The editor starts from the text shown now and answers under REQUEST_NAME with a
                // "newName" extra.
                intent.putExtra("nickName", tv_name.getText().toString());
                startActivityForResult(intent, REQUEST_NAME);
                break;
            case R.id.layout_word:
                intent.setClass(this, ModifyWordActivity.class);
                intent.putExtra("word", tv_word.getText().toString());
                startActivityForResult(intent, REQUEST_WORD);
                break;
            case R.id.layout_sex:
                new SexDiglogFragment().show(getSupportFragmentManager(), "sex");
                break;
            case R.id.layout_place:
                new PlaceDialogFragement().show(getSupportFragmentManager(), "1");
                break;
            case R.id.btn_logout:
                new AlertDialog.Builder(this)
                        .setTitle("确定退出登录？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logout();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
        }
    }

    /** Called by UploadPhotoDiaglogment (tag "2"): takes an avatar photo. */
    public static void startCamera() {
        // Without an output location, the camera app returns only a small bitmap in the "data"
        // extra, and onActivityResult uploads it as it is.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** Called by UploadPhotoDiaglogment (tag "2"): picks an avatar from the gallery. */
    public static void ChoosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen, or one that returns no result intent, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                Bundle extras = data.getExtras();
                // The extra is checked before the cast, so a camera result without a bitmap is
                // ignored.
                if (extras != null && extras.get("data") instanceof Bitmap) {
                    uploadHead((Bitmap) extras.get("data"));
                }
                break;
            case REQUEST_GALLERY:
                if (data.getData() != null) {
                    Bitmap bitmap = decodeScaled(data.getData());
                    if (bitmap != null) {
                        uploadHead(bitmap);
                    }
                }
                break;
            case REQUEST_NAME:
                // Shown only; the server and the preferences get the new name when the user saves.
                tv_name.setText(data.getStringExtra("newName"));
                break;
            case REQUEST_WORD:
                tv_word.setText(data.getStringExtra("newWord"));
                break;
        }
    }

    /** Reads a picked picture, scaled down so its longest side is about HEAD_SIZE. */
    private Bitmap decodeScaled(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass with inJustDecodeBounds reads only the size and allocates no pixels;
            // that stream is then used up, so it is opened again for the real decode.
            bounds.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Integer division picks the sample size: a 1200×900 picture gives 1200 / 300 = 4 and
            // decodes to 300×225. Pictures under 300 pixels, or an unknown size of -1, give 1
            // (full size). The decoder rounds other values down to a power of two, so 1000 / 300 =
            // 3 acts as 2.
            options.inSampleSize = Math.max(1, Math.max(bounds.outWidth, bounds.outHeight) / HEAD_SIZE);
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException | RuntimeException e) {
            Log.v("PersonSetting", "decode: " + e);
            Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /** Uploads the new avatar; the reply's "data" is its address. */
    private void uploadHead(final Bitmap bitmap) {
        // Each avatar overwrites the same cache file, written as JPEG at quality 90.
        File file = new File(getCacheDir(), "head.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(this, "头像保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams(HttpAddress.UpLoadHead);
        params.setMultipart(true);
        // Sent as a multipart form, with the file under the field name "file".
        params.addBodyParameter("file", file);
        new HttpUtilsFacade().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("UpLoadHead", result);
                try {
                    // Only a reply with a string "data" counts: the address is stored, and the
                    // home page is told with message 1. A reply without it falls into the
                    // JSONException branch and changes nothing, with no toast.
                    String userPic = new JSONObject(result).getString("data");
                    sharedPreferences.edit().putString("userPic", userPic).apply();
                    // The local bitmap is shown, so the new avatar appears without being
                    // downloaded.
                    img_head.setImageBitmap(bitmap);
                    if (HomePageFragment.handler != null) {
                        HomePageFragment.handler.sendEmptyMessage(1);
                    }
                    Toast.makeText(PersonSettingActivity.this, "头像上传成功", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("UpLoadHead", "error " + ex);
                Toast.makeText(PersonSettingActivity.this, "头像上传失败!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /** Saves nickname, signature, sex (1 man, 2 woman), province and city. */
    private void savePersonData() {
        final String nickName = tv_name.getText().toString();
        final String signature = tv_word.getText().toString();
        // Only the exact text 女 maps to 2; anything else, even an empty text, is saved as 1.
        final int sex = "女".equals(tv_sex.getText().toString()) ? 2 : 1;
        // Split at the first space only: "广东 广州" gives province 广东 and city 广州. A text with more
        // spaces keeps the rest in the city, and an empty text gives an empty province and city.
        String[] place = tv_place.getText().toString().split(" ", 2);
        final String province = place[0];
        final String city = place.length > 1 ? place[1] : "";
        // An empty nickname stops here, before any request is sent.
        if (nickName.isEmpty()) {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("nickName", nickName);
        map.put("signature", signature);
        map.put("sex", "" + sex);
        map.put("province", province);
        map.put("city", city);
        RequestParams params = new RequestParams(HttpAddress.SavePersonData);
        params.setAsJsonContent(true);
        params.setBodyContent(new JSONObject(map).toString());
        new HttpUtilsFacade().request(HttpMethod.PUT, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("SavePersonData", result);
                // The preferences change only after the server has accepted the values; on error
                // the screen stays open with the edits still shown.
                sharedPreferences.edit()
                        .putString("nickName", nickName)
                        .putString("signature", signature)
                        .putInt("sex", sex)
                        .putString("province", province)
                        .putString("city", city)
                        .apply();
                Toast.makeText(PersonSettingActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("SavePersonData", "error " + ex);
                Toast.makeText(PersonSettingActivity.this, "保存失败，请重试!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /** Ends the session on the server and in the chat service, then forgets the login here. */
    private void logout() {
        RequestParams params = new RequestParams(HttpAddress.LoginOutAccount);
        new HttpUtilsFacade().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("LoginOutAccount", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("LoginOutAccount", "error " + ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success and after error alike, so the local logout happens
                // even when the server cannot be reached.
                clearLogin();
            }
        });
    }

    private void clearLogin() {
        // The inherited chat service interface may not be bound; a remote failure is only printed,
        // and the logout goes on.
        if (xmppServicesInterface != null) {
            try {
                xmppServicesInterface.logout();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Everything in userInfo is wiped except the account name, and isSuccess is set to false.
        String account = sharedPreferences.getString("account", "");
        sharedPreferences.edit().clear()
                .putString("account", account)
                .putBoolean("isSuccess", false)
                .apply();
        HttpUtilsFacade.persistenceKey = null;
        // The main screen and the home page are told with message 1 that the login has ended.
        MainActivity.handler.sendEmptyMessage(1);
        if (HomePageFragment.handler != null) {
            HomePageFragment.handler.sendEmptyMessage(1);
        }
        Toast.makeText(this, "已退出登录", Toast.LENGTH_SHORT).show();
        // The login screen is started before this one closes.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
