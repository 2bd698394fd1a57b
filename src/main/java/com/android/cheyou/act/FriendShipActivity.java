/*
 * Shows another user's profile. onCreate reads the signed-in user's id and nickname from the
 * "userInfo" preferences, shows the events tab, binds the views, and then fires three separate GET
 * requests: profile, follower counts and joined clubs. Their callbacks fill the header, the count
 * label and the horizontal club row, in whatever order the responses arrive. Tapping a club asks
 * the server for an identity in that club and opens the matching club page. The follow label opens
 * a confirmation dialog whose positive button sends the follow request. The static personId,
 * activity and fragmentManager are reassigned in onResume, so fragments and callbacks use the page
 * most recently brought to the front.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.bean.ClubBean;
import com.android.cheyou.fragment.OtherCircleFragment;
import com.android.cheyou.fragment.OtherEventFragment;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.ProgressBarUtils;
import com.android.cheyou.view.CircleImageView;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Profile page for another user, opened with that user's id in the "id" extra. It has an
 * events/circles tab pair, a horizontal row of joined clubs, and a follow button. Several fields
 * are static, so they are shared by every instance and the last resumed one wins.
 */
public class FriendShipActivity extends FragmentActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private ImageView img_brand, img_sex, prove_v, no_v, img_wall,im_vip,im_already_car,im_care_fans;
    private TextView tv_prove, tv_name, tv_content, tv_place, tv_care_fans, event_tv, circle_tv,is_care;
    private View event_line, circle_line;
    private CircleImageView img_head;
    /**
     * Both tab fragments are created once per instance and swapped into R.id.container by the tab
     * clicks, so switching tabs reuses the same fragment objects.
     */
    private OtherEventFragment selfEventFragment = new OtherEventFragment();
    private OtherCircleFragment otherCircleFragment = new OtherCircleFragment();
    /**
     * Static, so it is reassigned in both onCreate and onResume to point at the front page's
     * manager.
     */
    public static FragmentManager fragmentManager;
    /**
     * Width in pixels of the default display. It is read in onCreate before any adapter exists,
     * because JoinedClubAdapter sizes each club cell from it.
     */
    private int screenWidth;
    private RecyclerView recyclerView;
    /**
     * Written only by the count callback, after which they are formatted into tv_care_fans.
     */
    private int friendCount, fansCount;
    /**
     * Set by a club tap just before getPersonIdentity. That method's callback reads this field,
     * not its argument, so the intent carries the club tapped most recently.
     */
    private Long clubID;
    /**
     * The viewed user's id from the intent. getLongExtra returns 0 when the extra is absent, and
     * that 0 is then sent in all three requests.
     */
    private Long id;
    /**
     * Holds the last role string returned by getPersonIdentity. The switch there runs on this
     * value.
     */
    private String identity=null;
    /**
     * Written in onCreate from the intent. The click handlers, the follow dialog and
     * OtherCircleFragment read it later, so each page sets it again in onResume before it is
     * acted on.
     */
    public static Long personId=null;
    /**
     * Parsed from a string preference. A missing entry falls back to "0", and a non-numeric stored
     * value makes Long.parseLong throw.
     */
    public static Long userId;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True while the circles tab is shown. onRefresh only reloads when it is true, and it starts
     * false because onCreate shows the events fragment.
     */
    private boolean isCircleShow=false;

    /**
     * Static context used for the progress dialog, the follow dialog, the club adapter and the
     * intents.
     */
    public static Activity activity;
    public static String userName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_friendship);

        // The id is stored as a string, so it is parsed below; the nickname defaults to an empty
        // string.
        SharedPreferences userData = getSharedPreferences("userInfo", MODE_MULTI_PROCESS);
        userId = Long.parseLong(userData.getString("id", "0"));
        userName = userData.getString("nickName", "");

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        // The events fragment is shown first, which matches isCircleShow starting as false.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, selfEventFragment).commit();
         id=getIntent().getLongExtra("id", 0);
         personId=id;
        // activity must be assigned before getPersonData runs below, because that method passes it
        // to ProgressBarUtils.show.
        activity = this;
        fragmentManager = getSupportFragmentManager();

        recyclerView = (RecyclerView) findViewById(R.id.club_recyc);
        /**
         * 单行水平滚动
         */
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        LinearLayout layout_che = (LinearLayout) findViewById(R.id.layout_che);
        LinearLayout layout_cir = (LinearLayout) findViewById(R.id.layout_cir);
        prove_v = (ImageView) findViewById(R.id.prove_v);
        im_vip = (ImageView) findViewById(R.id.im_vip);
        no_v = (ImageView) findViewById(R.id.no_v);
        img_sex = (ImageView) findViewById(R.id.img_sex);
        img_brand = (ImageView) findViewById(R.id.img_brand);
        tv_prove = (TextView) findViewById(R.id.tv_prove);
        tv_name = (TextView) findViewById(R.id.tv_name);
        // The name, signature and place labels get the same black shadow: radius 6 and an offset
        // of 6 on both axes.
        tv_name.setShadowLayer(6, 6, 6, Color.BLACK);
        tv_content = (TextView) findViewById(R.id.tv_word);
        tv_content.setShadowLayer(6, 6, 6, Color.BLACK);
        tv_place = (TextView) findViewById(R.id.tv_place);
        tv_place.setShadowLayer(6, 6, 6, Color.BLACK);
        tv_care_fans = (TextView) findViewById(R.id.tv_care_fans);
        event_line = findViewById(R.id.ev_line);
        circle_line = findViewById(R.id.cir_line);
        event_tv = (TextView) findViewById(R.id.ev_tv);
        circle_tv = (TextView) findViewById(R.id.cir_tv);
        is_care=(TextView)findViewById(R.id.is_care);
        img_head = (CircleImageView) findViewById(R.id.img_head);
        img_wall = (ImageView) findViewById(R.id.img_wall);
        im_already_car=(ImageView)findViewById(R.id.im_already_car);
        im_care_fans=(ImageView)findViewById(R.id.im_care_fans);
        // Both tab containers, the car icon and the follow label all route to this activity's
        // onClick.
        layout_che.setOnClickListener(this);
        layout_cir.setOnClickListener(this);
        im_already_car.setOnClickListener(this);
        is_care.setOnClickListener(this);
        // The three requests run independently. Only getPersonData shows the progress dialog, so
        // it can close before the counts or clubs have arrived.
        getPersonData(personId);
        getCareAndFansCount(personId);
        getJoinedClub(personId);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another FriendShipActivity opened later overwrites these statics in its own onCreate.
        // Resuming this page puts its own id, activity and manager back before any click or
        // fragment reads them.
        personId = id;
        activity = this;
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    public void onClick(View v) {
        // This local manager shadows the static field of the same name.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The intent is filled only in the car-list case.
        Intent intent=new Intent();
        switch (v.getId()) {
            case R.id.layout_che://车友会现场
                // The selected tab gets #44a3fc text and a visible underline; the other tab goes
                // black and its underline becomes invisible but keeps its space.
                event_tv.setTextColor(Color.parseColor("#44a3fc"));
                event_line.setVisibility(View.VISIBLE);
                circle_tv.setTextColor(Color.parseColor("#000000"));
                circle_line.setVisibility(View.INVISIBLE);
                fragmentTransaction.replace(R.id.container, selfEventFragment);
                fragmentTransaction.commit();
                isCircleShow=false;
                break;
            case R.id.layout_cir://圈子
                circle_tv.setTextColor(Color.parseColor("#44a3fc"));
                circle_line.setVisibility(View.VISIBLE);
                event_tv.setTextColor(Color.parseColor("#000000"));
                event_line.setVisibility(View.INVISIBLE);
                fragmentTransaction.replace(R.id.container, otherCircleFragment);
                fragmentTransaction.commit();
                isCircleShow=true;
                break;
            case R.id.is_care:
                 // The dialog opens only while the label reads exactly "+关注☆", the text set for
                 // isFriend 0. Taps on the followed or mutual labels do nothing.
                 if(is_care.getText().toString().equals("+关注☆")){
                     CreateDialog();
                 }
                break;
            case R.id.im_already_car:
                // Opens the car list for the viewed user, passing personId and a type of 2.
                intent.setClass(activity,AlreadyHaveCarActivity.class);
                intent.putExtra("id",personId);
                intent.putExtra("type",2);
                activity.startActivity(intent);
                break;
        }
    }


    //获取用户个人信息
    private void getPersonData(Long personId) {
        // The dialog is dismissed in onError and at the end of onSuccess. In onSuccess the dismiss
        // sits after the catch, so it also runs when parsing fails.
        ProgressBarUtils.show(activity, "正在加载信息...", true);
        Log.v("personId",""+personId);
        String url = HttpAddress.GetOtherPersonData + "?personId=" + personId;
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);
        HttpUtilsFacade httpUtils = new HttpUtilsFacade();
        httpUtils.request(org.xutils.http.HttpMethod.GET, params, new Callback.CommonCallback<String>() {

            //请求异常后的回调方法
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("other", "error");
                Log.v("other", ex.toString());
                ProgressBarUtils.dismissDialog();
            }

            //主动调用取消请求的回调方法
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }


            @Override
            public void onSuccess(String s) {
                Log.v("other", "success");
                Log.v("other", s);
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getString("data")== null) {
                        ProgressBarUtils.dismissDialog();
                        return;
                    }
                    //个人信息结果对象
                    JSONObject dataJson = new JSONObject(json.getString("data"));
                    String nickName = dataJson.getString("nickName");
                    String signature = dataJson.getString("signature");
                    String province = dataJson.getString("province");
                    // isFriend picks the follow label: 0 is not followed, 1 is followed and 2 is
                    // mutual. Any other value leaves the layout's text. The exact text matters,
                    // because onClick compares against "+关注☆".
                    int isFriend=dataJson.getInt("isFriend");

                    if(isFriend==0){
                        is_care.setText("+关注☆");
                        is_care.setTextColor(Color.parseColor("#baa975"));
                    }else if(isFriend==1){
                        is_care.setText("已关注☆");
                        is_care.setTextColor(Color.parseColor("#38539c"));
                    }else if(isFriend==2){
                        is_care.setText("互相关注☆");
                        is_care.setTextColor(Color.parseColor("#38539c"));
                    }

                    if(nickName!=null) tv_name.setText(nickName);
                      // isCreateClub is compared as the strings "TRUE" and "FALSE": red #ff5b5a
                      // for "TRUE", white for "FALSE", and the layout colour for anything else.
                      if(dataJson.getString("isCreateClub").equals("TRUE")){
                          tv_name.setTextColor(Color.parseColor("#ff5b5a"));
                      }else if(dataJson.getString("isCreateClub").equals("FALSE")){
                          tv_name.setTextColor(Color.parseColor("#ffffff"));
                      }
                    if(signature!=null)  tv_content.setText(signature);
                    if(province!=null) tv_place.setText(province);

                    // A sex of 1 shows the male icon and 2 the female icon; other values leave
                    // img_sex unchanged.
                    if (dataJson.getInt("sex")==1) {
                        img_sex.setBackgroundResource(R.drawable.male);
                    } else if (dataJson.getInt("sex")==2) {
                        img_sex.setBackgroundResource(R.drawable.female);
                    }

                    // personPic is itself a JSON object; its "path" is loaded with Universal Image
                    // Loader using memory and disk caching. RGB_565 uses two bytes per pixel
                    // instead of ARGB_8888's four.
                    if (dataJson.getString("personPic")!= null) {
                        JSONObject headJson=new JSONObject(dataJson.getString("personPic"));
                        if(headJson.getString("path")!=null){
                            //头像图片加载器
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .cacheInMemory(true)
                                    .cacheOnDisk(true)
                                    .bitmapConfig(Bitmap.Config.RGB_565)
                                    .build();
                            ImageLoader.getInstance().displayImage(headJson.getString("path"), img_head, options);
                        }

                    }

                    // The background URL is loaded through xUtils, centre-cropped, with the
                    // default cover as both the loading and the failure image.
                    if (dataJson.getString("bgPic") != null) {
                        //背景图片加载回调类对象
                        ImageOptions iop = new ImageOptions.Builder()
                                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)//设置填充类型
                                .setCrop(true)
                                .setLoadingDrawableId(R.drawable.activity_default_cover)
                                .setFailureDrawableId(R.drawable.activity_default_cover).build();
                        org.xutils.x.image().bind(img_wall,
                                dataJson.getString("bgPic"), iop);
                    }

                    // currentCarModel is a JSON array. A non-empty array marks a verified owner,
                    // and only the first entry's logoPath is shown. With an empty array, no_v is
                    // shown and the VIP badge is hidden, while prove_v and img_brand keep their
                    // layout visibility.
                    JSONArray brandArray = new JSONArray(dataJson.getString("currentCarModel"));
                    if (brandArray.length() > 0) {
                        JSONObject brandOBj=new JSONObject(brandArray.get(0)+"");
                        no_v.setVisibility(View.GONE);
                        im_vip.setVisibility(View.VISIBLE);
                        prove_v.setVisibility(View.VISIBLE);
                        img_brand.setVisibility(View.VISIBLE);
                        //品牌图片加载回调类对象
                        ImageOptions iops = new ImageOptions.Builder()
                                .setSize(DensityUtil.dip2px(20), DensityUtil.dip2px(20))//设置宽高
                                .setRadius(DensityUtil.dip2px(20))//设置圆角
                                .setCrop(true)//设置裁剪
                                .setLoadingDrawableId(R.drawable.club_default_icon)
                                .setFailureDrawableId(R.drawable.club_default_icon)
                                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
                        org.xutils.x.image().bind(img_brand,
                                brandOBj.getString("logoPath"), iops);
                        tv_prove.setText("已认证车主");
                    } else {
                        no_v.setVisibility(View.VISIBLE);
                        im_vip.setVisibility(View.GONE);
                        tv_prove.setText("未认证车主");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ProgressBarUtils.dismissDialog();
            }
        });
    }

    /**
     * 获取用户粉丝和关注数
     */
    private void getCareAndFansCount(Long personId){
        String url= HttpAddress.GetCount+"?personId="+personId;

        org.xutils.http.RequestParams params =new org.xutils.http.RequestParams(url);
        Log.v("requestParams", params.toString());

        HttpUtilsFacade httpUtils=new HttpUtilsFacade();
        httpUtils.request(org.xutils.http.HttpMethod.GET,params,new Callback.CommonCallback<String>(){

            //请求异常后的回调方法
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("upload","error");
                Log.v("upload",ex.toString());
            }

            //主动调用取消请求的回调方法
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            //请求成功的回调方法
            @Override
            public void onSuccess(String s) {
                Log.v("upload","success");
                Log.v("result",s);
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // The counts sit in the nested "data" object. For example, fansCount 5 and
                    // friendCount 3 produce "5粉丝/3关注".
                    JSONObject fansObj=new JSONObject(jsonObject.getString("data"));
                    friendCount=fansObj.getInt("friendCount");
                    fansCount=fansObj.getInt("fansCount");
                    tv_care_fans.setText(fansCount + "粉丝" + "/" + friendCount + "关注");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //获取用户所加入的车友会
    private void getJoinedClub(Long personId){
        String url= HttpAddress.GetJoinedClub+"?personId="+personId;
        org.xutils.http.RequestParams params =new org.xutils.http.RequestParams(url);
        Log.v("requestParams", params.toString());
        HttpUtilsFacade httpUtils=new HttpUtilsFacade();
        httpUtils.request(org.xutils.http.HttpMethod.GET,params,new Callback.CommonCallback<String>(){

            //请求异常后的回调方法
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("JoinedClub","error");
                Log.v("JoinedClub",ex.toString());
            }

            //主动调用取消请求的回调方法
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            //请求成功的回调方法
            @Override
            public void onSuccess(String s) {
                Log.v("JoinedClub","success");
                Log.v("JoinedClub",s);
                Gson gson=new Gson();
                // Gson maps the whole response into ClubBean. Each response builds a new adapter
                // that replaces whatever the RecyclerView showed before.
                ClubBean bean= gson.fromJson(s, ClubBean.class);

                List<ClubBean.DataEntity> listData=bean.getData();
                JoinedClubAdapter joinedClubAdapter=new JoinedClubAdapter(activity,listData);
                recyclerView.setAdapter(joinedClubAdapter);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Only the circles tab reloads. It clears the fragment's static allList and calls its
        // static getAllCircle for this page's personId.
        if (isCircleShow) {
            swipeRefreshLayout.setRefreshing(true);
            OtherCircleFragment.allList.clear();
            OtherCircleFragment.getAllCircle(personId,0L);
            // The toast is chosen from OtherCircleFragment.isSuccess as it reads right after the
            // call. The spinner is stopped in both branches.
            if (OtherCircleFragment.isSuccess) {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(activity, "圈子刷新成功!", Toast.LENGTH_SHORT).show();
            } else if (!OtherCircleFragment.isSuccess) {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(activity, "网络超时，刷新失败!", Toast.LENGTH_SHORT).show();
            }

        } else {
            //选择活动时不实现刷新功能
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    //获取用户在车友会的身份，进行页面跳转
    private void getPersonIdentity(Long clubId) {
        String url = HttpAddress.GetPersonIdentity + "?clubId=" + clubId;
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);
        HttpUtilsFacade httpUtils = new HttpUtilsFacade();
        httpUtils.request(org.xutils.http.HttpMethod.GET, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                Log.v("getPersonIdentity", s);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(s);
                     identity=jsonObject.getString("data");
                    Intent intent=new Intent();
                    // ADMINISTRATOR and CREATOR both open the manage page, MEMBER opens
                    // VipHomePageActivity and VISITOR opens TouristHomePageActivity. Each case
                    // passes the clubID field as "clubId".
                    switch (identity){
                        case "ADMINISTRATOR":
                        case "CREATOR":
                            intent.setClass(activity, CheYouClubManageActivity.class);
                            intent.putExtra("clubId",clubID);
                            break;
                        case "MEMBER":
                            intent.setClass(activity,VipHomePageActivity.class);
                            intent.putExtra("clubId",clubID);
                            break;
                        case "VISITOR":
                            intent.setClass(activity, TouristHomePageActivity.class);
                            intent.putExtra("clubId",clubID);
                            break;
                    }
                    activity.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("getPersonIdentity", "error");
                Log.v("getPersonIdentity", throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Holds the avatar and name views of one club cell so onBindViewHolder avoids repeated
     * findViewById calls.
     */
    class ClubViewHolder extends RecyclerView.ViewHolder {
        protected CircleImageView im_car;
        protected TextView club_name;

        public ClubViewHolder(View itemView) {
            super(itemView);
            im_car = (CircleImageView) itemView.findViewById(R.id.im_car);
            club_name = (TextView) itemView.findViewById(R.id.club_name);
        }
    }


    /**
     * Adapter over the club list from getJoinedClub; the item count is the list size.
     */
    class JoinedClubAdapter extends RecyclerView.Adapter<ClubViewHolder> {
        private List<ClubBean.DataEntity> list;
        private Context context;
        private LayoutInflater inflater;
        private LinearLayout linearLayout;

        public JoinedClubAdapter(Context context, List<ClubBean.DataEntity> list) {
            this.context = context;
            this.list = list;
            inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public ClubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_club_view,
                    parent, false);
            // Each cell's root width is set to a third of the screen, so three clubs fit across
            // the row. For example, a 1080px-wide screen gives 360px cells. The layout params are
            // changed in place before the holder is returned.
            linearLayout = (LinearLayout) view.findViewById(R.id.item_club);
            ViewGroup.LayoutParams linearLayout_params = linearLayout.getLayoutParams();
            linearLayout_params.width = screenWidth / 3;
            return new ClubViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ClubViewHolder holder, int position) {
            holder.club_name.setText(list.get(position).getClubName());
            // The club picture is requested only when its path is non-null, using the same cache
            // settings as the profile avatar.
            if (list.get(position).getClubPicPath() != null) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                ImageLoader.getInstance().displayImage(list.get(position).getClubPicPath(), holder.im_car, options);
            }

            // The listener is replaced on every bind, so a recycled holder always responds with
            // the club at its current position.
            holder.im_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clubID=list.get(position).getId();
                    getPersonIdentity(clubID);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    private  void CreateDialog(){

            // The dialog is built on the static activity, which onResume keeps pointing at this
            // page.
            AlertDialog.Builder dia = new AlertDialog.Builder(activity);
            dia.setTitle("确定关注该用户？");
            dia.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Reads the static personId, which onResume sets back to this page's id.
                    DealFriend(personId);
                }
            });
            dia.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dia.create();
             dia.show();
    }


    private void DealFriend(Long personId){
        // The target id is sent as the toPersonId query parameter of a GET request.
        String url=HttpAddress.DealFriend+"?toPersonId="+personId;
        org.xutils.http.RequestParams params=new org.xutils.http.RequestParams(url);
        Log.v("requestParams", params.toString());
        HttpUtilsFacade httpUtils=new HttpUtilsFacade();
        httpUtils.request(org.xutils.http.HttpMethod.GET,params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("DealFriend","error");
                Log.v("DealFriend",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                Log.v("DealFriend","success");
                Log.v("DealFriend",result);
                // The label is switched to "已关注☆" without reading the response body. After that,
                // onClick no longer matches "+关注☆", so further taps do nothing.
                is_care.setText("已关注☆");
                is_care.setTextColor(Color.parseColor("#38539c"));
            }
        });
    }
}
