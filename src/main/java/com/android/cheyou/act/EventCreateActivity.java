/*
 * Collects the details of a new trip on one scrolling form and, once nextBtn's checks pass, hands
 * a TeamBean, a DepartureBean and a list of DestinationsBean objects to FinishCreateEventActivity.
 * Row clicks arrive in onClick, which opens date pickers, input dialogs or
 * CitiesSearchListActivity. Chosen places come back through callbackSelectedLocation, where string
 * flags set just before the search was launched decide which field receives the result; a driving
 * route is then requested for the embedded map. A background photo goes from camera or gallery to
 * the crop screen, then to a JPEG file, then to a multipart upload whose returned address is kept
 * for the bean.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.LocationSource;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.android.cheyou.R;
import com.android.cheyou.bean.CityDetailBean;
import com.android.cheyou.bean.TeamBean;
import com.android.cheyou.fragment.EditDialogFragment;
import com.android.cheyou.fragment.NumberDialogFragment;
import com.android.cheyou.fragment.UploadPhotoDiaglogment;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.map.TravelDriverMapView;
import com.android.cheyou.models.LocationCoordinate;
import com.android.cheyou.models.XMPPChatMsg;
import com.android.cheyou.models.XMPPRoomChatMsg;
import com.android.cheyou.services.BaseActivity;
import com.android.cheyou.services.receiver.ActivityReceiver;
import com.android.cheyou.sortlistview.CitiesSearchListActivity;
import com.android.cheyou.swipListView.SwipeAdapter;
import com.android.cheyou.swipListView.SwipeListView;
import com.android.cheyou.view.MapContainer;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.lidroid.xutils.BitmapUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Besides being the form screen, the activity is the callback for place selection, the route
 * search listener, the XMPP receiver callback used to learn the current city, and a
 * LocationSource. The bus and walk route callbacks and activate/deactivate have empty bodies.
 */
public class EventCreateActivity extends BaseActivity implements SetPointActivity.CallbackSelectedListener, LocationSource.OnLocationChangedListener, LocationSource, RouteSearch.OnRouteSearchListener, ActivityReceiver.ActivityReceiverCallback {
    private static String TAG = EventCreateActivity.class.getSimpleName();
    /**
     * Today's date and time, filled once in initData. Every date picker opens on mYear, mMonth and
     * mDay, with mMonth kept zero-based as Calendar returns it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;

    @Bind(R.id.topbar)
    TopBar mTopbar;
    @Bind(R.id.ib_isopen_event)
    ImageButton mIbIsopenEvent;
    @Bind(R.id.tv_club_name)
    TextView mTvClubName;
    @Bind(R.id.ll_club_name)
    LinearLayout mLlClubName;
    @Bind(R.id.et_name)
    TextView mEtName;
    @Bind(R.id.ll_event_name)
    LinearLayout mLlEventName;
    @Bind(R.id.et_background)
    TextView mEtBackground;
    @Bind(R.id.ll_event_background)
    LinearLayout mLlEventBackground;
    @Bind(R.id.tv_startTime)
    TextView mTvStartTime;
    @Bind(R.id.ll_startTime)
    LinearLayout mLlStartTime;
    @Bind(R.id.tv_endDate)
    TextView mTvEndDate;
    @Bind(R.id.ll_endDate)
    LinearLayout mLlEndDate;
    @Bind(R.id.tv_endTime)
    TextView mTvEndTime;
    @Bind(R.id.ll_endTime)
    LinearLayout mLlEndTime;
    @Bind(R.id.tv_departure)
    TextView mTvDeparture;
    @Bind(R.id.ll_departure)
    LinearLayout mLlDeparture;
    /**
     * Looked up fresh in nextBtn as the list row that still shows the placeholder destination
     * text; it is null when no such row exists.
     */
    private TextView mDestinationsItem;
    @Bind(R.id.tv_destinations)
    TextView mTvDestinations;
    @Bind(R.id.ll_destinations)
    LinearLayout mLlDestinations;
    @Bind(R.id.swipe_listView)
    SwipeListView mSwipeListView;
    @Bind(R.id.layout_add)
    LinearLayout mLayoutAdd;

    /**
     * Labels for the extra destination rows shown in mSwipeListView. This list stays one shorter
     * than mDestinationsBeans: row i here matches bean i + 1, because bean 0 is the main
     * destination set from the destinations row.
     */
    private List<String> mList = new ArrayList<String>();
    private SwipeAdapter mSwipeAdapter;
    @Bind(R.id.map)
    TravelDriverMapView mMap;
    @Bind(R.id.tv_maxuser)
    TextView mTvMaxuser;
    @Bind(R.id.ll_limitCompetency)
    LinearLayout mLlLimitCompetency;
    @Bind(R.id.tv_limitCompetency_all)
    TextView mTvLimitCompetencyAll;
    @Bind(R.id.tv_limitCompetency_club)
    TextView mTvLimitCompetencyClub;
    @Bind(R.id.et_content)
    EditText mEtContent;
    @Bind(R.id.tv_content)
    TextView mTvContent;
    @Bind(R.id.btn_next)
    Button mBtnNext;
    /**
     * Filled field by field in nextBtn and passed on as an intent extra. The departure bean beside
     * it is filled in callbackSelectedLocation.
     */
    private TeamBean mTeamBean;
    private TeamBean.DepartureBean mDepartureBean;
    private List<TeamBean.DestinationsBean> mDestinationsBeans;
    /**
     * Static handle on the current instance, set in onCreate. startCamera and ChoosePhoto launch
     * their intents through it, and the upload error toast uses it as its context.
     */
    private static Activity activity;
    /**
     * Set in onCreate. A message whose what is 1 finishes this screen; being static, the handler
     * can be reached without a reference to the activity.
     */
    public static Handler handler;

    public static EventCreateActivity mEventCreateActivity;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    @Bind(R.id.iv_event_icon)
    ImageView mIvEventIcon;
    @Bind(R.id.iv_head_icon)
    ImageView mIvHeadIcon;
    @Bind(R.id.ll_isopen_event)
    LinearLayout mLlIsopenEvent;
    @Bind(R.id.map_container)
    MapContainer map_container;
    private BitmapUtils mBitmapUtils;
    @Bind(R.id.tv_nickName)
    TextView mTvNickName;
    @Bind(R.id.ll_person_event)
    LinearLayout mLlPersonEvent;
    @Bind(R.id.ll_maxuser)
    LinearLayout mLlMaxuser;

    /**
     * Context
     */
    private Context mContext;
    /**
     * 当前定位到的城市
     */
    private String mCityGPS;
    /**
     * 记录当前被点击的列表项位置
     */
    private int lastClickPos = 0;
    /**
     * 标志是否以车友会身份创建活动
     */
    private boolean isStart = true;
    /**
     * 标志是俱乐部还是全部都可以看到
     */
    private int isAll = 0;
    /**
     * 获取用户当前位置标志符
     */
    private boolean isFirstLocation = true;
    /**
     * 点击返回的位置标志
     */
    private String prePosition = "";
    /**
     * Like prePosition, these one-shot flags record which place field launched the city search.
     * desPosition holds "desPosition" for the main destination and lastPosition holds
     * "lastPosition" for a list row; each is reset once its result has been applied.
     */
    private String desPosition = "";
    private String lastPosition = "";
    /**
     * Date strings in year-month-day form without zero padding, as built by the three date
     * pickers.
     */
    private String mDateStart;
    private String mDateEnd;
    private String mDateClosed;
    /**
     * 城市详细信息
     */
    private CityDetailBean mCityDetail;
    /**
     * Holds the most recent place passed to callbackSelectedLocation; nothing else in this class
     * reads it.
     */
    private CityDetailBean mCityDetailBean;
    /**
     * 出发地与目的地的位置点坐标
     */
    private LatLonPoint mDepPoint;
    /**
     * Latest departure and main-destination coordinates. Both are handed to getRouteSearch after
     * every place callback, whichever field that callback filled.
     */
    private LatLonPoint mDesPoint;
    /**
     * 对应控件在ListView中的位置
     */
    private int mItemPosition;
    /**
     * Target for the first location forwarded by onLocationChanged.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * 活动背景图路径
     */
    private static String path = "/sdcard/myEvent/";
    /**
     * 活动背景图
     */
    private File userPic;
    /**
     * 切割后得到的图片
     */
    private Bitmap head;
    /**
     * 俱乐部Id
     */
    private int mClubId;
    /**
     * Read from the isManageClub intent extra. False hides the club rows and shows the personal
     * row. nextBtn requires a club name only when this is true and isStart is also true.
     */
    private boolean mIsManageClub;
    private String mUserPic;
    /**
     * 活动背景图路径
     */
    private String mImage;
    private SharedPreferences userInfo;
    private String mNickName;
    /**
     * Midnight timestamps of the three chosen dates, written by nextBtn into public static fields.
     */
    public static long endTimeNew, startTimeNew, endDateNew;
    private Calendar c;

    /**
     * Builds a new ActivityReceiver around this activity, so its location and chat notifications
     * are delivered to the notify methods below.
     */
    @Override
    public BroadcastReceiver get_xmppReceiver() {
        return new ActivityReceiver(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_create);
        mEventCreateActivity = this;
        mContext = this;
        // Binding must follow setContentView, since every @Bind field is looked up in the inflated
        // layout. All the view access below depends on it.
        ButterKnife.bind(this);
        activity = this;
        mBitmapUtils = new BitmapUtils(this);

        /**
         * 处理通知关闭界面的消息
         */
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what == 1 is acted on; other messages go to the base handler and otherwise
                // have no effect.
                if (msg.what == 1) {
                    finish();
                }
            }
        };

        /**
         * 在第一次创建活动前，清空好友列表
         */
        if (FinishCreateEventActivity.mFriendList != null) {
            FinishCreateEventActivity.mFriendList.clear();
        }
        /**
         * 按下返回按钮时关闭界面
         */
        mTopbar.leftBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean bValue = false;
                // The back button finishes the screen on the first touch-down and consumes that
                // event by returning true. Other touch actions return false and fall through to
                // the view's own handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    finish();
                    bValue = true;
                }
                return bValue;
            }
        });
        /**
         * 初始化对应的Bean
         */
        mTeamBean = new TeamBean();
        mDepartureBean = new TeamBean.DepartureBean();
        // The list is given one empty bean at index 0 just below, reserved for the main
        // destination, so list rows added later begin at index 1.
        mDestinationsBeans = new ArrayList<>();
        /**
         * 区分编辑框参数与添加按钮下的目的地选择的标签
         */
        mDestinationsBeans.add(new TeamBean.DestinationsBean());
        // The user's picture and nickname come from the userInfo preferences; a missing key yields
        // an empty string.
        userInfo = getSharedPreferences("userInfo", Context.MODE_MULTI_PROCESS);
        mUserPic = userInfo.getString("userPic", "");
        mNickName = userInfo.getString("nickName", "");
        mLlIsopenEvent.setVisibility(View.VISIBLE);
        mLlClubName.setVisibility(View.VISIBLE);
        // Club rows are shown by default and hidden here for users who do not manage a club. Those
        // users get the personal row with their avatar and nickname, and no participation-limit
        // row.
        mIsManageClub = getIntent().getBooleanExtra("isManageClub", false);
        Log.d(TAG, "isManageClub: " + mIsManageClub);
        if (!mIsManageClub) {
            mLlIsopenEvent.setVisibility(View.GONE);
            mLlClubName.setVisibility(View.GONE);
            mLlPersonEvent.setVisibility(View.VISIBLE);
            if (mUserPic != null) {
                // A 50dp square with a 50dp corner radius draws the avatar as a circle, cropped to
                // fill. The default person icon shows while loading and on failure.
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50))
                        .setRadius(DensityUtil.dip2px(50))
                        .setCrop(true)
// 加载中或错误图片的ScaleType
                        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        .setLoadingDrawableId(R.drawable.person_default_icon)
                        .setFailureDrawableId(R.drawable.person_default_icon)
                        .build();
                x.image().bind(mIvHeadIcon, mUserPic, imageOptions);
            }
            mTvNickName.setText("" + mNickName);
            mLlLimitCompetency.setVisibility(View.GONE);
        }

        /**
         * 获取MapView对象
         */
        mMapView = (TravelDriverMapView) findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);
        // The map is marked not clickable, and the map container is handed the bound scroll view.
        mMapView.setIsClickable(false);
        map_container.setScrollView(mScrollView);
        // initView needs the bound swipe list and the label list for its adapter. initData then
        // records today's date and attaches the content counter.
        initView();
        initData();
    }

    /**
     * Same view as mMap, looked up again with findViewById. This reference receives the lifecycle
     * calls forwarded in onCreate, onResume, onPause, onSaveInstanceState and onDestroy.
     */
    private TravelDriverMapView mMapView = null;//地图对象

    @Override
    public void onLocationChanged(Location location) {
        // Only the first fix is forwarded to mListener. Later updates are dropped because
        // isFirstLocation stays false from then on.
        if (isFirstLocation) {
            mListener.onLocationChanged(location);
            isFirstLocation = false;
        }

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 is the club picker, which must answer with result code 1; 4 is the
        // camera; 5 is the gallery; 6 is the crop screen. Codes 4 and 5 both lead to cropPhoto,
        // whose result comes back as 6.
        if (requestCode == 1 && resultCode == 1) {
            mClubId = data.getIntExtra("clubId", 0); // 俱乐部Id
            // The club id defaults to 0 if that extra is absent. The name is shown in the club
            // row, and nextBtn later copies it into the bean.
            String clubName = data.getExtras().get("clubName").toString(); // 俱乐部名称
            mTvClubName.setText(clubName);
        }

        //相册
        if (requestCode == 5 && resultCode == RESULT_OK) {
            cropPhoto(data.getData());// 裁剪图片
        }
        //相机
        if (requestCode == 4 && resultCode == RESULT_OK) {
            // The camera wrote to this path because startCamera passed the same external-storage
            // file as EXTRA_OUTPUT.
            File temp = new File(Environment.getExternalStorageDirectory() + "/event.jpg");
            cropPhoto(Uri.fromFile(temp));// 裁剪图片

        }
        /**
         * 裁剪后返回的图片
         */
        if (requestCode == 6) {
            // A cancelled crop returns no data or no bitmap, in which case nothing is saved or
            // uploaded.
            if (data != null && data.getExtras() != null && data.getExtras().getParcelable("data") != null) {
                head = (Bitmap) data.getExtras().getParcelable("data");
                try {
                    userPic = setPicToView(head);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The cropped bitmap is written to disk first because the upload sends a file
                // part, not the bitmap itself.
                uploadPicTask(userPic);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Posts the cropped image as a multipart form with a single file field and reads the server's
     * JSON reply. On success the returned address becomes mImage, which nextBtn later copies into
     * the bean as its path.
     */
    private void uploadPicTask(File userPic) {
        Log.i("fileexists", userPic.exists() + "");
        RequestParams requestParams = new RequestParams(HttpAddress.UpLoadEventBackground);
        requestParams.addHeader("Content-Type",
                "multipart/form-data");
        requestParams.setMultipart(true);// 有上传文件时使用multipart表单,否则上传原始文件流.
        requestParams.addBodyParameter("file", userPic);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.POST, (RequestParams) requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.v("upload", "success");
                Log.v("result", result);
                try {

                    final JSONObject jsonObject = new JSONObject(result);
                    // The data member of the reply is taken as the image address. A reply that is
                    // not JSON, or that lacks that member, lands in the catch below and leaves
                    // mImage unchanged.
                    mImage = jsonObject.getString("data");
                    // The views are updated through runOnUiThread, so the change happens on the
                    // main thread whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mIvEventIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            if (mImage != null) {
                                mBitmapUtils.display(mIvEventIcon, mImage);
                            }
                            // Replacing the placeholder text is what lets nextBtn's background
                            // check pass, since that check compares this field against the
                            // placeholder.
                            mEtBackground.setText("图片上传成功");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("upload", "error");
                Log.v("upload", ex.toString());
                // A failure only shows a toast; the background text and mImage stay as they were.
                Toast.makeText(activity, "头像上传失败!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
        });
    }

    /**
     * 手机媒体库 调用剪切功能
     *
     * @param uri
     */
    public void cropPhoto(Uri uri) {
        // Asks the system crop activity for a 50:19 crop scaled to 340 by 129 pixels and returned
        // inline as a bitmap. The two ratios agree closely: 50/19 ≈ 2.63 and 340/129 ≈ 2.64.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 获取图片的类型
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX,aspectY 是宽高的比例 x对应宽度 ，y对应高度
        intent.putExtra("aspectX", 50);
        intent.putExtra("aspectY", 19);
        // outputX  ouputY是剪裁图片的宽度高度
        intent.putExtra("outputX", 340);
        intent.putExtra("outputY", 129);
        // return-data makes the cropped bitmap arrive in the result extras under data, which is
        // where onActivityResult reads it.
        intent.putExtra("return-data", true);

        // Request code 6 routes the crop result to the upload branch of onActivityResult.
        startActivityForResult(intent, 6);
    }

    /**
     * 返回路径 与文件名称
     *
     * @param mBitmap
     * @return
     * @throws IOException
     */
    private File setPicToView(Bitmap mBitmap) throws IOException {
        // Writes the bitmap as a JPEG at quality 100 to event.jpg under path, creating the folder
        // first. The same file is overwritten on every crop; I/O errors are printed and the file
        // object is still returned.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        File outputFile = new File(path + "event.jpg");

        try {
            outputFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(outputFile));
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return outputFile;
    }

    /**
     * Captures today's date once, so a picker opened later in the session still starts on the day
     * the screen was created. Also links the content field to its character counter.
     */
    private void initData() {
        /**
         * 获得当前日期的年月日
         */
        c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);//时
        mMinute = c.get(Calendar.MINUTE);//分

        /**
         * 设置简介详情内容与字数数量的联动
         */
        mEtContent.addTextChangedListener(new TextWatcher() {
            private String edText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The count uses the trimmed text, so leading and trailing spaces are not counted.
                // With 150 characters after trimming, the counter reads 150/2000.
                edText = mEtContent.getText().toString().trim();
                mTvContent.setText(edText.length() + "/" + "2000");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // edText is set in onTextChanged, which runs before afterTextChanged for the same
                // edit. At exactly 2000 trimmed characters the field stops taking focus, so typing
                // ends there; nothing in this class makes it focusable again.
                if (edText.length() == 2000) {
                    mEtContent.setFocusableInTouchMode(false);
                    mEtContent.setFocusable(false);
                }
            }

        });
    }

    private void initView() {
        // The delete button on a swiped row removes the label at position and the bean at position
        // + 1, keeping the two lists aligned. For labels [A, B] and beans [main, a, b], deleting
        // row 0 leaves [B] and [main, b].
        mSwipeAdapter = new SwipeAdapter(this, mSwipeListView.getRightViewWidth(), new SwipeAdapter.IOnItemRightClickListener() {
            @Override
            public void onRightClick(View v, final int position) {
                mList.remove(position);
                /**
                 * 第0个是主目的地，列表项从第1个开始
                 */
                mDestinationsBeans.remove(position + 1);
                mSwipeAdapter.notifyDataSetChanged();
                mSwipeListView.hide();
            }
        }, mList);
        mSwipeListView.setAdapter(mSwipeAdapter);
        mSwipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row records its position in two fields and sets lastPosition while
                // clearing the other two flags, so the place that comes back replaces exactly this
                // row.
                mItemPosition = position;
                lastClickPos = position;
                lastPosition = "lastPosition";
                prePosition = "";
                desPosition = "";
                Intent intent = new Intent(mContext, CitiesSearchListActivity.class);
                intent.putExtra("position", position);
                /**
                 * 把第一次定位到的城市以mCityGPS的形式发送给CitiesSearchListActivity
                 */
                intent.putExtra("mCityGPS", mCityGPS);
                // The search screen is sent desPosition for list rows too. This activity tells the
                // two cases apart by its own flags, not by this extra.
                intent.putExtra("EventType", "desPosition");
                startActivity(intent);
            }
        });
    }


    /**
     * 设置出发地、目的地点、中途站点
     */
    @Override
    public void callbackSelectedLocation(CityDetailBean data, LatLonPoint latLonPoint, int position) {
        // Applies a chosen place to whichever field the flags point at; onClick and the row click
        // each leave only one flag set. The gather time is built as date, a space, time and :00,
        // so a time of 08:30 becomes the date followed by 08:30:00.
        mCityDetailBean = data;
        String showCityName = data.getShowCityName();
        String cityName = data.getCityName();
        String time = data.getTime();
        String date = data.getDate();
        String restPlaceDetail = data.getRestPlaceDetail();
        Log.d(TAG, "showCityName: " + showCityName);
        Log.d(TAG, "cityName: " + cityName);
        Log.d(TAG, "restPlaceDetail: " + restPlaceDetail);
        // Departure: the coordinates go into mDepPoint and the DepartureBean. Clearing prePosition
        // makes this branch run once per search launch.
        if (prePosition.equals("departure")) {
            mTvDeparture.setText(showCityName);
            //设置出发地数据
            mDepPoint = latLonPoint;
            mDepartureBean.setMeetingPointName(cityName);
            mDepartureBean.setGatherTime(date + " " + time + ":00");
            mDepartureBean.setGatherSite(restPlaceDetail);
            mDepartureBean.setLatitude(mDepPoint.getLatitude());
            mDepartureBean.setLongitude(mDepPoint.getLongitude());
            prePosition = "";
        }
        if (desPosition.equals("desPosition")) {
            /**
             * 把原本的目的地点移除掉
             */
            if (mDestinationsBeans.size() > 0) {
                // The main destination always sits at index 0. The old bean there, which is the
                // empty one from onCreate the first time, is removed and the new one inserted in
                // its place, so the row beans after it keep their indices.
                mDestinationsBeans.remove(0);
            }
            TeamBean.DestinationsBean destinationsBean = new TeamBean.DestinationsBean();
            //设置目的地数据
            mTvDestinations.setText(showCityName);
            //设置目的地数据
            mDesPoint = latLonPoint;
            destinationsBean.setMeetingPointName(cityName);
            destinationsBean.setGatherTime(date + " " + time + ":00");
            destinationsBean.setGatherSite(restPlaceDetail);
            destinationsBean.setLatitude(mDesPoint.getLatitude());
            destinationsBean.setLongitude(mDesPoint.getLongitude());
            mDestinationsBeans.add(0, destinationsBean);
            desPosition = "";
        }
        // The row click sets lastClickPos and mItemPosition together, so this branch really
        // depends on the lastPosition flag. Example: with beans [main, a, b] and labels [A, B], a
        // result for row 1 replaces bean 2 and label 1. After these branches, a route is requested
        // from mDepPoint to mDesPoint plus the row stops.
        if (lastClickPos == mItemPosition && lastPosition.equals("lastPosition")) {
            TeamBean.DestinationsBean destinationsBean = new TeamBean.DestinationsBean();
            destinationsBean.setMeetingPointName(cityName);
            destinationsBean.setGatherTime(date + " " + time + ":00");
            destinationsBean.setGatherSite(restPlaceDetail);
            destinationsBean.setLatitude(latLonPoint.getLatitude());
            destinationsBean.setLongitude(latLonPoint.getLongitude());
            mDestinationsBeans.remove(mItemPosition + 1);
            mList.remove(mItemPosition);
            mList.add(mItemPosition, showCityName);
            mDestinationsBeans.add(mItemPosition + 1, destinationsBean);
            mSwipeAdapter.notifyDataSetChanged();
            lastClickPos = 0;
            lastPosition = "";
        }
        /**
         * 调用方法画出路线
         */
        getRouteSearch(mDepPoint, mDesPoint);
    }

    /**
     * All thirteen clickable ids share this handler, which dispatches on the clicked view's id.
     */
    @OnClick({R.id.layout_add, R.id.ll_club_name, R.id.ll_event_name,
            R.id.ll_event_background, R.id.ll_startTime, R.id.ll_endDate,
            R.id.ll_endTime, R.id.ll_departure, R.id.ll_destinations, R.id.ll_maxuser, R.id.ll_limitCompetency, R.id.btn_next, R.id.ib_isopen_event})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_isopen_event:
                startEvent();
                break;
            /**
             * 车友会名称
             */
            case R.id.ll_club_name:
                Intent intent = new Intent(this, EventClubItemActivity.class);
                // Request code 1 pairs with the club branch of onActivityResult.
                startActivityForResult(intent, 1);
                break;
            /**
             * 活动名称
             */
            case R.id.ll_event_name:
                dialogEventName();
                break;
            /**
             * 活动背景
             */
            case R.id.ll_event_background:
                new UploadPhotoDiaglogment().show(getSupportFragmentManager(), "3");
                break;
            /**
             * 活动开始日期
             */
            case R.id.ll_startTime:
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the + 1. Choosing month index 2
                        // and day 5 stores Y-3-5 with no zero padding, which nextBtn still parses
                        // with yyyy-MM-dd.
                        monthOfYear += 1;
                        mDateStart = year + "-" + monthOfYear + "-" + dayOfMonth;
                        mTvStartTime.setText(mDateStart);
                    }
                }, mYear, mMonth, mDay).show();
                break;
            /**
             * 活动结束日期
             */
            case R.id.ll_endDate:
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        monthOfYear += 1;
                        Log.d(TAG, "onDateSet: " + year +" "+ monthOfYear+" " +dayOfMonth);
                        mDateEnd = year + "-" + monthOfYear + "-" + dayOfMonth;
                        mTvEndDate.setText(mDateEnd);
                    }
                }, mYear, mMonth, mDay).show();
                break;
            /**
             * 活动集合时间
             */
            case R.id.ll_endTime:
                // This row also uses a date picker. The value lands in mTvEndTime, and nextBtn
                // requires it to be no later than the end date.
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        monthOfYear += 1;
                        mDateClosed = year + "-" + monthOfYear + "-" + dayOfMonth;
                        mTvEndTime.setText(mDateClosed);
                    }
                }, mYear, mMonth, mDay).show();
                break;
            /**
             * 出发地
             */
            case R.id.ll_departure:
                /**
                 * 把自身标签传过去，设置后返回时进行区分
                 */
                prePosition = "departure";
                // Setting one flag and clearing the other two makes callbackSelectedLocation fill
                // only the departure when the search returns.
                desPosition = "";
                lastPosition = "";
                Intent depIntent = new Intent(mContext, CitiesSearchListActivity.class);
                depIntent.putExtra("EventType", "departure");
                depIntent.putExtra("mCityGPS", mCityGPS);
                Log.d(TAG, "mCityGPS: " + mCityGPS);
                startActivity(depIntent);
                break;
            /**
             * 目的地点
             */
            case R.id.ll_destinations:
                /**
                 * 给目的地点打标签，区分之后返回的数据
                 */
                desPosition = "desPosition";
                // Clearing the other flags means the returned place replaces only the main
                // destination at bean index 0.
                prePosition = "";
                lastPosition = "";
                /**
                 * 把自身标签传过去，设置后返回时进行区分
                 */
                Intent desIntent = new Intent(mContext, CitiesSearchListActivity.class);
                desIntent.putExtra("EventType", "desPosition");
                desIntent.putExtra("mCityGPS", mCityGPS);
                startActivity(desIntent);
                break;
            /**
             * 添加对应地点
             */
            case R.id.layout_add:
                // Adds a placeholder label and an empty bean together, so row i still matches bean
                // i + 1. nextBtn refuses to continue while a row still shows the placeholder.
                mList.add("请选择目的地");
                mDestinationsBeans.add(new TeamBean.DestinationsBean());
                mSwipeAdapter.notifyDataSetChanged();
                break;
            /**
             * 人数限制
             */
            case R.id.ll_maxuser:
                dialogMaxuser();
                break;
            /**
             * 参与权限
             */
            case R.id.ll_limitCompetency:
                dialogLimit();
                break;
            /**
             * 下一步
             */
            case R.id.btn_next:
                nextBtn();
                break;
        }
    }

    /**
     * Toggles between a club event (isStart true) and a personal event. Switching to personal
     * hides the club row, shows the avatar and nickname, and resets mClubId to 0 and the club name
     * to empty. Switching back only restores the rows, so a club must be chosen again.
     */
    private void startEvent() {
        if (isStart) {
            mIbIsopenEvent.setBackgroundResource(R.drawable.is_btn_no);
            mLlClubName.setVisibility(View.GONE);
            mLlPersonEvent.setVisibility(View.VISIBLE);
            if (mUserPic != null) {
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50))
                        .setRadius(DensityUtil.dip2px(50))
                        .setCrop(true)
// 加载中或错误图片的ScaleType
                        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        .setLoadingDrawableId(R.drawable.person_default_icon)
                        .setFailureDrawableId(R.drawable.person_default_icon)
                        .build();

                x.image().bind(mIvHeadIcon, mUserPic, imageOptions);
            }
            mTvNickName.setText("" + mNickName);
            mLlLimitCompetency.setVisibility(View.GONE);
            // A personal event carries club id 0 into the bean, because nextBtn copies mClubId
            // whatever the toggle state.
            mClubId = 0;
            mTvClubName.setText("");
            isStart = false;
        } else {
            mIbIsopenEvent.setBackgroundResource(R.drawable.is_btn);
            mLlClubName.setVisibility(View.VISIBLE);
            mLlPersonEvent.setVisibility(View.GONE);
            mLlLimitCompetency.setVisibility(View.VISIBLE);
            isStart = true;
        }
    }

    /**
     * 调用相机
     */
    public static void startCamera() {
        // Being static, this needs no instance, but it launches through the activity stored in
        // onCreate, so it only works after onCreate has run. The photo goes to event.jpg on
        // external storage and is read back under request code 4.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //"event.jpg"为照片命名，随意写，不要中文
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), "event.jpg")));
        activity.startActivityForResult(intent, 4);
    }

    /**
     * 调用相册
     */
    public static void ChoosePhoto() {
        // 激活系统图库，选择一张图片
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        // Request code 5 sends the picked image's URI on to cropPhoto.
        activity.startActivityForResult(pickIntent, 5);
    }

    /**
     * 切换参与权限
     */
    private void dialogLimit() {
        // isAll flips between 0 and 1 on each tap while the two labels swap visibility; nextBtn
        // passes the current value as the limit competency.
        if (isAll == 0) {
            mTvLimitCompetencyAll.setVisibility(View.GONE);
            mTvLimitCompetencyClub.setVisibility(View.VISIBLE);
            isAll = 1;
        } else {
            mTvLimitCompetencyAll.setVisibility(View.VISIBLE);
            mTvLimitCompetencyClub.setVisibility(View.GONE);
            isAll = 0;
        }
    }

    /**
     * 活动名称输入框
     */
    private void dialogEventName() {
        // The confirm button copies the trimmed input into the name field and closes the dialog;
        // cancel just closes it. An empty name is accepted here and rejected later by nextBtn.
        final EditDialogFragment dialog = new EditDialogFragment();
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String etEventName = dialog.getInput().getText().toString().trim();
                mEtName.setText(etEventName);
                dialog.dismiss();
            }
        });
        dialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "活动名称");
    }

    /**
     * Validates the form in a fixed order and stops at the first failure with a toast: unfilled
     * destination rows, departure and main destination, background, club name, event name, dates,
     * participant limit, then content. The beans are sent on only when every check passes; values
     * copied into mTeamBean before a failure stay there.
     */
    private void nextBtn() {
        String departure = mTvDeparture.getText().toString().trim();
        String destinations = mTvDestinations.getText().toString().trim();

        int unfilled = mList.indexOf("请选择目的地");
        // The row's adapter position becomes a child index by subtracting the first visible
        // position. If unfilled is 3 and row 1 is at the top, child 2 is read.
        mDestinationsItem = unfilled < 0 ? null : (TextView) mSwipeListView
                .getChildAt(unfilled - mSwipeListView.getFirstVisiblePosition()).findViewById(R.id.tv_destination);
        if (mDestinationsItem != null) {
            String destinationItem = mDestinationsItem.getText().toString().trim();
            if (destinationItem.equals("请选择目的地")) {
                Toast.makeText(mContext, "请补全地址信息", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The place rows keep showing their placeholder texts until a place has been chosen.
        if (departure.equals("请选择出发地") || destinations.equals("请选择目的地")) {
            Toast.makeText(mContext, "请补全地址信息", Toast.LENGTH_SHORT).show();
            return;
        }
        /**
         * 处理活动图片
         */
        String background = mEtBackground.getText().toString().trim();
        // Any text other than the placeholder passes, including the success text set after an
        // upload.
        if (background.equals("请添加活动背景")) {
            Toast.makeText(mContext, "活动背景不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        mTeamBean.setPath(mImage);
        // A club name is required only when the user manages a club and the club toggle is on. The
        // club id is copied either way just below.
        if (mIsManageClub && isStart) {
            String tvClubName = mTvClubName.getText().toString().trim();
            if (TextUtils.isEmpty(tvClubName)) {
                Toast.makeText(mContext, "活动车友会名不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            mTeamBean.setClubName(tvClubName);
        }
        Log.d(TAG, "clubId: " + mClubId);
        mTeamBean.setClubId(mClubId);
        /**
         * 处理活动名称
         */
        String mName = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(mName)) {
            Toast.makeText(mContext, "活动名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        mTeamBean.setName(mName);
        /**
         * 处理活动时间
         */
        String endTime = mTvEndTime.getText().toString().trim();
        String startTime = mTvStartTime.getText().toString().trim();
        String endDate = mTvEndDate.getText().toString().trim();
        // All three date rows must be filled before any parsing happens.
        if (TextUtils.isEmpty(endTime) || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endDate)) {
            Toast.makeText(mContext, "请选择日期", Toast.LENGTH_SHORT).show();
            return;
        }
        // Parsing yields local midnight of each date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        try {
            //将时间转换为时间戳
            endTimeNew = sdf.parse(endTime).getTime();
            startTimeNew = sdf.parse(startTime).getTime();
            endDateNew = sdf.parse(endDate).getTime();

            Log.d(TAG, "endTimeNew: " + endTimeNew + "startTimeNew: " + startTimeNew + "endDateNew: " + endDateNew);
            // A date counts as past only once more than 86,000,000 ms (23 h 53 min 20 s) have
            // passed since its midnight. At 10:00, today's date is accepted and yesterday's is
            // rejected. The start date and the mTvEndTime date must also not fall after the end
            // date; equal dates are allowed.
            long currentTime = date.getTime();
            //判断是否能正常设置时间
            if (currentTime > endTimeNew + 86000000 || currentTime > startTimeNew + 86000000 || startTimeNew > endDateNew || endTimeNew > endDateNew) {
                Toast.makeText(mContext, "日期填写错误，请核实", Toast.LENGTH_SHORT).show();
                return;
            } else {
                mTeamBean.setEndTime(endTime);
                mTeamBean.setStartTime(startTime);
                mTeamBean.setTeamEndTime(endDate);

            }
        } catch (ParseException e) {
            // If a date fails to parse, the stack trace is printed, the dates are not copied into
            // the bean, and validation goes on to the participant limit.
            e.printStackTrace();
        }
        // The text must be an integer; non-numeric or empty text is treated as zero.
        int maxUser = 0;
        try {
            maxUser = Integer.parseInt(mTvMaxuser.getText().toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Zero covers both a typed 0 and text that failed to parse.
        if (maxUser == 0) {
            Toast.makeText(mContext, "人数限制不能为零", Toast.LENGTH_SHORT).show();
            return;
        }
        mTeamBean.setMaxuser(maxUser);
        // The value is 0 while the all label is shown and 1 while the club label is shown.
        mTeamBean.setLimitCompetency(isAll);

        String mContent = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(mContent)) {
            Toast.makeText(mContext, "活动内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        mTeamBean.setContent(mContent);
        Intent intent1 = new Intent(getApplicationContext(), FinishCreateEventActivity.class);
        Log.d(TAG, "getDeparture: " + mDepartureBean.getMeetingPointName());
        intent1.putExtra("teamBean", mTeamBean);
        intent1.putExtra("departureBean", mDepartureBean);
        // The destinations go as one list with the main destination first, cast to Serializable
        // because it is an ArrayList. Type 1 is sent along with the beans.
        intent1.putExtra("destinationsBeans", (Serializable) mDestinationsBeans);
        intent1.putExtra("type", 1);
        startActivity(intent1);
    }

    /**
     * 人数限制输入框
     */
    private void dialogMaxuser() {
        final NumberDialogFragment dialog = new NumberDialogFragment();
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String etEventName = dialog.getInput().getText().toString().trim();
                // The text is copied as typed; nextBtn parses it as an integer later.
                mTvMaxuser.setText(etEventName);
                dialog.dismiss();
            }
        });
        dialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "人数限制");
    }

    /**
     * Lets notifyLocationCoordinate keep only the first city it receives.
     */
    private boolean isOpen = true;

    @Override
    public void notifyLocationCoordinate(LocationCoordinate locationCoordinate, XMPPRoomChatMsg xmppRoomChatMsg) {
        // mCityGPS is passed to every later city search launch; until a location arrives it is
        // null.
        if (isOpen) {
            mCityGPS = locationCoordinate.getCity();
            Log.d(TAG, "notifyLocationCoordinate: 城市" + mCityGPS);
            isOpen = false;
        }
    }

    @Override
    public void notifyChatMsg(XMPPChatMsg xmppChatMsg) {

    }

    @Override
    public void notifyRoomChatMsg(XMPPRoomChatMsg xmppRoomChatMsg) {

    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    /**
     * 路线规划
     *
     * @param _original 出发点
     * @param _target   目的地点
     */
    public void getRouteSearch(LatLonPoint _original, LatLonPoint _target) {
        // Builds the route from the departure, through waypoints, to the last point collected. The
        // main destination is added first, then every row bean with nonzero latitude and
        // longitude. With main T and rows A and B set, the list is [T, A, B]; B becomes the end,
        // and T and A the waypoints. With no row stops, the end is T and there are no waypoints.
        List<TeamBean.DestinationsBean> listOfDestination = mDestinationsBeans;
        List<LatLonPoint> listOfLatLonPoint = new ArrayList<>();
        listOfLatLonPoint.add(_target);
        if (listOfDestination != null && 1 < listOfDestination.size()) {
            //第一个点存储的是动态目的地址
            for (int _n = 1; _n < listOfDestination.size(); _n++) {
                // A null row bean ends the method without any search, while rows still at 0,0 are
                // simply skipped.
                if (listOfDestination.get(_n) == null) {
                    return;
                }
                if (0.0 != listOfDestination.get(_n).getLatitude() && 0.0 != listOfDestination.get(_n).getLongitude()) {
                    listOfLatLonPoint.add(new LatLonPoint(listOfDestination.get(_n).getLatitude(), listOfDestination.get(_n).getLongitude()));
                }
            }
        }

        if (listOfDestination.size() != 0) {
            //设置途经点
            RouteSearch.FromAndTo _mFromAndTo = new RouteSearch.FromAndTo(_original, listOfLatLonPoint.get(listOfLatLonPoint.size() - 1));
            // Removing the end point leaves only the waypoints to pass alongside the from-and-to
            // pair.
            listOfLatLonPoint.remove(listOfLatLonPoint.size() - 1);
            // The search result is delivered to this activity's onDriveRouteSearched.
            mMapView.routeSearch(this, _mFromAndTo, listOfLatLonPoint);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs the activity's lifecycle events forwarded. Each of these overrides
        // calls super first and then the same method on mMapView.
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(final DriveRouteResult result, int errorCode) {
        // Nothing is drawn unless the search succeeded and returned at least one path.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    final DriveRouteResult mDriveRouteResult = result;
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);
                    // Drawing runs on the UI thread. Only the first returned path is
                    // shown, after clearing earlier overlays.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mMapView.getMap().clear();// 清理地图上的所有覆盖物
                            com.amap.api.maps.overlay.DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(getApplicationContext(), mMapView.getMap(), drivePath, result.getStartPos(), result.getTargetPos(), null);
                            // Node markers along the path are hidden, and zoomToSpan then fits the
                            // camera to the whole route.
                            drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                            drivingRouteOverlay.addToMap();
                            drivingRouteOverlay.zoomToSpan();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

    }
}
