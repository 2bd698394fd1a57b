/*
 * Shows the signed-in user's own profile page. It reads profile fields from the "userInfo" shared
 * preferences into the header views, fetches follower counts, the current car and joined clubs
 * over HTTP, and swaps two child fragments in one container when the tabs are clicked. Static
 * helpers launch the camera, the gallery and a crop screen from MainActivity.activity, write a
 * bitmap to external storage and upload it as the wall background. The helpers and callbacks share
 * the static fields id, sharedPreferences and img_wall. onCreateView assigns sharedPreferences and
 * img_wall and initData sets id, so those must run before the static upload path or the onResume
 * requests are used.
 */
package com.android.cheyou.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.act.AlreadyHaveCarActivity;
import com.android.cheyou.act.CareAndFansActivity;
import com.android.cheyou.act.CheYouClubManageActivity;
import com.android.cheyou.act.MainActivity;
import com.android.cheyou.act.MessageHandleActivity;
import com.android.cheyou.act.OwnerCertificationActivity;
import com.android.cheyou.act.PersonSettingActivity;
import com.android.cheyou.act.TouristHomePageActivity;
import com.android.cheyou.act.VipHomePageActivity;
import com.android.cheyou.bean.ClubBean;
import com.android.cheyou.bean.Model;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.view.CircleImageView;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 自己主页
 */
public class MyselfFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Both child fragments are created once per instance and reused, so each tab switch replaces
     * the container with the same object instead of a fresh one.
     */
    private SelfEventFragment selfEventFragment = new SelfEventFragment();
    private SelfCircleCommentFragment selfCircleCommentFragment = new SelfCircleCommentFragment();
    private ImageButton btn_setting;
    private ImageButton btn_change_page;
    private ImageView im_vip;
    private ImageView no_v;
    private ImageView prove_v;
    private ImageView im_already_car;
    private ImageView im_care_fans;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout layout_che;
    private LinearLayout layout_cir;
    private FrameLayout message;
    /**
     * Static so that the static uploadWallTask callback can reach it; it holds the view bound by
     * the most recent onCreateView.
     */
    private static ImageView img_wall;
    private View event_line;
    private View circle_line;
    private TextView event_tv;
    private TextView circle_tv;
    private TextView tv_prove;
    private TextView tv_name;
    private TextView tv_content;
    private TextView tv_place;
    private TextView tv_care_fans;
    private ImageView img_sex;
    private ImageView img_brand;
    private CircleImageView img_head;
    /**
     * Public and static so that code outside this fragment can update the unread badge; it is
     * bound in onCreateView.
     */
    public static TextView tv_unread;
    JoinedClubAdapter adapter;

    /**
     * Screen width in pixels, read in onCreateView. The club adapter makes each item a third of
     * it, e.g. 1080 gives 360-pixel items, so three clubs fill the visible row.
     */
    private int screenWidth;
    /**
     * Static handle to the "userInfo" preferences, assigned in onCreateView. initData reads it and
     * uploadWallTask writes bgPic into it, so neither can be used before a view has been created
     * once.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * getJoinedClub replaces this whole list with the server's data; each adapter keeps the list
     * it was built with.
     */
    private List<ClubBean.DataEntity> clubDataList = new ArrayList<>();

    /**
     * Id of the last tapped club icon. The getPersonIdentity callback reads it again when it
     * builds the intent.
     */
    private Long clubID;
    private String identity = null;
    private String TAG = "MyselfFragment";
    /**
     * True while the circle tab is shown; onRefresh reloads content only in that state and
     * otherwise just stops the spinner.
     */
    private boolean isCircleShow = false;

    /**
     * Unread message count loaded from preferences by initData.
     */
    public static Long msgCount;

    private int fansCount;
    private int friendCount;

    /**
     * Current user id, parsed from preferences by initData, and -1 when no "id" is stored. It is
     * sent as personId or id in requests and passed as an intent extra.
     */
    public static long id;
    public static String userName;
    /**
     * Directory on external storage where setPicToView writes wall.jpg.
     */
    private static String path = Environment.getExternalStorageDirectory().getPath() + "/myWall/";//sd路径


    /**
     * The framework re-creates fragments through a public no-argument constructor, so none may be
     * removed.
     */
    public MyselfFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myself, container, false);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        // Preferences come from MainActivity.activity, not from this fragment's context, so that
        // static field must already be set when this view is created.
        sharedPreferences = MainActivity.activity.getSharedPreferences("userInfo", Context.MODE_MULTI_PROCESS);
        // The event tab is shown first, which matches the initial isCircleShow value of false.
        getChildFragmentManager().beginTransaction().add(R.id.container, selfEventFragment).commit();
        recyclerView = (RecyclerView) view.findViewById(R.id.club_recyc);
        // A staggered grid with one span laid out horizontally shows the clubs as a single row
        // that scrolls sideways.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        btn_setting = (ImageButton) view.findViewById(R.id.btn_setting);
        btn_change_page = (ImageButton) view.findViewById(R.id.btn_change_page);
        layout_che = (LinearLayout) view.findViewById(R.id.layout_che);
        layout_cir = (LinearLayout) view.findViewById(R.id.layout_cir);
        message = (FrameLayout) view.findViewById(R.id.message);
        tv_unread = (TextView) view.findViewById(R.id.tv_unread);
        prove_v = (ImageView) view.findViewById(R.id.prove_v);
        img_sex = (ImageView) view.findViewById(R.id.img_sex);
        img_brand = (ImageView) view.findViewById(R.id.img_brand);
        img_head = (CircleImageView) view.findViewById(R.id.img_head);
        im_vip = (ImageView) view.findViewById(R.id.im_vip);
        no_v = (ImageView) view.findViewById(R.id.no_v);
        im_already_car = (ImageView) view.findViewById(R.id.im_already_car);
        im_care_fans = (ImageView) view.findViewById(R.id.im_care_fans);
        img_wall = (ImageView) view.findViewById(R.id.img_wall);
        tv_prove = (TextView) view.findViewById(R.id.tv_prove);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        // A black shadow with radius and offsets of 6 pixels keeps white-on-image text readable
        // over any wall picture.
        tv_name.setShadowLayer(6, 6, 6, Color.BLACK);
        tv_place = (TextView) view.findViewById(R.id.tv_place);
        tv_place.setShadowLayer(6, 6, 6, Color.BLACK);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setShadowLayer(6, 6, 6, Color.BLACK);
        tv_care_fans = (TextView) view.findViewById(R.id.tv_care_fans);

        im_vip.setOnClickListener(this);
        no_v.setOnClickListener(this);
        message.setOnClickListener(this);
        im_already_car.setOnClickListener(this);
        im_care_fans.setOnClickListener(this);
        btn_setting.setOnClickListener(this);
        layout_che.setOnClickListener(this);
        layout_cir.setOnClickListener(this);
        btn_change_page.setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        event_line = view.findViewById(R.id.ev_line);
        circle_line = view.findViewById(R.id.cir_line);
        event_tv = (TextView) view.findViewById(R.id.ev_tv);
        circle_tv = (TextView) view.findViewById(R.id.cir_tv);
        // initData writes into the views bound above, so it has to run last here; onResume calls
        // it again.
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading preferences on resume picks up changes made while other screens were in
        // front. initData must run first because it sets the id used by the two requests that
        // follow.
        initData();
        getCurrentCar(id);
        getCareAndFansCount(id);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is false until the view exists, so recyclerView is never read before
        // onCreateView binds it. The club row reloads only when the page turns visible to the user
        // and the row is shown.
        if (isVisible() && isVisibleToUser) {
            if (recyclerView.getVisibility() == View.VISIBLE) {
                clubDataList = new ArrayList<>();
                getJoinedClub(id);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onRefresh() {
        // Only the circle tab supports pull-to-refresh; on the event tab the spinner is stopped
        // straight away.
        if (isCircleShow) {
            swipeRefreshLayout.setRefreshing(true);
            // isSuccess is a static Boolean in SelfCircleCommentFragment, and null here counts as
            // a failure. Otherwise the list is cleared, reloaded from 0, and the outcome is chosen
            // from the flag as read right after getAllCircle returns. The flag is then reset to
            // null for the next refresh.
            if (SelfCircleCommentFragment.isSuccess != null) {

                SelfCircleCommentFragment.allList.clear();
                SelfCircleCommentFragment.getAllCircle(0l);
                if (SelfCircleCommentFragment.isSuccess) {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getActivity(), "圈子刷新成功!", Toast.LENGTH_SHORT).show();
                    SelfCircleCommentFragment.isSuccess = null;
                } else if (!SelfCircleCommentFragment.isSuccess) {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getActivity(), "网络超时，刷新失败!", Toast.LENGTH_SHORT).show();
                    SelfCircleCommentFragment.isSuccess = null;
                }
            } else {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(getActivity(), "网络超时，刷新失败!", Toast.LENGTH_SHORT).show();
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void onClick(View v) {
        // A transaction is begun on every click, but only the two tab cases commit it.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_setting:
                intent.setClass(getActivity(), PersonSettingActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.btn_change_page:

                new UploadPhotoDiaglogment().show(getChildFragmentManager(), "1");
                break;
            case R.id.layout_che:
                // The selected tab gets the highlight color and a visible underline. The other tab
                // turns black, and its underline becomes INVISIBLE rather than GONE so the layout
                // keeps its space.
                event_tv.setTextColor(Color.parseColor("#44a3fc"));
                event_line.setVisibility(View.VISIBLE);
                circle_tv.setTextColor(Color.parseColor("#000000"));
                circle_line.setVisibility(View.INVISIBLE);
                transaction.replace(R.id.container, selfEventFragment);
                transaction.commit();
                isCircleShow = false;
                break;
            case R.id.layout_cir:
                circle_tv.setTextColor(Color.parseColor("#44a3fc"));
                circle_line.setVisibility(View.VISIBLE);
                event_tv.setTextColor(Color.parseColor("#000000"));
                event_line.setVisibility(View.INVISIBLE);
                transaction.replace(R.id.container, selfCircleCommentFragment);
                transaction.commit();
                isCircleShow = true;
                break;
            case R.id.no_v:
                intent.setClass(getActivity(), OwnerCertificationActivity.class);
                intent.putExtra("type", 3);
                getActivity().startActivity(intent);
                break;
            // Java matches switch cases by label, so placing default before the later cases does
            // not change which branch runs.
            default:
                break;
            case R.id.message:
                intent.setClass(getActivity(), MessageHandleActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.im_already_car:
                intent.setClass(getActivity(), AlreadyHaveCarActivity.class);
                intent.putExtra("type", 1);
                // id is the static user id that initData set.
                intent.putExtra("id", id);
                getActivity().startActivity(intent);
                break;
            case R.id.im_care_fans:
                intent.setClass(getActivity(), CareAndFansActivity.class);
                intent.putExtra("id", id);
                getActivity().startActivity(intent);
                break;
        }
    }

    /**
     * Shows each joined club as a name and an icon. Tapping an icon asks the server for the user's
     * role in that club and opens the screen for that role.
     */
    class JoinedClubAdapter extends RecyclerView.Adapter<ClubViewHolder> {

        private LayoutInflater inflater;
        private List<ClubBean.DataEntity> list;
        private LinearLayout linearLayout;
        private Context context;

        public JoinedClubAdapter(Context context, List<ClubBean.DataEntity> list) {
            this.context = context;
            this.list = list;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public ClubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_club_view, parent, false);
            linearLayout = (LinearLayout) view.findViewById(R.id.item_club);
            ViewGroup.LayoutParams lp = linearLayout.getLayoutParams();
            // The width is set on the params object the inflated layout already holds, before the
            // holder is built. Integer division drops any remainder, e.g. 1000 / 3 gives 333.
            lp.width = screenWidth / 3;
            return new ClubViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ClubViewHolder holder, final int position) {
            //获得车友会名称
            holder.club_name.setText(list.get(position).getClubName());
            //获取车友会PIC地址
            if (list.get(position).getClubPicPath() != null) {
                // RGB_565 uses two bytes per pixel instead of four, which halves bitmap memory.
                // Images are cached in memory and on disk, so rebinding while scrolling avoids
                // reloading them.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                ImageLoader.getInstance().displayImage(list.get(position).getClubPicPath(), holder.im_car, options);
            }
            //监听车友的点击事件
            holder.im_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound. The id goes into the clubID
                    // field because the asynchronous identity callback reads it later instead of
                    // taking it as a parameter.
                    clubID = list.get(position).getId();
                    //获得点击车友会的信息
                    getPersonIdentity(clubID);
                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * ViewHolder
     */
    class ClubViewHolder extends RecyclerView.ViewHolder {
        protected CircleImageView im_car;
        protected TextView club_name;

        public ClubViewHolder(View itemView) {
            super(itemView);
            // Looks the views up once per holder so that onBindViewHolder can reuse them on every
            // rebind.
            im_car = (CircleImageView) itemView.findViewById(R.id.im_car);
            club_name = (TextView) itemView.findViewById(R.id.club_name);
        }
    }

    /**
     * The camera writes its photo to wall.jpg at the root of external storage, not in the myWall
     * directory that setPicToView uses. The result comes back to MainActivity.activity's
     * onActivityResult with request code 3, so that activity must be alive.
     */
    public static void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        //下面这句指定调用相机拍照后的照片存储的路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "wall.jpg")));
        MainActivity.activity.startActivityForResult(intent, 3);
    }
    //相册选取图片

    public static void ChoosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The gallery pick returns to MainActivity.activity with request code 4.
        MainActivity.activity.startActivityForResult(intent, 4);

    }

    //截图片
    public static void cropPhoto(Uri uri) {
        Log.v("cropPhoto", "裁剪");
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri

        // 开启裁剪
        intent.putExtra("crop", "true");

        // aspectX aspectY是宽高的比例

        intent.putExtra("aspectX", 2);

        // An aspect ratio of 2:1 matches the 300 by 150 output size below, so the crop frame and
        // the output have the same shape.
        intent.putExtra("aspectY", 1);


        // 设置要裁剪的宽高

        intent.putExtra("outputX", 300);

        intent.putExtra("outputY", 150);

        // return-data asks the crop screen to return the bitmap inside the result extras rather
        // than as a file. The result arrives with request code 5.
        intent.putExtra("return-data", true);

        MainActivity.activity.startActivityForResult(intent, 5);

    }

    /**
     * Creates the directory if needed, then writes the bitmap as a JPEG to path + "wall.jpg".
     * IOExceptions are caught and printed, so the File object is returned whether or not the write
     * worked.
     */
    public static File setPicToView(Bitmap mBitmap) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        File wallFile = new File(path + "wall.jpg");

        try {
            // createNewFile returns false when the file already exists; the FileOutputStream below
            // truncates it in either case.
            wallFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(wallFile));
            // A quality of 100 is the highest JPEG setting, so the file is as large as the encoder
            // makes it.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return wallFile;
    }

    //上传背景图

    public static void uploadWallTask(File userPic) {
        // Sends the image as a multipart POST, with the file under the part name "file".
        RequestParams requestParams = new RequestParams(HttpAddress.UpLoadWall);
        Log.v("requestParams", requestParams.toString());

        requestParams.addHeader("Content-Type", "multipart/form-data");
        requestParams.setMultipart(true);
        requestParams.addBodyParameter("file", userPic);//参数名value

        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("upload", "success");
                Log.v("result", result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    ImageOptions imageOptions = new ImageOptions.Builder()
                            .setCrop(true)
                            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                            .setLoadingDrawableId(R.drawable.ic_launcher)
                            .setFailureDrawableId(R.drawable.ic_launcher)
                            .build();
                    // The response's "data" string is used as the image source for img_wall and
                    // stored as bgPic, so initData shows the same background the next time it
                    // runs.
                    x.image().bind(img_wall, jsonObject.getString("data"), imageOptions);
                    sharedPreferences.edit().putString("bgPic", jsonObject.getString("data")).apply();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(MainActivity.activity, "背景上传成功", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("upload", "error");
                Log.v("upload", ex.toString());
                // On a failed upload only a toast is shown; img_wall and bgPic keep their previous
                // values.
                Toast.makeText(MainActivity.activity, "背景上传失败!", Toast.LENGTH_SHORT).show();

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
     * 获得关注和粉丝数
     *
     * @param id
     */
    private void getCareAndFansCount(Long id) {
        // The Long id is concatenated into the query string, so a value of -1 is sent as
        // "personId=-1".
        String path = HttpAddress.GetCount + "?personId=" + id;
        RequestParams requestParams = new RequestParams(path);
        Log.v("requestParams", requestParams.toString());

        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("upload", "success");
                Log.v("result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // "data" holds a nested object. getString returns its JSON text, which is
                    // parsed again. For example, fansCount 5 and friendCount 2 display as
                    // "5粉丝/2关注".
                    JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                    friendCount = dataObject.getInt("friendCount");
                    fansCount = dataObject.getInt("fansCount");
                    tv_care_fans.setText(fansCount + "粉丝/" + friendCount + "关注");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("upload", "error");
                Log.v("upload", ex.toString());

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
     * 获得加入的车友会信息
     *
     * @param id
     */
    private void getJoinedClub(Long id) {
        String path = HttpAddress.GetJoinedClub + "?personId=" + id;
        RequestParams requestParams = new RequestParams(path);
        Log.v("requestParams", requestParams.toString());

        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("JoinedClub", "success");
                Log.v("JoinedClub", result);
                //展示车友会信息
                Gson gson = new Gson();
                // Gson maps the whole response onto ClubBean. A new adapter is built on every load
                // instead of updating the old one, and the layout manager is set again with it.
                ClubBean clubBean = gson.fromJson(result, ClubBean.class);
                clubDataList = clubBean.getData();
                adapter = null;
                adapter = new JoinedClubAdapter(getActivity(), clubDataList);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("JoinedClub", "error");
                Log.v("JoinedClub", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initData() {
        // The default "-1" parses to -1 when no id is stored. A stored value that is not a decimal
        // long makes parseLong throw NumberFormatException.
        id = Long.parseLong(sharedPreferences.getString("id", "-1"));

        //初始化用户信息
        userName = sharedPreferences.getString("nickName", "");
        tv_name.setText(userName);
        tv_content.setText(sharedPreferences.getString("signature", ""));
        tv_place.setText(sharedPreferences.getString("province", ""));
        // A missing sex value defaults to 1, which shows the male icon; any value other than 1
        // shows the female icon.
        if (sharedPreferences.getInt("sex", 1) == 1) {
            img_sex.setBackgroundResource(R.drawable.male);
        } else {
            img_sex.setBackgroundResource(R.drawable.female);
        }

        msgCount = sharedPreferences.getLong("unreadMsgCount", 0);
        // A count of 0 or less hides the badge with GONE, so it takes no space.
        if (msgCount > 0) {
            tv_unread.setVisibility(View.VISIBLE);
            tv_unread.setText(msgCount + "");
        } else {
            tv_unread.setVisibility(View.GONE);
        }
        //初始化头像
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // When no "userPic" is stored, an empty string is passed as the image address.
        ImageLoader.getInstance().displayImage(sharedPreferences.getString("userPic", ""), img_head, options);

        //初始化背景
        ImageOptions imageOptions1 = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.person_default_cover)
                .setFailureDrawableId(R.drawable.person_default_cover)
                .build();
        // The person_default_cover drawable is shown while bgPic loads and also when it fails to
        // load.
        x.image().bind(img_wall, sharedPreferences.getString("bgPic", ""), imageOptions1);

    }

    /**
     * 判断当前身份
     *
     * @param id//当前车友会ID
     */
    private void getPersonIdentity(Long id) {
        // This id parameter is the club id and shadows the static user id inside this method.
        String path = HttpAddress.GetPersonIdentity + "?clubId=" + id;
        RequestParams requestParams = new RequestParams(path);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("getPersonIdentity", result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    identity = jsonObject.getString("data");
                    Intent intent = new Intent();
                    // The role string selects the screen: VISITOR opens the tourist page,
                    // ADMINISTRATOR and CREATOR open club management, and MEMBER opens the member
                    // page. Each of these cases passes the tapped clubID.
                    switch (identity) {
                        //当前身份为VISITOR则跳转到游客身份
                        case "VISITOR":
                            intent.setClass(getActivity(), TouristHomePageActivity.class);
                            intent.putExtra("clubId", clubID);
                            break;
                        //当前身份为ADMINISTRATOR/CREATOR则跳转到车友会管理
                        case "ADMINISTRATOR":
                        case "CREATOR":
                            intent.setClass(getActivity(), CheYouClubManageActivity.class);
                            intent.putExtra("clubId", clubID);
                            break;
                        //当前身份为MEMBER则跳转车友身份
                        case "MEMBER":
                            intent.setClass(getActivity(), VipHomePageActivity.class);
                            intent.putExtra("clubId", clubID);

                            break;
                    }
                    getActivity().startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.v("getPersonIdentity", "error");
                Log.v("getPersonIdentity", throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getCurrentCar(final Long id) {
        // This endpoint takes the user id under the query key "id", not "personId".
        String path = HttpAddress.GetCurrentCar + "?id=" + id;
        RequestParams requestParams = new RequestParams(path);
        Log.v("requestParams", requestParams.toString());


        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("GetAllCarModel", "success");
                Log.v("GetAllCarModel", result);
                Gson gson = new Gson();
                Model modelbean = gson.fromJson(result, Model.class);
                List<Model.DataBean> carList = modelbean.getData();

                // Having at least one car marks the user as a certified owner. The first car's
                // logo fills img_brand, and HomePageFragment's static handler is sent an empty
                // message with what 0.
                if (carList.size() > 0) {
                    HomePageFragment.handler.sendEmptyMessage(0);
                    im_vip.setVisibility(View.VISIBLE);
                    no_v.setVisibility(View.GONE);
                    img_brand.setVisibility(View.VISIBLE);
                    prove_v.setVisibility(View.VISIBLE);
                    tv_prove.setText("已认证车主");

                    ImageOptions imageOptions = new ImageOptions.Builder()
                            .setCircular(true)
                            .setLoadingDrawableId(R.drawable.club_default_icon)
                            .setFailureDrawableId(R.drawable.club_default_icon)
                            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                            .build();

                    x.image().bind(img_brand, carList.get(0).getLogoPath(), imageOptions);
                } else {
                    // With no cars, the certify button no_v replaces the VIP badge and the brand
                    // logo is hidden.
                    im_vip.setVisibility(View.GONE);
                    no_v.setVisibility(View.VISIBLE);

                    img_brand.setVisibility(View.GONE);
                    tv_prove.setText("未认证车主");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("GetAllCarModel", "error");
                Log.v("GetAllCarModel", ex.toString());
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
