/*
 * Collects text and gallery pictures, then publishes them in two stages: createCircle posts the
 * text and reads the new circle's id, and uploadImage sends the pictures one request at a time,
 * each success starting the next. createdCircleId and uploadedCount record how far a publish got,
 * so pressing send again after a failed upload resumes the picture chain instead of creating
 * another circle. done closes the progress dialog and either finishes the screen or leaves it open
 * for another try.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.ProgressBarUtils;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * Posts a new circle (text and pictures from the gallery) in a club (extra "id"): the circle is
 * created first, then each picture is uploaded under the new circle's id.
 */
public class AddClubCircle extends Activity {

    private static final int PICK_PHOTO = 1;

    /**
     * Read with a default of 0, which is sent as "0" when the extra is missing.
     */
    private Long clubId;
    private EditText et_content;
    private LinearLayout layout_pics;
    /**
     * Filled by onActivityResult in pick order; uploads follow this order and read it by index.
     */
    private List<File> pictures = new ArrayList<>();
    // The circle already created by an earlier send, and how many pictures it has received.
    private Long createdCircleId;
    private int uploadedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_club_circle);
        clubId = getIntent().getLongExtra("id", 0);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        et_content = (EditText) findViewById(R.id.et_content);
        layout_pics = (LinearLayout) findViewById(R.id.layout_pics);
        ImageButton add_pic = (ImageButton) findViewById(R.id.add_pic);
        topBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_content.getText().toString().trim();
                if (content.isEmpty() && pictures.isEmpty()) {
                    Toast.makeText(AddClubCircle.this, "请输入内容或选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A circle already exists from an earlier send, so only the pictures not yet
                // accepted are sent, starting at uploadedCount; the text is not posted again. With
                // 3 pictures where the second failed, uploadedCount is 1 and indexes 1 and 2 are
                // sent.
                if (createdCircleId != null) {
                    ProgressBarUtils.show(AddClubCircle.this, "正在发布...", true);
                    uploadImage(createdCircleId, uploadedCount);
                    return;
                }
                createCircle(content);
            }
        });
        add_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, PICK_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries a uri is handled; a cancelled pick leaves the
        // pictures unchanged.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = toFile(data.getData());
            if (file == null) {
                Toast.makeText(this, "无法读取该图片", Toast.LENGTH_SHORT).show();
                return;
            }
            pictures.add(file);
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The thumbnail is 80 dp square in pixels: with density 2 it is 160 px with a 16 px
            // right margin.
            int size = (int) (80 * getResources().getDisplayMetrics().density);
            imageView.setImageBitmap(thumbnail(file, size));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = size / 10;
            layout_pics.addView(imageView, lp);
        }
    }

    /** The picture decoded at about the shown size, so a large photo does not fill the memory. */
    private static Bitmap thumbnail(File file, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // The first pass reads only the picture's dimensions without allocating pixels.
            options.inJustDecodeBounds = true;
            decode(file, options);
            // The sample size divides the shorter side by the thumbnail size: a 4000 by 3000 photo
            // at 240 px gives 3000 / 240 = 12, and pictures smaller than the thumbnail give 0,
            // raised to 1.
            options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / size);
            options.inJustDecodeBounds = false;
            return decode(file, options);
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // Closed in finally so each of the two decode passes releases its stream even if
            // decoding throws.
            in.close();
        }
    }

    /**
     * The file behind a picked picture: a file uri directly, a media uri through its DATA column.
     */
    private File toFile(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // Asks the media provider for the picture's file path in its DATA column.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Gives null for an empty cursor or a row without a path; the cursor is closed in
            // either case.
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                return new File(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    private void createCircle(String content) {
        ProgressBarUtils.show(this, "正在发布...", true);
        RequestParams params = new RequestParams(HttpAddress.CreateClubCircle);
        Map<String, String> map = new HashMap<>();
        map.put("clubId", "" + clubId);
        map.put("content", content);
        params.setAsJsonContent(true);
        // The body is a JSON object of two string fields, so the club id travels as text.
        params.setBodyContent(new JSONObject(map).toString());
        new HttpUtilsFacade().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("createClubCircle", result);
                try {
                    // data is the new circle's id.
                    long circleId = new JSONObject(result).getLong("data");
                    // Stored before the uploads start, so a later failure still leaves the circle
                    // id for the retry in the send button.
                    createdCircleId = circleId;
                    uploadedCount = 0;
                    uploadImage(circleId, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparsable reply ends the publish as a failure, and with no circle id
                    // recorded the next send creates the circle again.
                    done(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("createClubCircle", ex.toString());
                done(false);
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
     * Uploads pictures[index] and then the next one; after the last, the post is done.
     */
    private void uploadImage(final long circleId, final int index) {
        // Reached after the last picture, or at once with no pictures, which finishes the publish
        // as a success.
        if (index >= pictures.size()) {
            done(true);
            return;
        }
        RequestParams params = new RequestParams(HttpAddress.UpCircleImage);
        params.setMultipart(true);
        params.addBodyParameter("circleId", "" + circleId);
        params.addBodyParameter("file", pictures.get(index));
        new HttpUtilsFacade().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("uploadCircleImage", result);
                // Advances only after the server accepts the picture, so a retry starts with the
                // first picture not yet accepted.
                uploadedCount = index + 1;
                // The next request starts from this callback, so the pictures go one at a time in
                // list order.
                uploadImage(circleId, index + 1);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("uploadCircleImage", ex.toString());
                // Stops the chain here; createdCircleId and uploadedCount keep their values for a
                // later send.
                done(false);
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
     * Success closes the screen; failure keeps it open with everything entered so the user can
     * send again.
     */
    private void done(boolean success) {
        ProgressBarUtils.dismissDialog();
        if (success) {
            Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, "发布失败，请确认您的网络", Toast.LENGTH_SHORT).show();
        }
    }
}
