/*
 * Builds the app's home screen. It shows a rotating banner pager loaded from the banner endpoint,
 * a horizontal row of suggested people, one suggested club with a join dialog, and the latest
 * friend update. Shortcut buttons open other screens, and some of them first check login state
 * stored in the "userInfo" shared preferences. onCreateView wires the views and then starts the
 * banner request, whose response builds the pager and starts a worker thread that posts page
 * indexes to viewHandler every two seconds. The people, club and friend requests run from
 * onActivityCreated or setUserVisibleHint. Launching an event chains isLogin, getCurrentCar and
 * checkLaunchEvent, with the last step running only after the car request finishes.
 */
package com.android.cheyou.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.TwoCode.MipcaActivityCapture;
import com.android.cheyou.act.BannerActivity;
import com.android.cheyou.act.EventClubInterestActivity;
import com.android.cheyou.act.EventCreateActivity;
import com.android.cheyou.act.EventListActivity;
import com.android.cheyou.act.FriendShipActivity;
import com.android.cheyou.act.InterestedPersonActivity;
import com.android.cheyou.act.LoginActivity;
import com.android.cheyou.act.MainActivity;
import com.android.cheyou.act.MyselfEventActivity;
import com.android.cheyou.act.NewStatusActivity;
import com.android.cheyou.act.SearchClubActivity;
import com.android.cheyou.act.TouristHomePageActivity;
import com.android.cheyou.act.TripDetailsActivity;
import com.android.cheyou.adapter.BannerAdapter;
import com.android.cheyou.bean.ClubBean;
import com.android.cheyou.bean.ConnectBannerBean;
import com.android.cheyou.bean.ErrorBean;
import com.android.cheyou.bean.InterestedPersonBean;
import com.android.cheyou.bean.Model;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.view.CircleImageView;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Implements View.OnClickListener so a single onClick handles every tappable control registered in
 * onCreateView, choosing the action by view id.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener {
    private ViewPager viewPager;
    /**
     * Indicator dots, one per banner page; onPageSelected and whatOption use its length as the
     * number of pages.
     */
    private ImageView[] imageViews = null;
    /**
     * Holds only the most recently created dot while initViewPager fills imageViews.
     */
    private ImageView imageView = null;
    private ViewGroup group;
    /**
     * Index of the page the rotation thread posts next. The worker thread reads and advances it,
     * and onPageSelected on the UI thread overwrites it, so it is an AtomicInteger.
     */
    private AtomicInteger what = new AtomicInteger(0);
    /**
     * Written by the pager's touch listener on the UI thread and read by the rotation loop on the
     * worker thread; volatile makes the worker see each change. False pauses auto-rotation.
     */
    private volatile boolean isContinue = true;
    /**
     * Started at the end of initViewPager and interrupted in onDestroyView.
     */
    private Thread rotationThread;
    private ImageView join_club;
    private String club_name;
    private String TAG = "HomePageFragment";
    private String club_content;
    private String new_name;
    private RecyclerView recyclerView;
    private TextView tv_club;
    private TextView tv_content;
    private TextView tv_person_name;
    private TextView tv_load;
    private ImageView club_img;
    /**
     * Pixel width of the display, read in onCreateView; the person adapter gives each item a
     * quarter of it.
     */
    private int screenWidth;
    private LinearLayout layout_newStatus;
    private ImageView create_team;
    private EditText search_city;
    private ImageView btn_search;
    private ImageView more_btn;
    private ImageView btn_moreClub;
    private CircleImageView head_icon;
    private TextView tv_none;
    private ImageView prove_v;
    private ImageView img_joined_event;
    private Context mContext;
    private SharedPreferences sharedPreferences;
    /**
     * Shared by isLogin and checkLaunchEvent. setClass replaces the target on each use, while
     * extras already put on this object stay on it.
     */
    private Intent intent;
    private CircleImageView img_myself;
    private ImageView mArrow1;
    private ImageView mArrow2;
    /**
     * Read from preferences in checkLaunchEvent; true lets a user without a verified car still
     * create an event.
     */
    private boolean mIsClubMemberOwner;
    /**
     * Read from preferences in checkLaunchEvent; true both allows creating an event and adds the
     * isManageClub extra.
     */
    private boolean mIsManageClub;

    //兴趣人员
    private List<InterestedPersonBean.DataEntity> interestdPersonBeanList = new ArrayList<>();
    //兴趣车友会
    private List<ClubBean.DataEntity> interestdClubBeanList = new ArrayList<>();
    //顶部轮播图
    private List<ConnectBannerBean.DataBean> connectBannerBeanList = new ArrayList<>();
    /**
     * Static, so other screens can reach it without a reference to this fragment. Each onCreate
     * replaces it, so messages go to the most recently created instance. Message 0 needs
     * onCreateView to have run first, because prove_v is assigned there.
     */
    public static Handler handler;
    /**
     * Id of the friend shown in the new-status row; null until getFriendNewStatus parses one, and
     * a tap on that row does nothing while it is null.
     */
    private Long personId = null;
    /**
     * Id of the suggested club, set by getInterestedClub. The join dialog skips the request while
     * it is null, and a tap on the club image passes it as the clubId extra.
     */
    private Long inClubId = null;
    /**
     * Replaced by the getCurrentCar response; a non-empty list is one of the conditions that let
     * checkLaunchEvent open the event creator.
     */
    private List<Model.DataBean> mCarList = new ArrayList<>();

    /**
     * Runs before onCreateView, so the context, the shared intent, the preferences and the static
     * handler all exist before any view or click code uses them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        intent = new Intent();
        //从userInfo.xml文件中获取用户信息
        sharedPreferences = getActivity().getSharedPreferences("userInfo",
                Context.MODE_MULTI_PROCESS);
        //外部消息：0 显示认证标识，1 重新加载用户头像
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Any message code other than 0 or 1 is ignored.
                switch (msg.what) {
                    case 0:
                        prove_v.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        initData();
                        break;
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);//获取屏幕的宽度
        // getWidth on the default display returns pixels; the value is used only to size the
        // person items.
        screenWidth = wm.getDefaultDisplay().getWidth();
        //初始化控件
        mArrow1 = (ImageView) view.findViewById(R.id.iv_arrow_right1);
        mArrow2 = (ImageView) view.findViewById(R.id.iv_arrow_right2);
        img_joined_event = (ImageView) view.findViewById(R.id.img_joined_event);
        img_joined_event.setOnClickListener(this);
        layout_newStatus = (LinearLayout) view.findViewById(R.id.layout_newStatus);
        layout_newStatus.setOnClickListener(this);
        tv_load = (TextView) view.findViewById(R.id.tv_load);
        btn_search = (ImageView) view.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        join_club = (ImageView) view.findViewById(R.id.join_club);
        join_club.setOnClickListener(this);
        prove_v = (ImageView) view.findViewById(R.id.prove_v);
        tv_none = (TextView) view.findViewById(R.id.tv_none);
        club_img = (ImageView) view.findViewById(R.id.club_img);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        group = (ViewGroup) view.findViewById(R.id.viewGroup);
        tv_club = (TextView) view.findViewById(R.id.tv_club);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_person_name = (TextView) view.findViewById(R.id.tv_person_name);
        head_icon = (CircleImageView) view.findViewById(R.id.head_icon);
        search_city = (EditText) view.findViewById(R.id.search_et_input);
        more_btn = (ImageView) view.findViewById(R.id.more_btn);
        btn_moreClub = (ImageView) view.findViewById(R.id.btn_clubMore);
        img_myself = (CircleImageView) view.findViewById(R.id.img_myself);

        more_btn.setOnClickListener(this);
        btn_moreClub.setOnClickListener(this);
        club_img.setOnClickListener(this);

        ImageButton ib_launch_event = (ImageButton) view.findViewById(R.id.ib_launch_event);
        ImageButton ib_join_event = (ImageButton) view.findViewById(R.id.ib_join_event);
        ImageView iv_two_code = (ImageView) view.findViewById(R.id.iv_two_code);
        ib_launch_event.setOnClickListener(this);
        ib_join_event.setOnClickListener(this);
        iv_two_code.setOnClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.person_ryc);
        // One span with horizontal orientation gives a single row that scrolls sideways;
        // getInterestedPerson sets the same manager again when data arrives.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        // initData starts the arrow animations and loads the avatar. getBannerPic is asynchronous,
        // so the view is returned before any banner exists and the pager is filled later from the
        // network callback.
        initData();
        getBannerPic();
        return view;
    }

    /**
     * Also run through handler message 1, so another screen can refresh the avatar after the
     * stored "userPic" value changes. Caching in memory and on disk avoids downloading the picture
     * again, and RGB_565 uses two bytes per pixel instead of four.
     */
    private void initData() {
        startAnimation();
        //获取用户头像
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(sharedPreferences.getString("userPic", "")
                , img_myself, options);
    }

    /**
     * The two arrows pulse in opposite phase: anim1 goes from 0.5 to 1.0 alpha and anim2 from 1.0
     * to 0.5, each over 500 ms, reversing and repeating forever, so one arrow brightens while the
     * other dims.
     */
    private void startAnimation() {
        AlphaAnimation anim1 = new AlphaAnimation(0.5f, 1.0f);
        anim1.setDuration(500);
        // 动画重复模式
        anim1.setRepeatMode(Animation.REVERSE);
        // 动画播放次数
        anim1.setRepeatCount(Animation.INFINITE);
        mArrow1.startAnimation(anim1);

        AlphaAnimation anim2 = new AlphaAnimation(1.0f, 0.5f);
        anim2.setDuration(500);
        anim2.setRepeatMode(Animation.REVERSE);
        anim2.setRepeatCount(Animation.INFINITE);
        mArrow2.startAnimation(anim2);
    }

    //初始化ViewPager
    private void initViewPager() {
        List<View> advPics = new ArrayList<View>();
        if (connectBannerBeanList.size() != 0) {
            // 广告栏
            for (int i = 0; i < connectBannerBeanList.size(); i++) {
                ImageView img1 = new ImageView(getActivity());
                setImage(img1, connectBannerBeanList.get(i).getImagePath());
                // The loop index is copied into a final local so the anonymous click listener can
                // capture it; each listener reads its own banner at click time.
                final int finalI = i;
                img1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        if (connectBannerBeanList.get(finalI).getType().equals("ACTIVITY")) {
                            intent.setClass(getActivity(), TripDetailsActivity.class);
                            intent.putExtra("id", connectBannerBeanList.get(finalI).getTeamId());
                            getActivity().startActivity(intent);
                        } else if (connectBannerBeanList.get(finalI).getType().equals("URL")) {
                            intent.setClass(getActivity(), BannerActivity.class);
                            intent.putExtra("url", connectBannerBeanList.get(finalI).getLinkeUrl());
                            intent.putExtra("title", connectBannerBeanList.get(finalI).getTitle());
                            intent.putExtra("image", connectBannerBeanList.get(finalI).getImagePath());
                            getActivity().startActivity(intent);
                        }
                    }
                });
                advPics.add(img1);
            }
        }
        // With an empty banner list the dot array has length 0 and the adapter has no pages, but
        // the rotation thread still starts; whatOption then wraps every step back to 0, so it
        // keeps posting page 0.
        imageViews = new ImageView[advPics.size()];
        for (int i = 0; i < advPics.size(); i++) {
            imageView = new ImageView(getActivity());
            // 20 by 20 raw pixels, not dp, so the dot's physical size varies with screen density.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
            imageView.setPadding(5, 5, 5, 5);
            imageViews[i] = imageView;

            // The first dot starts lit because the pager starts on page 0.
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.point_light);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.point_normal);
            }
            group.addView(imageViews[i]);
        }
        viewPager.setAdapter(new BannerAdapter(advPics));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stores the page now shown, whether the user swiped or the rotation set it, so
                // the thread continues from there.
                what.getAndSet(position);
                // Lights the selected dot and dims all the others. With 3 pages and position 1:
                // dot 1 gets point_light and dots 0 and 2 get point_normal.
                for (int i = 0; i < imageViews.length; i++) {
                    imageViews[position].setBackgroundResource(R.drawable.point_light);
                    if (position != i) {
                        imageViews[i].setBackgroundResource(R.drawable.point_normal);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Pauses rotation while a finger is down or moving and resumes it on release or any other
        // action, such as a cancel. Returning false leaves the event to the pager, so manual
        // swiping still works.
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        isContinue = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        isContinue = true;
                        break;
                    default:
                        isContinue = true;
                        break;
                }
                return false;
            }
        });
        //开一个线程 实现ViewPager自动轮播
        rotationThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    if (isContinue) {
                        viewHandler.sendEmptyMessage(what.get());
                        whatOption();
                    }
                }
            }
        });
        rotationThread.start();
    }

    /**
     * Advances what and wraps it to the first page, then sleeps for the two-second interval. With
     * 3 banners: 2 becomes 3, and 3 is greater than 2, so it resets to 0.
     */
    private void whatOption() {
        what.incrementAndGet();
        if (what.get() > imageViews.length - 1) {
            what.set(0);
        }
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            // Catching InterruptedException clears the interrupt flag, so it is set again here.
            // Without this, the loop condition in run would never see the interrupt from
            // onDestroyView and the thread would not stop.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Created when the fragment is constructed, so it is bound to the looper of the constructing
     * thread. setCurrentItem therefore runs there and fires onPageSelected, which updates the dots
     * and what.
     */
    private final Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }
    };

    /**
     * Interrupting stops the rotation loop so it no longer posts page changes once the view is
     * gone. The field is cleared because the next banner response creates a new thread.
     */
    @Override
    public void onDestroyView() {
        if (rotationThread != null) {
            rotationThread.interrupt();
            rotationThread = null;
        }
        super.onDestroyView();
    }

    /**
     * Refreshes the people, club and friend sections each time the hosting pager makes this page
     * visible. isVisible() is false before the view is attached, which is why the first load also
     * happens in onActivityCreated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && isVisible()) {
            getInterestedPerson();
            getInterestedClub();
            getFriendNewStatus();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The support Fragment's user-visible hint defaults to true, so a fragment not hosted in a
        // pager that changes the hint loads here once.
        if (getUserVisibleHint()) {
            //第一个fragment初始化不会调用该方法，因此导致数据没加载进来
            getInterestedPerson();
            getInterestedClub();
            getFriendNewStatus();
        }
        super.onActivityCreated(savedInstanceState);
    }

    //获取兴趣人员的访问接口
    public void getInterestedPerson() {
        // num=4 asks the server for four suggested people.
        String path = HttpAddress.InterestedPerson + "?num=4";
        RequestParams requestParams = new RequestParams(path);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                Log.v("interestedPerson", result);
                InterestedPersonBean interestPersonBean = gson.fromJson(result, InterestedPersonBean.class);
                interestdPersonBeanList = interestPersonBean.getData();
                // The loading text is swapped for the list only when at least one person came
                // back; otherwise tv_load stays shown.
                if (interestdPersonBeanList != null && interestdPersonBeanList.size() > 0) {
                    tv_load.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                // A new adapter is created on each response, replacing the previous list in full
                // rather than appending to it.
                RecyclerViewPersonAdapter adapter = new RecyclerViewPersonAdapter(getContext(), interestdPersonBeanList);
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("interestedPerson", "error");
                Log.v("interestedPerson", throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //获取兴趣车友会的接口
    public void getInterestedClub() {
        // lastId=0 with num=1 asks for a single club from the start of the server's list; only the
        // first entry is ever used.
        String path = HttpAddress.InterestedClub + "?lastId=0&num=1";
        RequestParams requestParams = new RequestParams(path);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                Log.v("getInterestedClub", result);
                final ClubBean interestedClubBean = gson.fromJson(result, ClubBean.class);
                interestdClubBeanList = interestedClubBean.getData();
                // With no club in the reply the method returns early, so the card keeps its
                // previous text and inClubId keeps its previous value.
                if (interestdClubBeanList == null || interestdClubBeanList.isEmpty()) {
                    return;
                }
                club_name = interestdClubBeanList.get(0).getClubName();
                club_content = interestdClubBeanList.get(0).getDetails();
                inClubId = interestdClubBeanList.get(0).getId();
                if (interestdClubBeanList.get(0) != null) {
                    // Loads a 36 dp square thumbnail with 5 dp rounded corners; dip2px converts dp
                    // to pixels for the device density. The default club icon shows while loading
                    // and on failure.
                    ImageOptions imageOptions = new ImageOptions.Builder()
                            .setSize(DensityUtil.dip2px(36), DensityUtil.dip2px(36))
                            .setRadius(DensityUtil.dip2px(5))
                            .setCrop(true)
                            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                            .setLoadingDrawableId(R.drawable.club_default_icon)
                            .setFailureDrawableId(R.drawable.club_default_icon)
                            .build();
                    x.image().bind(club_img, interestdClubBeanList.get(0).getClubPicPath(), imageOptions);
                }
                tv_club.setText(club_name);
                tv_content.setText(club_content);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("getInterestedClub", "error");
                Log.v("getInterestedClub", throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    //获取顶部图片接口
    public void getBannerPic() {
        // Errors and cancellation are ignored, so when this request fails the pager stays empty
        // and no rotation thread starts.
        RequestParams requestParams = new RequestParams(HttpAddress.ConnectBanner);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("getBannerPic", "success");
                Log.v("getBannerPic", result);
                Gson gson = new Gson();
                ConnectBannerBean connectBannerBean = gson.fromJson(result, ConnectBannerBean.class);
                connectBannerBeanList = connectBannerBean.getData();
                Log.v("connectBannerBeanList", "" + connectBannerBeanList.size());
                // Builds the pager only after the list is replaced, since initViewPager reads
                // connectBannerBeanList for its pages and click targets.
                initViewPager();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    //好友新动态接口
    private void getFriendNewStatus() {
        // Shows the latest friend update or a placeholder. On an error response it also tells
        // login failures apart from other failures.
        RequestParams requestParams = new RequestParams(HttpAddress.FriendNewStatus);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("getFriendNewStatus", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // isNull is true for both a missing key and a JSON null, and both lead to the
                    // "no new friend updates" placeholder in the else branch.
                    if (!jsonObject.isNull("data")) {
                        tv_none.setVisibility(View.GONE);
                        layout_newStatus.setVisibility(View.VISIBLE);
                        // data arrives as a nested object; it is read back as text and parsed
                        // again.
                        JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
                        new_name = jsonObject2.getString("personName");
                        tv_person_name.setText(new_name);
                        personId = jsonObject2.getLong("personId");
                        Log.v("personId", "" + personId);
                        // A missing key makes get or getString throw JSONException, which the
                        // catch below only logs; views already changed above keep their new state.
                        if (jsonObject2.get("personPic") != null) {
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .cacheInMemory(true)
                                    .cacheOnDisk(true)
                                    .bitmapConfig(Bitmap.Config.RGB_565)
                                    .build();
                            ImageLoader.getInstance().displayImage(jsonObject2.getString("personPic"), head_icon, options);
                        }
                    } else {
                        tv_none.setVisibility(View.VISIBLE);
                        layout_newStatus.setVisibility(View.GONE);
                        tv_none.setText("您暂时没有新的好友动态。");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Runs on network or HTTP failure. For HttpException it tries to read the server's
            // error body.
            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("getFriendNewStatus", "error");
                Log.v("getFriendNewStatus", throwable.toString());
                String autoLoginFailed = "自动登录失败，请重新登录";
                String notLoggedIn = "用户未登录";
                String reason = null;
                if (throwable instanceof HttpException) {
                    HttpException httpException = (HttpException) throwable;
                    Gson gson = new Gson();
                    // Gson returns null for a null or empty body, which the check below handles by
                    // leaving reason null.
                    ErrorBean errorBean = gson.fromJson(httpException.getResult(), ErrorBean.class);
                    if (errorBean != null) {
                        reason = errorBean.getErrorReason();
                    }
                }
                // The two reason texts are compared to the server's wording exactly. On a match
                // the login prompt is shown and isSuccess is stored as false, so the next isLogin
                // call sends the user to LoginActivity. Any other reason, including null for
                // non-HTTP failures, shows the generic empty text.
                if (autoLoginFailed.equals(reason) || notLoggedIn.equals(reason)) {
                    tv_none.setVisibility(View.VISIBLE);
                    layout_newStatus.setVisibility(View.GONE);
                    tv_none.setText("登陆才能查看最新的好友动态。");
                    sharedPreferences.edit().putBoolean("isSuccess", false).apply();
                } else {
                    tv_none.setVisibility(View.VISIBLE);
                    layout_newStatus.setVisibility(View.GONE);
                    tv_none.setText("您暂时没有新的好友动态。");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // A fresh local Intent for each click; it shadows the shared intent field, so extras put
        // here do not leak into later launches.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_search:
                intent.setClass(getActivity(), SearchClubActivity.class);
                // Passes whatever the user typed, possibly empty, as the search key.
                intent.putExtra("key", search_city.getText().toString());
                getActivity().startActivity(intent);
                break;
            case R.id.iv_two_code:
                boolean login = isLogin();
                if (login) {
                    intent.setClass(mContext, MipcaActivityCapture.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Started through MainActivity's static activity reference with request code
                    // 1, so the scan result is delivered to that activity, not to this fragment.
                    MainActivity.activity.startActivityForResult(intent, 1);
                }
                break;
            case R.id.btn_clubMore:
                intent = new Intent(getActivity(), EventClubInterestActivity.class);
                startActivity(intent);
                break;
            case R.id.club_img:
                intent.setClass(getActivity(), TouristHomePageActivity.class);
                // inClubId is still null if the club request has not succeeded yet.
                intent.putExtra("clubId", inClubId);
                getActivity().startActivity(intent);
                break;
            case R.id.join_club:
                CreateDialog();
                break;
            case R.id.layout_newStatus:
                // Needs getFriendNewStatus to have set personId; before that the tap is ignored.
                if (personId != null) {
                    intent.setClass(getActivity(), NewStatusActivity.class);
                    intent.putExtra("id", personId);
                    intent.putExtra("name", new_name);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.more_btn:
                intent.setClass(getActivity(), InterestedPersonActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.img_joined_event:
                intent.setClass(getActivity(), MyselfEventActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ib_join_event:
                boolean login1 = isLogin();
                if (login1) {
                    intent.setClass(mContext, EventListActivity.class);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.ib_launch_event:
                initLaunchEvent();
                break;
        }
    }

    /**
     * Entry point for the launch-event button. A failed login check already opens LoginActivity
     * inside isLogin, so nothing more happens here.
     */
    private void initLaunchEvent() {
        boolean login = isLogin();
        if (login) {
            String id = sharedPreferences.getString("id", "");
            // checkLaunchEvent runs when getCurrentCar's answer has come (onFinished). The id is
            // non-empty here because isLogin passed, but non-numeric text would make parseLong throw.
            getCurrentCar(Long.parseLong(id));
        }
    }

    /**
     * Decides whether the user may create an event. Allowed if the latest car reply listed at
     * least one car or either preference flag is true; for example, with no cars but
     * isClubMemberOwner true, EventCreateActivity opens. Otherwise a toast asks for owner
     * verification. Because it runs from onFinished, it also runs after a failed car request,
     * using whatever mCarList held before.
     */
    private void checkLaunchEvent() {
        mIsManageClub = sharedPreferences.getBoolean("isManageClub", false);
        mIsClubMemberOwner = sharedPreferences.getBoolean("isClubMemberOwner", false);
        Log.d(TAG, "mIsManageClub: " + mIsManageClub);
        Log.d(TAG, "mIsClubMemberOwner: " + mIsClubMemberOwner);
        if (mCarList.size() > 0 || mIsClubMemberOwner || mIsManageClub) {
            intent.setClass(mContext, EventCreateActivity.class);
            if (mIsManageClub) intent.putExtra("isManageClub", true);
            mContext.startActivity(intent);
        } else {
            Toast.makeText(mContext, "Sorry!为了保证活动的真实性," +
                    "\n请先在个人中心进行车主认证哦!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Treats the user as logged in only when the stored id and persistenceKey are both non-empty
     * and isSuccess is true (true when the key is absent). Otherwise it opens LoginActivity and
     * returns false, so callers only need to stop on false. The key is masked in the log.
     */
    public boolean isLogin() {
        String id = sharedPreferences.getString("id", "");
        String key = sharedPreferences.getString("persistenceKey", "");
        boolean isSuccess = sharedPreferences.getBoolean("isSuccess", true);
        Log.d(TAG, "isLogin: id" + id);
        Log.d(TAG, "isLogin: key" + (key.isEmpty() ? "" : "***"));
        Log.d(TAG, "isLogin: isSuccess" + isSuccess);
        if (id.isEmpty() || key.isEmpty() || !isSuccess) {
            intent.setClass(mContext, LoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

    //利用xUtils3 绑定图片到imageView
    private void setImage(ImageView img, String url) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.activity_default_cover)
                .setFailureDrawableId(R.drawable.activity_default_cover)
                .build();
        x.image().bind(img, url, imageOptions);
    }

    //申请加入车友会接口
    private void applyJoinClub(Long id) {
        Log.v("clubId", "" + id);
        // The club id goes straight into the query string.
        String path = HttpAddress.ApplyJoinClub + "?clubId=" + id;
        RequestParams requestParams = new RequestParams(path);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("applyJoinClub", "success");
                Log.v("applyJoinClub", result);
                Toast.makeText(getActivity(), "申请已提交，等待审核。", Toast.LENGTH_SHORT).show();
                // Reloads the club card after a successful application.
                getInterestedClub();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("applyJoinClub", "error");
                Log.v("applyJoinClub", ex.toString());
                // Only HTTP errors whose body parses into an ErrorBean show the server's reason;
                // any other failure is only logged.
                if (!(ex instanceof HttpException)) {
                    return;
                }
                HttpException httpException = (HttpException) ex;
                Gson gson = new Gson();
                ErrorBean errorBean = gson.fromJson(httpException.getResult(), ErrorBean.class);
                if (errorBean == null) {
                    return;
                }
                String reason = errorBean.getErrorReason();
                Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //创建Dialog对话框
    private void CreateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("确定申请加入该车友会？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (inClubId != null) {
                    applyJoinClub(inClubId);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create();
        builder.show();
    }


    /**
     * 获取认证信息的接口
     */
    private void getCurrentCar(Long id) {
        // The user id from preferences is appended as the id query parameter.
        String path = HttpAddress.GetCurrentCar + "?id=" + id;
        RequestParams requestParams = new RequestParams(path);
        Log.v("requestParams", requestParams.toString());
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                Gson gson = new Gson();
                Model modelbean = gson.fromJson(result, Model.class);
                // Replaces the list outright; checkLaunchEvent reads its size afterward.
                mCarList = modelbean.getData();
                Log.d(TAG, "mCarList: " + mCarList.size());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("GetAllCarModel", "error");
                Log.v("GetAllCarModel", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            // onFinished runs after either success or error, which is what lets checkLaunchEvent
            // run only once the answer has come.
            @Override
            public void onFinished() {
                checkLaunchEvent();
            }
        });
    }

    /**
     * Adapter for the suggested-people row. Each item is a quarter of the screen wide, so four fit
     * across, matching the num=4 request.
     */
    class RecyclerViewPersonAdapter extends RecyclerView.Adapter<InterestPersonHolder> {
        private Context context;
        private LayoutInflater inflater;
        private List<InterestedPersonBean.DataEntity> list;
        private LinearLayout linearLayout;

        public RecyclerViewPersonAdapter(Context context,
                                         List<InterestedPersonBean.DataEntity> list) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public InterestPersonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_homepage_interest_person, parent, false);
            linearLayout = (LinearLayout) view.findViewById(R.id.person_view);
            ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
            // The params object is changed in place before the view is attached, so the new width
            // applies at first layout without calling setLayoutParams again.
            layoutParams.width = screenWidth / 4;
            return new InterestPersonHolder(view);
        }

        @Override
        public void onBindViewHolder(InterestPersonHolder holder, final int position) {
            holder.person_name.setText(list.get(position).getNickName());
            if (list.get(position).getCurrentCarModel() != null) {
                // The car model data is wrapped in a JSONArray only to count its entries; at least
                // one entry shows the verified badge.
                JSONArray jsonArray = new JSONArray(list.get(position).getCurrentCarModel());
                if (jsonArray.length() > 0) {
                    holder.prove_v.setVisibility(View.VISIBLE);
                } else {
                    holder.prove_v.setVisibility(View.GONE);
                }
            }
            // "TRUE" colors the name red and "FALSE" gray; any other value leaves the holder's
            // current color.
            if (list.get(position).getIsCreateClub().equals("TRUE")) {
                holder.person_name.setTextColor(Color.parseColor("#ff5b5a"));
            } else if (list.get(position).getIsCreateClub().equals("FALSE")) {
                holder.person_name.setTextColor(Color.parseColor("#6d6d6d"));
            }
            if (list.get(position).getPersonPic() != null) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                ImageLoader.getInstance().displayImage(list.get(position).getPersonPic().getPath(), holder.im_person, options);
            }
            holder.im_person.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), FriendShipActivity.class);
                    // position is captured when the item is bound, so the click reads the entry
                    // that was at that position then.
                    intent.putExtra("id", list.get(position).getId());
                    getActivity().startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Caches the avatar, name and badge views once per inflated item, so binding does not search
     * the view tree again.
     */
    class InterestPersonHolder extends RecyclerView.ViewHolder {
        protected CircleImageView im_person;
        protected TextView person_name;
        protected ImageView prove_v;

        public InterestPersonHolder(View itemView) {
            super(itemView);
            im_person = (CircleImageView) itemView.findViewById(R.id.im_person);
            person_name = (TextView) itemView.findViewById(R.id.tv_name);
            prove_v = (ImageView) itemView.findViewById(R.id.prove_v);
        }
    }
}
