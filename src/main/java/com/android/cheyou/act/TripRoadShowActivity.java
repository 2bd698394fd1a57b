/*
 * Shows one trip team: its name, number, start time, club name and picture, a horizontal list of
 * the departure and destination stops, and a two-tab pager of team members and applications.
 * onCreate reads teamId from the intent and starts getNetData, whose success callback hands the
 * JSON to parseData. parseData checks each level of the response, keeps the team, its contact
 * mobile, departure and destinations in fields, fills the header on the UI thread and builds the
 * list and the pager. Tab titles switch pages through onClick, and the page-change listener from
 * initData recolours the titles, so both stay in sync. The phone button reads mMobile, which stays
 * null until a response has been parsed.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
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
import com.amap.api.services.core.LatLonPoint;
import com.android.cheyou.R;
import com.android.cheyou.TwoCode.TwoCodeUtil;
import com.android.cheyou.adapter.ShowRouteRecyclerViewAdapter2;
import com.android.cheyou.adapter.ViewPagerAdapter;
import com.android.cheyou.bean.CityDetailBean;
import com.android.cheyou.bean.FinishCreateAfterBean;
import com.android.cheyou.fragment.ApplicationChildFragment;
import com.android.cheyou.fragment.PhoneDialogFragment;
import com.android.cheyou.fragment.TeamChildFragment;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.map.TravelDriverMapView;
import com.android.cheyou.models.LocationCoordinate;
import com.android.cheyou.models.XMPPChatMsg;
import com.android.cheyou.models.XMPPRoomChatMsg;
import com.android.cheyou.services.BaseActivity;
import com.android.cheyou.services.receiver.ActivityReceiver;
import com.android.cheyou.utils.GsonTools;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 行程 起点 终点
 */

public class TripRoadShowActivity extends BaseActivity implements SetPointActivity.CallbackSelectedListener, LocationSource.OnLocationChangedListener, ActivityReceiver.ActivityReceiverCallback, LocationSource {
    private String TAG = "TripRoadShowActivity";
    /**
     * Static reference to the running screen, assigned in onCreate.
     */
    public static Activity mActivity;
    private Context mContext;
    /**
     * The fields bound by id below are filled by ButterKnife.bind in onCreate; they must not be
     * read before it has run.
     */
    @Bind(R.id.topbar)
    TopBar mTopbar;
    @Bind(R.id.ib_navigation)
    ImageButton mIbNavigation;
    @Bind(R.id.ib_club_icon)
    ImageButton mIbClubIcon;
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
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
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
    @Bind(R.id.map)
    TravelDriverMapView mMap;
    /**
     * Adapter for the horizontal list of the departure followed by the destinations, created in
     * parseData.
     */
    private ShowRouteRecyclerViewAdapter2 mAdapter;
    private BitmapUtils mBitmapUtils;
    /**
     * Parsed response and its parts; each stays null until parseData gets past the matching null
     * check.
     */
    private FinishCreateAfterBean allData;
    private FinishCreateAfterBean.DataBean mTeamBean;
    private FinishCreateAfterBean.DataBean.DepartureBean mDepartureBean;
    private List<FinishCreateAfterBean.DataBean.DestinationsBean> mDestinationsBeans;
    /**
     * Pager pages in fixed order: index 0 the team fragment, index 1 the application fragment; tab
     * clicks and onPageSelected rely on this order.
     */
    private List<Fragment> fm_list = new ArrayList<Fragment>();
    private ViewPagerAdapter adapter;
    /**
     * mMobile holds the team contact's mobile for the phone dialog; mContactName is never assigned
     * in this class.
     */
    private String mContactName, mMobile;

    /**
     * Returns null, so this screen supplies no XMPP receiver.
     */
    @Override
    public BroadcastReceiver get_xmppReceiver() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_road_show);
        ButterKnife.bind(this);
        mContext = this;
        // Published before the request starts, so other code can reach this instance while it
        // loads.
        mActivity = this;
        ButterKnife.bind(this);
        mBitmapUtils = new BitmapUtils(this);

        // Defaults to 0 when the intent carries no "teamId"; the request below asks for that team.
        final int teamId = getIntent().getIntExtra("teamId", 0);
        Log.d(TAG, "teamId: " + teamId);
        getNetData(teamId);

        mMap = (TravelDriverMapView) findViewById(R.id.map);
        // The saved state is passed on to the map view so it can restore itself.
        mMap.onCreate(savedInstanceState);

        initView();
        initData();
    }

    /**
     * Wires the top bar's own buttons, which the click routing through onClick does not handle.
     */
    private void initView() {
        //返回
        mTopbar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripRoadShowActivity.this.finish();
            }
        });
        //电话
        mTopbar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //得到联系人的电话
                String mobile = mMobile;
                PhoneDialogFragment phoneDialogFragment = new PhoneDialogFragment();
                phoneDialogFragment.setmMobile(mobile);
                phoneDialogFragment.show(getSupportFragmentManager(),"dialog");
            }
        });
    }

    /**
     * Keeps the tab titles in step with the pager when the user swipes instead of tapping a title.
     */
    private void initData() {
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < fm_list.size(); i++) {
                    if (position == i && i == 0) {
                        // The selected title turns blue and shows its underline; the other turns
                        // black and hides its underline, which keeps the space it takes up.
                        mTvMember.setTextColor(Color.parseColor("#45a4fd"));
                        mTuanMemberLine.setVisibility(View.VISIBLE);
                        mTvApplication.setTextColor(Color.parseColor("#000000"));
                        mTuanApplicationLine.setVisibility(View.INVISIBLE);
                    } else if (position == i && i == 1) {
                        mTvMember.setTextColor(Color.parseColor("#000000"));
                        mTuanMemberLine.setVisibility(View.INVISIBLE);
                        mTvApplication.setTextColor(Color.parseColor("#45a4fd"));
                        mTvApplication.setTextColor(Color.parseColor("#45a4fd"));
                        mTuanApplicationLine.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.topbar, R.id.ib_navigation, R.id.ib_twocode, R.id.chat_text, R.id.tv_member, R.id.tv_application})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_twocode:
                // The QR image encodes the team id, at 400 by 500 pixels.
                Bitmap bitmap = TwoCodeUtil.createQRImage("" + getIntent().getIntExtra("teamId", 0), 400, 500);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The QR bitmap is placed in a small inflated layout and shown in an AlertDialog
                // that has no buttons.
                View inflate = View.inflate(this, R.layout.image_view, null);
                ImageView iv = (ImageView) inflate.findViewById(R.id.iv_image_twocode);
                iv.setImageBitmap(bitmap);
                builder.setView(inflate);
                builder.show();
                break;
            case R.id.tv_member:
                // Selecting a page also fires onPageSelected, which updates the tab colours.
                mViewpager.setCurrentItem(0);
                break;
            case R.id.tv_application:
                mViewpager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    private void getNetData(int teamId) {
        // Asks for the event detail of one team, sent as a GET with the id as a string parameter.
        RequestParams params = new RequestParams(HttpAddress.EventDetail);
        params.addBodyParameter("id", "" + teamId);

        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                parseData(result);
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
     * Walks the response one level at a time: result, data, departure, destinations. A missing
     * level shows a toast naming it and stops there, so the list and pager are only built when all
     * four are present.
     */
    private void parseData(String result) {

        try {
            new GsonTools();
            // A parse exception is caught and only printed, leaving allData null so the first
            // check below shows the general failure toast.
            allData = GsonTools.changeGsonToBean(result, FinishCreateAfterBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (allData == null) {
            Toast.makeText(mContext, "请求数据失败", Toast.LENGTH_SHORT).show();
        } else {
            FinishCreateAfterBean.DataBean teamBean = allData.getData();
            if (teamBean == null) {
                Toast.makeText(mContext, "teamBean请求数据失败", Toast.LENGTH_SHORT).show();
            } else {
                mTeamBean = teamBean;
                mMobile = teamBean.getCdrMobile();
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
                        Log.d(TAG, "名字: " + mTeamBean.getName());
                        // Header text and the club picture are set inside runOnUiThread; the list
                        // and pager below are set up without it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTvTuanNumber.setText("团号： " + mTeamBean.getTeamId());//团号
                                mTvClubName.setText(mTeamBean.getClubName());
                                mTvName.setText(mTeamBean.getName());
                                mTvStartDate.setText("出发日期： " + mTeamBean.getStartTime());


                                // The picture is only loaded when the response holds a club
                                // picture address; otherwise the button keeps its layout image.
                                if (mTeamBean.getClubPic() != null) {
                                    // Requests a 50 by 50 dp image cropped to the centre with a
                                    // corner radius of 50 dp, and shows interest_car both while
                                    // loading and on failure.
                                    ImageOptions imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50))
                                            .setRadius(DensityUtil.dip2px(50))
                                            .setCrop(true)
                                            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                                            .setLoadingDrawableId(R.drawable.interest_car)
                                            .setFailureDrawableId(R.drawable.interest_car)
                                            .build();
                                    x.image().bind(mIbClubIcon, mTeamBean.getClubPic(), imageOptions);
                                }
                            }
                        });
                        //适配器  布局管理器
                        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
                        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
                        mAdapter = new ShowRouteRecyclerViewAdapter2(mContext, mDepartureBean, mDestinationsBeans);
                        mRecyclerView.setAdapter(mAdapter);

                        //tab栏处理
                        TeamChildFragment teamChildFragment = new TeamChildFragment();
                        // The same empty Bundle is given to both fragments, so neither gets any
                        // team data through its arguments.
                        Bundle bundle2 = new Bundle();
                        teamChildFragment.setArguments(bundle2);
                        fm_list.add(teamChildFragment);

                        ApplicationChildFragment applicationChildFragment = new ApplicationChildFragment();
                        applicationChildFragment.setArguments(bundle2);
                        fm_list.add(applicationChildFragment);

                        // Built only after both fragments are in fm_list; page 0 is selected so
                        // the team tab shows first.
                        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fm_list, this);
                        mViewpager.setAdapter(adapter);
                        mViewpager.setCurrentItem(0);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void callbackSelectedLocation(CityDetailBean data, LatLonPoint latLonPoint, int position) {

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void notifyLocationCoordinate(LocationCoordinate locationCoordinate, XMPPRoomChatMsg xmppRoomChatMsg) {

    }

    @Override
    public void notifyChatMsg(XMPPChatMsg msg) {

    }

    @Override
    public void notifyRoomChatMsg(XMPPRoomChatMsg msg) {

    }

}
