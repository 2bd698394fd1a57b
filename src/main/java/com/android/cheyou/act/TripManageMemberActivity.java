/*
 * Shows one trip team: it reads the team id from the launching intent, fetches the team details,
 * and fills the header, the route list, the map route and the member tabs according to the
 * caller's identity string and owner flag. onCreate binds the views, shows a progress dialog and
 * starts the request. parseData runs from the success callback and stores the team, departure and
 * destinations in fields that later clicks, the rest-point branch of onActivityResult and the
 * route search all read. The map view runs the route search, and onDriveRouteSearched draws the
 * first driving path returned. The activity is the map's location source and forwards coordinates
 * from chat-room messages to it, and several TextViews, the team id, the club id and the activity
 * itself are exposed through static fields.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.LocationSource;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.android.cheyou.R;
import com.android.cheyou.TwoCode.TwoCodeUtil;
import com.android.cheyou.adapter.RouteRecyclerViewAdapter;
import com.android.cheyou.adapter.ShowRouteRecyclerViewAdapter2;
import com.android.cheyou.adapter.ViewPagerAdapter;
import com.android.cheyou.bean.CityDetailBean;
import com.android.cheyou.bean.FinishCreateAfterBean;
import com.android.cheyou.fragment.ApplicationChildFragment;
import com.android.cheyou.fragment.CommonTripApplyFragment;
import com.android.cheyou.fragment.ShowSignDialogFragment;
import com.android.cheyou.fragment.TeamChildFragment;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.map.TravelDriverMapView;
import com.android.cheyou.models.LocationCoordinate;
import com.android.cheyou.models.XMPPChatMsg;
import com.android.cheyou.models.XMPPRoomChatMsg;
import com.android.cheyou.services.BaseActivity;
import com.android.cheyou.services.receiver.ActivityReceiver;
import com.android.cheyou.utils.GsonTools;
import com.android.cheyou.utils.ProgressBarUtils;
import com.android.cheyou.view.CircleImageView;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * Also acts as the map's location source. The map hands over and drops its listener through
 * activate and deactivate, and coordinates from the chat receiver are pushed to that listener.
 */
public class TripManageMemberActivity extends BaseActivity implements SetPointActivity.CallbackSelectedListener,
        LocationSource.OnLocationChangedListener,
        ActivityReceiver.ActivityReceiverCallback, LocationSource, RouteSearch.OnRouteSearchListener,
        TravelDriverMapView.MarkerCallBack {
    private String TAG = "TripManageMemberActivity";
    @Bind(R.id.ib_topbar)
    ImageButton mTopBar;
    @Bind(R.id.ib_navigation)
    ImageButton mIbNavigation;
    @Bind(R.id.ib_club_icon)
    CircleImageView mIbClubIcon;
    @Bind(R.id.tv_club_name)
    TextView mTvClubName;
    @Bind(R.id.ib_twocode)
    ImageButton mIbTwocode;
    @Bind(R.id.chat_text)
    LinearLayout mChatText;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_startDate)
    TextView mTvStartDate;
    @Bind(R.id.tv_tuan_number)
    TextView mTvTuanNumber;
    @Bind(R.id.tv_member)
    TextView mTvMember;
    @Bind(R.id.tuan_member_line)
    View mTuanMemberLine;
    @Bind(R.id.tv_application)
    TextView mTvApplication;
    @Bind(R.id.tuan_application_line)
    View mTuanApplicationLine;
    @Bind(R.id.viewpager)
    ViewPager mViewpager;
    @Bind(R.id.tv_invite)
    TextView mTvInvite;
    @Bind(R.id.event_invite_line)
    View mEventInviteLine;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.ll_event_club_manager_layout)
    LinearLayout mLlEventClubManagerLayout;

    @Bind(R.id.tv_member2)
    TextView mTvMember2;
    @Bind(R.id.tuan_member_line2)
    View mTuanMemberLine2;
    @Bind(R.id.tv_application2)
    TextView mTvApplication2;
    @Bind(R.id.tuan_application_line2)
    View mTuanApplicationLine2;
    @Bind(R.id.ll_carMan_member_layout)
    LinearLayout mLlCarManMemberLayout;
    @Bind(R.id.ll_pinche_apply)
    LinearLayout mLlPincheApply;

    //地图
    @Bind(R.id.map)
    TravelDriverMapView mMap;
    /**
     * The map's location callback. activate sets it and deactivate clears it, so it is null
     * whenever the map has not activated this source.
     */
    private OnLocationChangedListener mListener;
    private String mMobile, mContactName;
    @Bind(R.id.iv_edit)
    ImageView mIvEdit;
    @Bind(R.id.ll)
    LinearLayout mLl;
    @Bind(R.id.ll_pin_apply)
    LinearLayout mLlPinApply;


    private ViewPagerAdapter adapter;
    /**
     * Pages for mViewpager. The tab labels and the page listener address pages by index 0, 1 and
     * 2, so the order in which parseData adds fragments decides what each tab shows.
     */
    private List<Fragment> fm_list = new ArrayList<>();

    private Context mContext;
    private FinishCreateAfterBean allData;
    private FinishCreateAfterBean.DataBean mTeamBean;
    private FinishCreateAfterBean.DataBean.DepartureBean mDepartureBean;
    private List<FinishCreateAfterBean.DataBean.DestinationsBean> mDestinationsBeans;
    private ShowRouteRecyclerViewAdapter2 mAdapter2;
    public static TextView mTvCarNum;
    public static TextView mTvCarNum2;
    public static TextView mTvTuanSize;
    public static TextView mTvTuanSize2;
    public static TextView mTvOpenEvent;
    /**
     * Read from the "teamId" extra in onCreate (0 when the extra is absent) and replaced by a
     * navigation result in onActivityResult. It feeds the QR code, chat, sign-in, the edit screen
     * and each new rest point.
     */
    public static int mTeamId;
    public static int mClubId; // the loaded team's club (0 for a personal team), for InviteClubChildFragment2
    private RouteRecyclerViewAdapter mAdapter;
    private BitmapUtils mBitmapUtils;
    /**
     * isOpen and isSign are server flags that parseData compares with "YES" and "NO" to choose the
     * sign-in label and action.
     */
    private String isOpen;
    private String isSign;
    /**
     * The most recently created instance, set in onCreate.
     */
    public static Activity mActivity;
    @Bind(R.id.ib_share)
    ImageButton ibShare;

    /**
     * Chat room name taken from the team data and passed to the navigation and group chat screens.
     * It is null until parseData has run.
     */
    private String mRoomName;

    /**
     * Order matters here: the layout must be set before binding and findViewById, and
     * mMap.onCreate must receive the saved state before the map is used. getNetData only starts
     * the request. parseData, which sets the route search on mMap going, runs later from its
     * success callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_trip_member);
        ButterKnife.bind(this);
        mContext = this;
        mActivity = this;
        ButterKnife.bind(this);
        mBitmapUtils = new BitmapUtils(this);

        //提示正在加载数据
        ProgressBarUtils.show(mContext, "正在加载...", true);

        mTvCarNum = (TextView) findViewById(R.id.tv_car_num);
        mTvCarNum2 = (TextView) findViewById(R.id.tv_car_num2);
        mTvTuanSize = (TextView) findViewById(R.id.tv_tuan_size);
        mTvTuanSize2 = (TextView) findViewById(R.id.tv_tuan_size2);
        mTvOpenEvent = (TextView) findViewById(R.id.tv_open_event);

        // A missing extra gives 0, and that 0 is still sent to the server as the team id.
        mTeamId = getIntent().getIntExtra("teamId", 0);
        Log.d(TAG, "teamId: " + mTeamId);
        getNetData(mTeamId);

        // Reassigns the field that ButterKnife already bound to the same id. initMap-style setup
        // below then uses this instance.
        mMap = (TravelDriverMapView) findViewById(R.id.map);
        mMap.onCreate(savedInstanceState);
        // Registers this activity as the map's location source, so the map calls activate with its
        // listener.
        mMap.getMap().setLocationSource(this);
        mMap.setIsClickable(false);
        mMap.setMarkerCallBack(this);

        initData();
    }

    /**
     * Every result goes to the share SDK first, so results from the share panel reach
     * umShareListener. Request 1 with code 200 carries a new teamId. Request 2 with code 1000
     * carries a rest point, which is inserted into the destination list and sent to the server.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // Only the static id changes here. The screen is not reloaded, so the displayed team stays
        // the old one.
        if (requestCode == 1 && resultCode == 200) {
            mTeamId = data.getExtras().getInt("teamId");
        }
        if(requestCode == 2  && resultCode == 1000){
            int mPosition = data.getExtras().getInt("mPosition");
            String mTime = data.getExtras().getString("mTime");
            String mDate = data.getExtras().getString("mDate");
            String mRestPlaceDetail = data.getExtras().getString("mRestPlaceDetail");
            Log.d(TAG, "mPosition: " + mPosition);
            Log.d(TAG, "mTeamId: " + mTeamId);
            FinishCreateAfterBean.DataBean.DestinationsBean destinationsBean = new FinishCreateAfterBean.DataBean.DestinationsBean();
            destinationsBean.setMeetingPointName("休息点");
            // The gather time is the date, a space, then the time with ":00" appended for seconds,
            // so mTime is expected in hours and minutes.
            destinationsBean.setGatherTime(mDate + " " + mTime + ":00");
            destinationsBean.setGatherSite(mRestPlaceDetail);
            destinationsBean.setTeamId(mTeamId);
            // add(index, item) shifts the later stops one place to the right. mPosition must be
            // between 0 and the list size, or add throws IndexOutOfBoundsException. The whole
            // list, not just the new stop, is then sent.
            mDestinationsBeans.add(mPosition,destinationsBean);
            Log.d(TAG, "destinationsBean: " + destinationsBean.toString());
            try {
                getNetDataUpdate(mDestinationsBeans);
            }catch (JSONException e){

            }

        }
    }


    /**
     * One handler serves every id listed here and the generated binder, and it dispatches on the
     * view id. Ids without a case (team number, view pager, team size) reach default and do
     * nothing.
     */
    @OnClick({R.id.ib_navigation, R.id.ib_twocode, R.id.chat_text, R.id.tv_tuan_number, R.id.tv_member,
            R.id.tv_application, R.id.viewpager, R.id.tv_invite, R.id.ib_share, R.id.tv_tuan_size})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_share: {//分享
                // mTeamBean is only set after a successful load, so share and chat do nothing
                // until parseData has run, and the edit action depends on it.
                if (mTeamBean == null) {
                    break;
                }
                UMImage umImage = new UMImage(this, "" + mTeamBean.getClubPic());//网络图片
                Log.d(TAG, "getTeamDeclare: "+mTeamBean.getTeamDeclare());
                // The share text is the team name and declaration on two lines. The shared link
                // carries the team id as its id parameter.
                new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                                .withText(mTeamBean.getName()+"\n"+mTeamBean.getTeamDeclare())
                                .withMedia(umImage)
                                .withTargetUrl("http://www.trip-share.example/shareList/DGShare/html/shareActivity.html?id=" + mTeamBean.getTeamId())
                                .setCallback(umShareListener)
                                .open();
                break;
            }
            case R.id.ib_navigation: {//导航
                // Started with request code 1, so onActivityResult can take a teamId back from
                // this screen.
                Intent intent = new Intent(mContext, NavigationActivity.class);
                intent.putExtra("mRoomName",mRoomName);
                startActivityForResult(intent,1);
                break;
            }
            case R.id.ib_twocode: {//二维码
                // Encodes only the decimal team id, as a 400 by 400 pixel bitmap, and shows it in
                // a dialog built from the image_view layout. This works even before the team data
                // has loaded, since mTeamId is set in onCreate.
                Bitmap qrImage = TwoCodeUtil.createQRImage("" + mTeamId, 400, 400);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View inflate = View.inflate(this, R.layout.image_view, null);
                ImageView iv = (ImageView) inflate.findViewById(R.id.iv_image_twocode);
                iv.setImageBitmap(qrImage);
                builder.setView(inflate);
                builder.show();
                break;
            }
            case R.id.chat_text: {//群聊
                if (mTeamBean == null) {
                    break;
                }
                Intent intent = new Intent(this, GroupChatActivity.class);
                // The team id is passed as a long under "id", together with the room and club
                // names.
                intent.putExtra("id", (long) mTeamId);
                intent.putExtra("roomName", mRoomName);
                intent.putExtra("clubName", mTeamBean.getClubName());
                Log.v("clubName", mTeamBean.getClubName());
                Log.v("roomName", mRoomName);
                startActivity(intent);
                break;
            }
            // The tab labels only switch pages. Colour and underline changes happen in the page
            // listener set in initData, so swipes and taps update the header the same way.
            case R.id.tv_member:
                mViewpager.setCurrentItem(0);
                break;
            case R.id.tv_application:
                mViewpager.setCurrentItem(1);
                break;
            case R.id.tv_invite:
                mViewpager.setCurrentItem(2);
                break;

            default:
                break;

        }
    }

    private void initData() {

        // Finishes on the first touch-down, not on a click, and consumes the event, so the back
        // action fires before the finger lifts.
        mTopBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    finish();
                    return true;
                }
                return false;
            }
        });

        // Highlights the selected tab in blue (#45a4fd) and the others in black, and shows only
        // the selected tab's underline. Pages 0 and 1 update both the manager header and the
        // member header (the views ending in 2). Page 2 changes only the first header, since the
        // second has no invite tab. Any higher index changes nothing.
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mTvMember.setTextColor(Color.parseColor("#45a4fd"));
                    mTvCarNum.setTextColor(Color.parseColor("#45a4fd"));
                    mTvTuanSize.setTextColor(Color.parseColor("#45a4fd"));
                    mTuanMemberLine.setVisibility(View.VISIBLE);
                    mTvApplication.setTextColor(Color.parseColor("#000000"));
                    mTuanApplicationLine.setVisibility(View.INVISIBLE);
                    mTvInvite.setTextColor(Color.parseColor("#000000"));
                    mEventInviteLine.setVisibility(View.INVISIBLE);

                    mTvMember2.setTextColor(Color.parseColor("#45a4fd"));
                    mTvCarNum2.setTextColor(Color.parseColor("#45a4fd"));
                    mTvTuanSize2.setTextColor(Color.parseColor("#45a4fd"));
                    mTuanMemberLine2.setVisibility(View.VISIBLE);
                    mTvApplication2.setTextColor(Color.parseColor("#000000"));
                    mTuanApplicationLine2.setVisibility(View.INVISIBLE);
                } else if (position == 1) {
                    mTvMember.setTextColor(Color.parseColor("#000000"));
                    mTvTuanSize.setTextColor(Color.parseColor("#000000"));
                    mTvCarNum.setTextColor(Color.parseColor("#000000"));
                    mTuanMemberLine.setVisibility(View.INVISIBLE);
                    mTvApplication.setTextColor(Color.parseColor("#45a4fd"));
                    mTvApplication.setTextColor(Color.parseColor("#45a4fd"));
                    mTuanApplicationLine.setVisibility(View.VISIBLE);
                    mTvInvite.setTextColor(Color.parseColor("#000000"));
                    mEventInviteLine.setVisibility(View.INVISIBLE);

                    mTvMember2.setTextColor(Color.parseColor("#000000"));
                    mTvCarNum2.setTextColor(Color.parseColor("#000000"));
                    mTvTuanSize2.setTextColor(Color.parseColor("#000000"));
                    mTuanMemberLine2.setVisibility(View.INVISIBLE);
                    mTvApplication2.setTextColor(Color.parseColor("#45a4fd"));
                    mTvApplication2.setTextColor(Color.parseColor("#45a4fd"));
                    mTuanApplicationLine2.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    mTvMember.setTextColor(Color.parseColor("#000000"));
                    mTvTuanSize.setTextColor(Color.parseColor("#000000"));
                    mTvCarNum.setTextColor(Color.parseColor("#000000"));
                    mTuanMemberLine.setVisibility(View.INVISIBLE);
                    mTvApplication.setTextColor(Color.parseColor("#000000"));
                    mTvApplication.setTextColor(Color.parseColor("#000000"));
                    mTuanApplicationLine.setVisibility(View.INVISIBLE);
                    mTvInvite.setTextColor(Color.parseColor("#45a4fd"));
                    mEventInviteLine.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 网络获取数据
     *
     * @param teamId
     */
    private void getNetData(int teamId) {
        // Loads the team detail for teamId. Success and error both dismiss the progress dialog,
        // but only success goes on to parseData. An error is only logged and nothing is retried.
        RequestParams requestParams = new RequestParams(HttpAddress.EventDetail);
        requestParams.addBodyParameter("id", "" + teamId);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ProgressBarUtils.dismissDialog();
                Log.d(TAG, "onSuccess:行程基本数据 " + result);
                parseData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProgressBarUtils.dismissDialog();
                Log.d(TAG, "行程基本数据onError: " + ex);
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
        // A parse failure is only printed, and allData keeps its previous value.
        try {
            GsonTools gsonTools = new GsonTools();
            allData = GsonTools.changeGsonToBean(result, FinishCreateAfterBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Data, departure and destinations are checked in turn. The first one missing shows its
        // own toast and stops the method, so the screen is filled only when all three are present.
        if (allData.getData() == null) {
            Toast.makeText(mContext, "请求数据失败", Toast.LENGTH_SHORT).show();
        } else {
            FinishCreateAfterBean.DataBean teamBean = allData.getData();
            if (teamBean == null) {
                Toast.makeText(mContext, "teamBean请求数据失败", Toast.LENGTH_SHORT).show();
            } else {
                mTeamBean = teamBean;
                mClubId = teamBean.getClubId();
                FinishCreateAfterBean.DataBean.DepartureBean departure = teamBean.getDeparture();
                if (departure == null) {
                    Toast.makeText(mContext, "departure请求数据失败", Toast.LENGTH_SHORT).show();
                } else {
                    mDepartureBean = departure;
                    List<FinishCreateAfterBean.DataBean.DestinationsBean> destinations = teamBean.getDestinations();
                    if (destinations == null) {
                        Toast.makeText(mContext, "destinations请求数据失败", Toast.LENGTH_SHORT).show();
                    } else {
                        mDestinationsBeans = destinations;

                        Log.d(TAG, "mTeamBean: " + mTeamBean.toString());
                        Log.d(TAG, "mDepartureBean: " + mDepartureBean.toString());
                        Log.d(TAG, "mDestinationsBeans: " + mDestinationsBeans.toString());

                        //设置路线-----------------------------------
                        LatLonPoint original = new LatLonPoint(mDepartureBean.getLatitude(), mDepartureBean.getLongitude());
                        // The route target is the first destination; getRouteSearch reads the
                        // stops after it from mDestinationsBeans. An empty destinations list
                        // makes get(0) throw here.
                        LatLonPoint target = new LatLonPoint(mDestinationsBeans.get(0).getLatitude(), mDestinationsBeans.get(0).getLongitude());
                        //经过点通过目的地集合获取
                        getRouteSearch(original, target);
                        // identity is a role string matched by substring below. "cdr" or "creater"
                        // enables the edit icon and opening sign-in, while "admin", "owner" and
                        // "general" choose other layouts. The owner flag splits the cdr/creater
                        // and admin cases.
                        String identity = teamBean.getIdentity();
                        boolean owner = teamBean.isIsOwner();

                        mRoomName = teamBean.getRoomName();
                        isOpen = teamBean.getIsOpen();
                        isSign = teamBean.getIsSignIn();


                        Log.d(TAG, "identity: " + identity);
                        Log.d(TAG, "owner: " + owner);
                        Log.d(TAG, "roomName: " + mRoomName);
                        // Only the header text and the club icon are set inside runOnUiThread. The
                        // layout manager, adapters and visibility changes after it run directly on
                        // the thread that called parseData.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTvTuanNumber.setText("团号： " + mTeamBean.getTeamId());
                                mTvClubName.setText(mTeamBean.getClubName());
                                mTvName.setText(mTeamBean.getName());
                                mTvStartDate.setText("出发日期： " + mTeamBean.getStartTime());

                                if (mTeamBean.getClubPic() != null) {
                                    // The icon is cached in memory and on disk and decoded as
                                    // RGB_565, which takes two bytes per pixel instead of four.
                                    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).
                                            cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                                            .build();
                                    ImageLoader.getInstance().displayImage(mTeamBean.getClubPic(), mIbClubIcon, options);
                                }

                            }
                        });

                        // The constructor takes the span count, then the orientation. Here
                        // VERTICAL (1) is the span count and HORIZONTAL (0) the orientation, so
                        // the route list is a single horizontal row.
                        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager
                                (StaggeredGridLayoutManager.VERTICAL, StaggeredGridLayoutManager.HORIZONTAL);
                        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);

                        //大V edit-----
                        if (identity.contains("cdr") || identity.contains("creater")) {
                            mIvEdit.setVisibility(View.VISIBLE);
                            mIvEdit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent = new Intent(mContext, TripDetailsActivity2.class);
                                    intent.putExtra("id", mTeamId);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            mIvEdit.setVisibility(View.GONE);
                        }

                        // An empty identity hides every role panel and shows the read-only route
                        // adapter. None of the role branches below match then, so no pages are
                        // loaded into the ViewPager.
                        if (TextUtils.isEmpty(identity)) {
                            mLlEventClubManagerLayout.setVisibility(View.GONE);
                            mLlCarManMemberLayout.setVisibility(View.GONE);
                            mLlPinApply.setVisibility(View.GONE);
                            mAdapter2 = new ShowRouteRecyclerViewAdapter2(mContext, mDepartureBean, mDestinationsBeans);
                            mRecyclerView.setAdapter(mAdapter2);
                        }


                        //现场签到
                        if (identity.contains("cdr") || identity.contains("creater")) {
                            if (isOpen != null && isOpen.equals("YES")) {
                                mTvOpenEvent.setText("已签到");
                            } else {
                                mTvOpenEvent.setText("开启车友签到");
                                mTvOpenEvent.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                            ShowSignDialogFragment showSignDialogFragment = new ShowSignDialogFragment();
                                            showSignDialogFragment.show(getSupportFragmentManager(), "");
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                            }
                        } else {
                            if (isOpen != null && isOpen.equals("YES") && isSign != null && isSign.equals("YES")) {
                                mTvOpenEvent.setText("已签到");

                            } else if (isOpen != null && isOpen.equals("YES") && isSign != null && isSign.equals("NO")) {
                                mTvOpenEvent.setText("马上签到");
                                mTvOpenEvent.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getNetDataSign();
                                    }
                                });
                            } else if (isOpen != null && isOpen.equals("NO")) {
                                mTvOpenEvent.setText("");
                            }
                        }


                        // Java binds && tighter than ||, so this reads as (cdr and owner) or
                        // (creater and owner). The branches are tested in order and only the first
                        // match runs: cdr/creater owner, cdr/creater non-owner, admin owner, admin
                        // non-owner, then "owner", then "general". Only the two cdr/creater
                        // branches use the editable RouteRecyclerViewAdapter, which
                        // getNetDataUpdate later refreshes.
                        if (identity.contains("cdr") && owner || identity.contains("creater") && owner) {
                            // The list is cleared first, so a repeated load does not append pages
                            // to the earlier set.
                            fm_list.clear();

                            mLlEventClubManagerLayout.setVisibility(View.VISIBLE);
                            mLlCarManMemberLayout.setVisibility(View.GONE);

                            // Among the branches, owning creators are the only ones shown the
                            // ll_pin_apply panel. Their three pages are team, applications and
                            // trip applies, in that order.
                            mLlPinApply.setVisibility(View.VISIBLE);
                            mAdapter = new RouteRecyclerViewAdapter(mContext, mDepartureBean, mDestinationsBeans);
                            mRecyclerView.setAdapter(mAdapter);

                            // The team page gets the same identity string the layout was chosen
                            // by.
                            TeamChildFragment teamChildFragment = TeamChildFragment.getInstance(identity);
                            ApplicationChildFragment applicationChildFragment = new ApplicationChildFragment();
                            CommonTripApplyFragment commonTripApplyFragment = new CommonTripApplyFragment();
                            fm_list.add(teamChildFragment);
                            fm_list.add(applicationChildFragment);
                            fm_list.add(commonTripApplyFragment);
                            adapter = new ViewPagerAdapter(getSupportFragmentManager(), fm_list, this);
                            mViewpager.setAdapter(adapter);
                            mViewpager.setCurrentItem(0);


                        } else if ((identity.contains("cdr") && !owner) || (identity.contains("creater") && !owner)) {
                            // Non-owning creators get two pages, team and applications. The invite
                            // tab's index 2 therefore has no page.
                            fm_list.clear();

                            mLlEventClubManagerLayout.setVisibility(View.VISIBLE);
                            mLlCarManMemberLayout.setVisibility(View.GONE);
                            mLlPinApply.setVisibility(View.GONE);

                            mAdapter = new RouteRecyclerViewAdapter(mContext, mDepartureBean, mDestinationsBeans);
                            mRecyclerView.setAdapter(mAdapter);
                            TeamChildFragment teamChildFragment = TeamChildFragment.getInstance(identity);
                            ApplicationChildFragment applicationChildFragment = new ApplicationChildFragment();
                            fm_list.add(teamChildFragment);
                            fm_list.add(applicationChildFragment);
                            adapter = new ViewPagerAdapter(getSupportFragmentManager(), fm_list, this);
                            mViewpager.setAdapter(adapter);
                            mViewpager.setCurrentItem(0);


                        } else if (identity.contains("admin") && owner) {
                            fm_list.clear();

                            mLlEventClubManagerLayout.setVisibility(View.VISIBLE);
                            mLlCarManMemberLayout.setVisibility(View.GONE);
                            mAdapter2 = new ShowRouteRecyclerViewAdapter2(mContext, mDepartureBean, mDestinationsBeans);
                            mRecyclerView.setAdapter(mAdapter2);

                            TeamChildFragment teamChildFragment = TeamChildFragment.getInstance(identity);
                            ApplicationChildFragment applicationChildFragment = new ApplicationChildFragment();
                            CommonTripApplyFragment commonTripApplyFragment = new CommonTripApplyFragment();
                            fm_list.add(teamChildFragment);
                            fm_list.add(applicationChildFragment);
                            fm_list.add(commonTripApplyFragment);
                            adapter = new ViewPagerAdapter(getSupportFragmentManager(), fm_list, this);
                            mViewpager.setAdapter(adapter);
                            mViewpager.setCurrentItem(0);

                        } else if (identity.contains("admin") && !owner) {
                            fm_list.clear();

                            mLlEventClubManagerLayout.setVisibility(View.VISIBLE);
                            mLlCarManMemberLayout.setVisibility(View.GONE);
                            mLlPinApply.setVisibility(View.GONE);

                            mAdapter2 = new ShowRouteRecyclerViewAdapter2(mContext, mDepartureBean, mDestinationsBeans);
                            mRecyclerView.setAdapter(mAdapter2);

                            TeamChildFragment teamChildFragment = TeamChildFragment.getInstance(identity);
                            ApplicationChildFragment applicationChildFragment = new ApplicationChildFragment();
                            fm_list.add(teamChildFragment);
                            fm_list.add(applicationChildFragment);
                            adapter = new ViewPagerAdapter(getSupportFragmentManager(), fm_list, this);
                            mViewpager.setAdapter(adapter);
                            mViewpager.setCurrentItem(0);

                        } else if (identity.contains("owner")) {
                            fm_list.clear();

                            mLlEventClubManagerLayout.setVisibility(View.GONE);
                            mLlCarManMemberLayout.setVisibility(View.VISIBLE);
                            mAdapter2 = new ShowRouteRecyclerViewAdapter2(mContext, mDepartureBean, mDestinationsBeans);
                            mRecyclerView.setAdapter(mAdapter2);

                            TeamChildFragment teamChildFragment = TeamChildFragment.getInstance(identity);
                            CommonTripApplyFragment commonTripApplyFragment = new CommonTripApplyFragment();
                            fm_list.add(teamChildFragment);
                            fm_list.add(commonTripApplyFragment);
                            adapter = new ViewPagerAdapter(getSupportFragmentManager(), fm_list, this);
                            mViewpager.setAdapter(adapter);
                            mViewpager.setCurrentItem(0);

                        } else if (identity.contains("general")) {
                            fm_list.clear();

                            mLlEventClubManagerLayout.setVisibility(View.GONE);
                            mLlCarManMemberLayout.setVisibility(View.VISIBLE);
                            mLlPinApply.setVisibility(View.GONE);
                            mTvMember2.setTextColor(Color.parseColor("#000000"));
                            mTvCarNum2.setTextColor(Color.parseColor("#000000"));
                            mTvTuanSize2.setTextColor(Color.parseColor("#000000"));
                            mTuanMemberLine2.setVisibility(View.INVISIBLE);
                            mTvApplication2.setVisibility(View.INVISIBLE);

                            mAdapter2 = new ShowRouteRecyclerViewAdapter2(mContext, mDepartureBean, mDestinationsBeans);
                            mRecyclerView.setAdapter(mAdapter2);
                            TeamChildFragment teamChildFragment = TeamChildFragment.getInstance(identity);
                            fm_list.add(teamChildFragment);
                            adapter = new ViewPagerAdapter(getSupportFragmentManager(), fm_list, this);
                            mViewpager.setAdapter(adapter);
                            mViewpager.setCurrentItem(0);
                        }

                    }
                }
            }
        }
    }


    /**
     * 网络获取数据更新
     *
     * @param mDestinationsBeans2
     */
    private void getNetDataUpdate(List<FinishCreateAfterBean.DataBean.DestinationsBean> mDestinationsBeans2) throws JSONException {
        // Sends the whole destination list as one JSON array body in a POST, each item built by
        // the bean's getJSONObject, in the list's current order including any newly inserted stop.
        // Success asks the route adapter to redraw. An error shows a toast on the UI thread.
        RequestParams requestParams = new RequestParams(HttpAddress.SetPointUpdate);
        JSONArray list = new JSONArray();
        for (int i = 0; i < mDestinationsBeans2.size(); i++) {
            FinishCreateAfterBean.DataBean.DestinationsBean destinationsBean = mDestinationsBeans2.get(i);
            list.put(destinationsBean.getJSONObject());
        }
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(list.toString());

        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: getNetDataUpdate" + result);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "更新目的地onError: " + ex);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "增加失败", Toast.LENGTH_SHORT).show();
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

    /**
     * 现场签到
     */
    private void getNetDataSign() {
        // The person id comes from the "userInfo" preferences and defaults to an empty string.
        // Both ids are appended to the URL as query parameters of a PUT. Success shows a toast and
        // relabels the button. Errors are only logged, so the button stays available for another
        // try.
        SharedPreferences userInfo = getSharedPreferences("userInfo", MODE_MULTI_PROCESS);
        String personId = userInfo.getString("id", "");
        RequestParams requestParams = new RequestParams(HttpAddress.PersonSign + "?teamId=" + mTeamId + "&personId=" + personId);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.PUT, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                Toast.makeText(mContext, "签到成功", Toast.LENGTH_SHORT).show();
                mTvOpenEvent.setText("已签到");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * Each call builds a new receiver bound to this activity, and the XMPP callbacks below are
     * this activity's side of it.
     */
    @Override
    public BroadcastReceiver get_xmppReceiver() {
        return new ActivityReceiver(this);
    }

    /**
     * Called by the map after setLocationSource. The listener is kept so that coordinates arriving
     * later can be fed to the map.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void deactivate() {
        mListener = null;
    }

    /**
     * Forwards directly to the stored map listener, so activate must already have run.
     */
    @Override
    public void onLocationChanged(Location location) {
        mListener.onLocationChanged(location);
    }

    /**
     * Coordinates carried by room messages are shown as the map's current location, but only while
     * the map has activated this source.
     */
    @Override
    public void notifyLocationCoordinate(LocationCoordinate locationCoordinate, XMPPRoomChatMsg msg) {
        if (getmListener() != null){
            getmListener().onLocationChanged(locationCoordinate);
        }
    }

    /**
     * Direct and room chat messages are received but not acted on here.
     */
    @Override
    public void notifyChatMsg(XMPPChatMsg msg) {
        Log.i("","");
    }

    @Override
    public void notifyRoomChatMsg(XMPPRoomChatMsg msg) {
        Log.i("","");
    }

    public OnLocationChangedListener getmListener() {
        return mListener;
    }

    /**
     * The map view gets each lifecycle call forwarded in step with the activity, so it can pause,
     * resume, save state and release its resources along with the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMap.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMap.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {

        super.onStart();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMap.onDestroy();
    }

    /**
     * Required by SetPointActivity.CallbackSelectedListener. Selected locations are not used on
     * this screen.
     */
    @Override
    public void callbackSelectedLocation(CityDetailBean data, LatLonPoint latLonPoint, int position) {


    }


    /**
     * 获取路线
     *
     * @param _original
     * @param _target
     */
    public void getRouteSearch(LatLonPoint _original, LatLonPoint _target) {
        //路线搜索导航
        List<FinishCreateAfterBean.DataBean.DestinationsBean> listOfDestination = mDestinationsBeans;
        // Builds the route's end and waypoints. The list starts with _target (the first
        // destination), then each later destination with non-zero coordinates is added, and the
        // last point becomes the end while the rest are waypoints. Example: destinations A, B, C
        // give points [A, B, C], end C and waypoints [A, B]. A alone gives end A and no waypoints.
        List<LatLonPoint> listOfLatLonPoint = new ArrayList<>();
        listOfLatLonPoint.add(_target);

        //得到导航目的地列表
        if (listOfDestination != null && 1 < listOfDestination.size()) {

            for (int _n = 1; _n < listOfDestination.size(); _n++) {
                // A null entry ends the whole method, so no route is requested at all, not just
                // for that stop.
                if (listOfDestination.get(_n) == null) {
                    return;
                }
                // Skips a stop whose latitude or longitude is exactly 0.0.
                if (0.0 != listOfDestination.get(_n).getLatitude() && 0.0 != listOfDestination.get(_n).getLongitude()) {
                    listOfLatLonPoint.add(new LatLonPoint(listOfDestination.get(_n).getLatitude(), listOfDestination.get(_n).getLongitude()));
                }
            }
        }
        // An empty destination list sends no request.
        if (listOfDestination.size() != 0) {
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(_original, listOfLatLonPoint.get(listOfLatLonPoint.size() - 1));
            listOfLatLonPoint.remove(listOfLatLonPoint.size() - 1);
            // This activity is passed as the listener, so the results come back through
            // onDriveRouteSearched.
            mMap.routeSearch(this, fromAndTo, listOfLatLonPoint);                       //调用api

        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    /**
     * 获取行车路线
     *
     * @param result    路线搜索结果
     * @param errorCode 搜索返回码
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Only errorCode 1000 with a non-null result and at least one path is drawn, using the
        // first path. Anything else leaves the map as it is.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {

                    DriveRouteResult mDriveRouteResult = result;

                    final DrivePath drivePath = mDriveRouteResult.getPaths().get(0);
                    // The overlay redraw runs on the UI thread. Any exception it throws is
                    // swallowed, so a failed redraw leaves the map unchanged with no message.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Every overlay, including an earlier route and any markers, is
                                // removed first, so repeated searches do not stack up on the map.
                                mMap.getMap().clear();// 清理地图上的所有覆盖物
                                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                                        getApplicationContext(), mMap.getMap(), drivePath,
                                        result.getStartPos(),
                                        result.getTargetPos(), null);
                                // Turn-point markers are hidden, leaving the route line and its
                                // start and end.
                                drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                                drivingRouteOverlay.addToMap();
                                // Moves the camera so the whole route fits on screen.
                                drivingRouteOverlay.zoomToSpan();
                            } catch (Exception e) {

                            }

                        }
                    });

                }
            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void callback(RegeocodeResult regeocodeResult) {

    }

    /**
     * Receives the outcome of the share panel opened in onClick, including results that arrive
     * through onActivityResult via UMShareAPI. Each outcome just shows a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, "分享失败了", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
