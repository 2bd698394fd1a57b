/*
 * Shows an event's details and lets the user edit and save them. onCreate reads the event id from
 * the intent and GETs the detail, which parseData turns into a TripDetailBean and writes into the
 * text fields and a one-row horizontal route list. Name and dates come back from
 * SetMeetingTimeActivity under request 1 with result 100. A new background comes from the camera
 * (request 4) or gallery (request 5) and passes through the system cropper (request 6); it is then
 * saved to a file and uploaded, and the returned URL is kept in mImage. Saving checks four fields
 * and PUTs them as JSON together with mImage and the id, then closes the screen.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cheyou.R;
import com.android.cheyou.adapter.ShowRouteRecyclerViewAdapter;
import com.android.cheyou.bean.TripDetailBean;
import com.android.cheyou.fragment.UploadPhotoDiaglogment;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.GsonTools;
import com.android.cheyou.utils.ProgressBarUtils;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.lidroid.xutils.BitmapUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 编辑===>活动详情页面
 */
public class TripDetailsActivity2 extends FragmentActivity {
    /**
     * Cropped background taken from the request-6 result before it is written to disk by
     * setPicToView.
     */
    private Bitmap head;//裁剪后的背景Bitmap
    /**
     * Directory for the cropped image; the trailing slash lets path + "eventUpdate.jpg" form the
     * file path directly.
     */
    private static String path = "/sdcard/myJoinEvent/";//sd路径
    /**
     * Static so that the static startCamera and ChoosePhoto can start activities for a result; set
     * in onCreate to the latest instance and also used for the upload failure toast.
     */
    private static Activity activity;
    private BitmapUtils mBitmapUtils;
    @Bind(R.id.iv_background)//背景图
            ImageView mIvBackground;
    @Bind(R.id.tv_event_name)// 名字
            TextView mTvEventName;
    @Bind(R.id.tv_start_date)
    TextView mTvStartDate;
    @Bind(R.id.tv_tuan_number)
    TextView mTvTuanNumber;
    @Bind(R.id.tv_end_time)
    TextView mTvEndTime;
    @Bind(R.id.detail_recyclerView)// 行走路线
            RecyclerView mDetailRecyclerView;
    @Bind(R.id.et_content)//活动内容
            EditText mEtContent;
    @Bind(R.id.btn_apply_join)// 保存
            Button mBtnApplyJoin;
    @Bind(R.id.topbar)
    TopBar mTopbar;
    @Bind(R.id.ll_deit_background)//背景
            LinearLayout mLlDeitBackground;
    @Bind(R.id.iv_edit2)
    ImageView mIvEdit2;
    @Bind(R.id.iv_edit1)//时间编辑
            ImageView mIvEdit1;
    @Bind(R.id.pb_loading)
    LinearLayout mPbLoading;
    @Bind(R.id.tv_club_name)//团队名称
            TextView mTvClubName;
    /**
     * Null until parseData gets a non-null data object; the time edit click checks this before
     * reading it.
     */
    private TripDetailBean.DataBean mData;
    @Bind(R.id.ll_edit)
    LinearLayout llEdit;
    private String TAG = "TripDetailsActivity2";
    @Bind(R.id.fl_layout)
    FrameLayout fl_layout;
    private ShowRouteRecyclerViewAdapter mAdapter;
    private Context mContext;
    /**
     * Event id from the intent extra "id", 0 when absent; sent with the detail GET, the background
     * upload and the edit PUT.
     */
    private int mId;
    /**
     * URL the upload returned, sent as "path" on save; while still null, org.json's put drops the
     * "path" key from the body instead of storing a value.
     */
    private String mImage;
    private File userPic;
    //上传活动背景图
    private  void uploadPicTask(File file) {
        // Posts the file and the event id as multipart form data. On success, the "data" field of
        // the JSON reply becomes mImage and is shown as the background. Malformed replies are only
        // printed, and network errors only show a toast.
        Log.i("fileexists",""+file.exists());
        RequestParams requestParams = new RequestParams(HttpAddress.UpLoadEventBackground);
        //设置请求头
        requestParams.addHeader("Content-Type", "multipart/form-data");
        requestParams.setMultipart(true);
        //设置参数
        requestParams.addBodyParameter("file", file);
        requestParams.addBodyParameter("id", mId + "");
        //得到实例
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        //发出请求
        httpUtilsFacade.request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v(TAG, "success");
                Log.v(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws if "data" is missing; the catch below then leaves mImage
                    // and the background unchanged.
                    mImage = jsonObject.getString("data");
                    // Moves the view update onto the main thread in case the callback is delivered
                    // elsewhere.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mIvBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            mBitmapUtils.display(mIvBackground, mImage);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v(TAG, "error");
                Log.v(TAG, ex.toString());
                Toast.makeText(activity, "图片上传失败!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before anything touches them. The progress dialog opened here is closed
        // only by the detail request's success or error callback.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_details2);
        ButterKnife.bind(this);
        //获得上下文
        mContext = this;
        activity = this;
        //加载圆形进度条
        ProgressBarUtils.show(mContext, "正在加载...", true);
        mPbLoading.setVisibility(View.INVISIBLE);
        mBitmapUtils = new BitmapUtils(mContext);
        // An id of 0 is still sent to the server when the extra is missing.
        mId = getIntent().getIntExtra("id", 0);
        //获得网络数据
        getNetData(mId);
        //初始化View
        initView();
    }

    /**
     * Makes the top bar's left button close the screen, and turns a press on iv_edit2 into
     * focusing the content box and showing the soft keyboard.
     */
    private void initView() {
        //重写标题左边的点击事件,点击结束当前界面
        mTopbar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIvEdit2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is consumed. Focus and keyboard are requested once per press,
                // and other actions return false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //获取焦点
                    mEtContent.requestFocus();//获取焦点
                    //设置可获取焦点
                    mEtContent.setFocusable(true);
                    //触摸时可获取焦点
                    mEtContent.setFocusableInTouchMode(true);
                    //管理软键盘
                    InputMethodManager inputManager = (InputMethodManager) mEtContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    //显示软键盘
                    inputManager.showSoftInput(mEtContent, 0);
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick({R.id.btn_apply_join, R.id.ll_deit_background, R.id.iv_edit1})
    public void onClick(View view) {
        // One handler serves the save button, the background area and the time edit icon, chosen
        // by view id.
        switch (view.getId()) {
            case R.id.btn_apply_join://保存
               next();
                break;
            case R.id.ll_deit_background://背景
                UploadPhotoDiaglogment uploadPhotoDiaglogment = new UploadPhotoDiaglogment();
                // Opens the photo source dialog; an image that comes back later arrives through
                // onActivityResult under request 4 or 5.
                uploadPhotoDiaglogment.show(getSupportFragmentManager(), "9");
                break;
            case R.id.iv_edit1://时间编辑
                // mData is null if the detail request failed or has not returned yet, so this
                // click does nothing then.
                if (mData == null) {
                    break;
                }
                // Passes the values loaded from the server, not the texts currently shown, so
                // earlier edits on this screen are not sent back to the time editor.
                Intent intent = new Intent(this, SetMeetingTimeActivity.class);
                intent.putExtra("tripName",mData.getTeamName());
                intent.putExtra("startTime",mData.getStartTime());
                intent.putExtra("endTime",mData.getEndTime());
                startActivityForResult(intent,1);
                break;
        }
    }

    /**
     * Reads the four editable values trimmed, so whitespace-only input counts as empty. The checks
     * run in order and stop at the first empty one. For example, with a blank name and a blank
     * start date, only the name toast appears and nothing is sent.
     */
    private void next() {
        String eventName = mTvEventName.getText().toString().trim();
        String startDate = mTvStartDate.getText().toString().trim();
        String endTime = mTvEndTime.getText().toString().trim();
        String content = mEtContent.getText().toString().trim();

        if (TextUtils.isEmpty(eventName)) {
            Toast.makeText(mContext, "活动名称不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(startDate)) {
            Toast.makeText(mContext, "开始时间不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(endTime)) {
            Toast.makeText(mContext, "结束时间不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(content)) {
            Toast.makeText(mContext, "活动内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            Log.d(TAG, "eventName: "+eventName);
            Log.d(TAG, "startDate: "+startDate);
            Log.d(TAG, "endTime: "+endTime);
            Log.d(TAG, "content: "+content);

            try {
                // Only building the JSON body can throw here; that failure is printed and no
                // request is made.
                getNetEditData(mId, eventName, startDate, endTime, content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 100 from the time editor carries tripName, startDate and endDate extras; these
        // keys differ from the startTime and endTime extras that were sent to it.
        if(requestCode==1&&resultCode==100){
            String mTripName=data.getStringExtra("tripName").toString();
            String mStartDate=data.getStringExtra("startDate").toString();
            String mEndDate=data.getStringExtra("endDate").toString();
            mTvEventName.setText(mTripName);
            mTvStartDate.setText(mStartDate);
            mTvEndTime.setText(mEndDate);
        }

        if (requestCode == 5 && resultCode == RESULT_OK) {
            // Gallery pick: the chosen image's Uri comes back as the result's data and goes
            // straight to the cropper.
            cropPhoto(data.getData());
        }
        if (requestCode == 4 && resultCode == RESULT_OK) {
            // Camera: the photo was written to this same external storage file through
            // EXTRA_OUTPUT, so it is read from the file rather than from the result.
            File temp = new File(Environment.getExternalStorageDirectory() + "/eventUpdate.jpg");
            cropPhoto(Uri.fromFile(temp));//裁剪图片
        }
        // The crop result is checked only for a missing bitmap, not for RESULT_OK. The cropped
        // bitmap comes back in the "data" extra because cropPhoto sets return-data.
        if (requestCode == 6) {
            // The crop result is used only when its extras hold a "data" bitmap; a cancelled crop
            // usually returns no data, so nothing is uploaded.
            if (data != null && data.getExtras() != null && data.getExtras().getParcelable("data") != null) {
                head = data.getExtras().getParcelable("data");
                try {
                    userPic = setPicToView(head);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                uploadPicTask(userPic);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Requests the event detail with the id as a parameter. The progress dialog is dismissed on
     * both success and error, and a failure is only logged, leaving the fields empty and mData
     * null.
     */
    private void getNetData(int mId) {
        RequestParams requestParams = new RequestParams(HttpAddress.EventDetailSearch);
        requestParams.addBodyParameter("id", mId + "");
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ProgressBarUtils.dismissDialog();
                //得到请求结果
                Log.d(TAG, "onSuccess: " + result);
                //解析数据
                parseData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProgressBarUtils.dismissDialog();
                Log.d(TAG, "onError: " + ex);
                Log.d(TAG, "onError: " + isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 解析数据
     *
     * @param result
     */
    private void parseData(String result) {
        //创建Gson解析对象
        new GsonTools();
        //得到TripDetailBean
        final TripDetailBean tripDetailBean = GsonTools.changeGsonToBean(result, TripDetailBean.class);
        // A reply with no data object shows a toast and returns before mData is set.
        final TripDetailBean.DataBean data = tripDetailBean.getData();
        if (data == null) {
            Toast.makeText(mContext, "请求网络失败", Toast.LENGTH_SHORT).show();
            return;
        }
        mData = data;
        //创建StaggeredGridLayoutManager布局管理器
        StaggeredGridLayoutManager stagg = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        //设置RecyclerView布局管理器
        mDetailRecyclerView.setLayoutManager(stagg);

        // A StaggeredGridLayoutManager with one span and horizontal orientation gives a single row
        // that scrolls sideways. The adapter receives the departure and the destination list as
        // separate arguments.
        mAdapter = new ShowRouteRecyclerViewAdapter(mContext, mData.getDeparture(), mData.getDestinations());
        mDetailRecyclerView.setAdapter(mAdapter);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvClubName.setText(mData.getClubName() + ": ");
                mTvEventName.setText(mData.getTeamName());
                mTvStartDate.setText(mData.getStartTime());
                mTvEndTime.setText(mData.getEndTime());
                // The team id is concatenated with "" so setText gets text; an int on its own
                // would select the string-resource overload.
                mTvTuanNumber.setText(mData.getTeamId() + "");
                mEtContent.setText(mData.getTeamDeclare());
                mIvBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Without a path, the background keeps whatever the layout supplies.
                if (mData.getPath() != null) {
                    mBitmapUtils.display(mIvBackground, mData.getPath());
                }
            }
        });
    }

    private void getNetEditData(int mId, String eventName, String startDate, String endTime, String content)
            throws JSONException {
        // Sends the edited fields as a JSON body with PUT. Both success and error hide the loading
        // bar, show a toast and finish the activity, so the screen closes whether or not the save
        // worked.
        RequestParams requestParams = new RequestParams(HttpAddress.EditDetails);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("path", mImage);
        jsonObject.put("name", eventName);
        jsonObject.put("startTime", startDate);
        jsonObject.put("endTime", endTime);
        jsonObject.put("content", content);
        jsonObject.put("id", mId);
        //设置请求体
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(jsonObject.toString());

        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.PUT, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {//请求成功的回调
                Log.d(TAG, "onSuccess: " + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPbLoading.setVisibility(View.INVISIBLE);
                        Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError: " + ex);
                Log.d(TAG, "onError: " + isOnCallback);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPbLoading.setVisibility(View.INVISIBLE);
                        Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //调用照相机返回图片文件
    public static void startCamera() {
        // Static so code without an instance can call it, using the last activity from onCreate.
        // EXTRA_OUTPUT tells the camera to write the full image to eventUpdate.jpg, which request
        // 4 reads back.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                        "eventUpdate.jpg")));
        activity.startActivityForResult(intent, 4);
    }

    /**
     * 从图库中取照片
     */
    public static void ChoosePhoto() {
        // Opens an image picker over external media; the selection comes back under request 5.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 5);
    }

    /**
     * 调用系统裁剪功能
     *
     * @param uri
     */
    public void cropPhoto(Uri uri) {
        // Asks the system cropper for a 50:19 frame scaled to 340 by 129. Those sizes keep nearly
        // the same ratio: 50/19 is about 2.632 and 340/129 about 2.636. return-data makes the
        // bitmap come back in the result's "data" extra under request 6.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 50);
        intent.putExtra("aspectY", 19);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 340);
        intent.putExtra("outputY", 129);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 6);
    }

    /**
     * Creates the directory if needed and writes the bitmap as JPEG at quality 100 over the same
     * eventUpdate.jpg each time. Write errors are caught and printed, so the File is returned even
     * if nothing was written to it.
     */
    private File setPicToView(Bitmap mBitmap) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        File pic = new File(path + "eventUpdate.jpg");
        try {
            // createNewFile returns false when the file already exists; the stream below then
            // overwrites it.
            pic.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(pic));
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pic;
    }
}
