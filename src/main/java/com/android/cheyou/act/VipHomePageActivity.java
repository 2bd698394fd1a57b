/*
 * Shows a car club's home page. onCreate reads the club id from the launching Intent, puts a
 * circle fragment into the content frame and starts an HTTP request for the club's details. When
 * the response arrives, the header views are filled and the counts, description, picture path and
 * chat room name are stored in fields. onClick later passes those fields as Intent extras to the
 * chat, member, settings, add-post and share actions, so they stay null until a response has been
 * parsed. Public static members expose the handler, fragment manager, frame and club id, and
 * onResume resets them to this instance.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.fragment.ChildFfragmentClubEvent;
import com.android.cheyou.fragment.ChildFragmentCircle;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.ProgressBarUtils;
import com.android.cheyou.view.CircleImageView;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 车友会主页面
 */
public class VipHomePageActivity extends FragmentActivity implements
        View.OnClickListener {
    /**
     * Kept static so the Handler and callbacks can reach the screen; it is overwritten by each new
     * instance and set back when this one resumes.
     */
    private static Activity activity;
    /**
     * Filled by the club-data callback and forwarded as Intent extras in onClick; each stays null
     * until its key has been read from a successful response.
     */
    private String num_app, num_eve, details, url, num_mem, roomName, clubName;
    private View event_line, circle_line;
    private TextView tv_master, tv_name, tv_num, tv_content, event_tv, circle_tv;
    private CircleImageView img_clubPic, img_master;
    private ImageView img_wall, club_setting;
    private ImageButton join_chat, add_circle, btn_share, member_btn;
    private LinearLayout join_chart_ll, layout_eve, layout_cir;
    /**
     * Any message sent here finishes whichever activity the static field holds at that moment,
     * which is not necessarily the instance that created this handler.
     */
    public static Handler handler;
    public static FragmentManager fragmentManager;
    public static FrameLayout layout_fragment;
    public static TextView tv_none;
    /**
     * Shared by every instance; opening a second club page replaces it until the first one resumes.
     */
    public static Long clubId;
    /**
     * Per-instance copy of the club id, so onResume can put the shared static value back to this
     * screen's club.
     */
    private Long ownClubId;
    /**
     * Created once in onCreate and reused every time the event tab is chosen, unlike the circle
     * fragment, which is rebuilt on each switch.
     */
    ChildFfragmentClubEvent childFfragmentClubEvent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_vip_homepage);
        activity = this;
        fragmentManager = getSupportFragmentManager();
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing; the add-post action refuses to open while the
        // id is 0.
        clubId = intent.getLongExtra("clubId", 0);
        ownClubId = clubId;
        layout_fragment = (FrameLayout) findViewById(R.id.layout_fragment);
        // Built for this club id now but only placed in the frame when the event tab is tapped.
        childFfragmentClubEvent = childFfragmentClubEvent.getInstance(clubId);

        // The circle tab is the initial content; both tabs use the tag "member", so each replace
        // swaps the same slot in the frame.
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.layout_fragment, new ChildFragmentCircle(),
                "member");
        transaction.commit();

        // The request is asynchronous, and its callback writes to the header views that are looked
        // up below.
        getClubData(clubId);

        join_chart_ll = (LinearLayout) findViewById(R.id.join_chat_ll);
        tv_none = (TextView) findViewById(R.id.tv_none);
        add_circle = (ImageButton) findViewById(R.id.add_circle);
        btn_share = (ImageButton) findViewById(R.id.imb_share);
        layout_eve = (LinearLayout) findViewById(R.id.layout_event);
        layout_cir = (LinearLayout) findViewById(R.id.layout_cir);

        join_chat = (ImageButton) findViewById(R.id.join_chat);
        member_btn = (ImageButton) findViewById(R.id.member_btn);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setShadowLayer(6, 6, 6, Color.BLACK); //左上右下设置阴影

        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_num.setShadowLayer(6, 6, 6, Color.BLACK); //左上右下设置阴影

        tv_content = (TextView) findViewById(R.id.tv_content);
        img_wall = (ImageView) findViewById(R.id.img_wall);
        img_clubPic = (CircleImageView) findViewById(R.id.img_clubPic);
        club_setting = (ImageView) findViewById(R.id.club_setting);
        tv_master = (TextView) findViewById(R.id.tv_master);
        tv_master.setShadowLayer(6, 6, 6, Color.BLACK); //左上右下设置阴影
        img_master = (CircleImageView) findViewById(R.id.img_master);
        event_line = findViewById(R.id.ev_line);
        circle_line = findViewById(R.id.cir_line);
        event_tv = (TextView) findViewById(R.id.ev_tv);
        circle_tv = (TextView) findViewById(R.id.cir_tv);

        join_chart_ll.setOnClickListener(this);
        member_btn.setOnClickListener(this);
        layout_eve.setOnClickListener(this);
        layout_cir.setOnClickListener(this);
        club_setting.setOnClickListener(this);
        add_circle.setOnClickListener(this);
        btn_share.setOnClickListener(this);


        // The no-argument Handler binds to the looper of the thread running onCreate, which is the
        // main thread.
        handler = new Handler() {

            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                activity.finish();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reclaims the shared statics after returning from another club page, so code that reads
        // clubId or the fragment manager sees this screen again.
        activity = this;
        fragmentManager = getSupportFragmentManager();
        clubId = ownClubId;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press (repeat count 0) finishes the screen; repeats from
        // a held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getClubData(Long clubId) {
        // The progress dialog stays up until onSuccess or onError dismisses it.
        ProgressBarUtils.show(activity, "正在加载信息...", true);
        Log.v("clubId", clubId + "");
        // The id is sent as a query parameter; for example, clubId 12 gives GetClubData followed
        // by "?id=12".
        String path = HttpAddress.GetClubData + "?id=" + clubId;
        RequestParams requestParams = new RequestParams(path);
        HttpUtilsFacade facade = new HttpUtilsFacade();
        facade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.v("clubdata", "success");
                Log.v("clubdata", result);
                try {
                    // The "data" field is read as a string and parsed again, which accepts it
                    // whether the server nests it as an object or sends it as a string.
                    JSONObject json = new JSONObject(result);
                    JSONObject json1 = new JSONObject(json.getString("data"));
                    clubName = json1.getString("clubName");
                    if (clubName != null)
                        tv_name.setText(clubName);

                    num_mem = json1.getString("number");

                    // For example, a number of "35" is shown as "35人加入".
                    tv_num.setText(num_mem + "人加入");
                    details = json1.getString("details");
                    url = json1.getString("clubPicPath");
                    roomName = json1.getString("roomName");
                    tv_master.setText(json1.getString("personName"));
                    if (details != null)
                        tv_content.setText(details);
                    if (url != null) {
                        // RGB_565 decodes at two bytes per pixel instead of four, which halves the
                        // bitmap memory of the header pictures.
                        DisplayImageOptions options;
                        options = new DisplayImageOptions.Builder()
                                .cacheInMemory(true).cacheOnDisk(true)
                                .bitmapConfig(Bitmap.Config.RGB_565).build();
                        ImageLoader.getInstance().displayImage(url, img_clubPic, options);
                    }
                    if (json1.getString("personPic") != null) {
                        DisplayImageOptions options;
                        options = new DisplayImageOptions.Builder()
                                .cacheInMemory(true).cacheOnDisk(true)
                                .bitmapConfig(Bitmap.Config.RGB_565).build();
                        ImageLoader.getInstance().displayImage(
                                json1.getString("personPic"), img_master,
                                options);
                    }
                    // The background goes through xUtils, not Universal Image Loader, so that the
                    // default cover is shown while it loads and if loading fails.
                    if (json1.getString("clubBgPath") != null) {
                        ImageOptions imageOptions = new ImageOptions.Builder()
                                .setImageScaleType(
                                        ImageView.ScaleType.CENTER_CROP)// 图片在ImageView的显示效果
                                .setCrop(true)// 是否需要剪切
                                .setLoadingDrawableId(R.drawable.activity_default_cover)// 加载图片时的默认图片
                                .setFailureDrawableId(R.drawable.activity_default_cover)// 加载图片失败时的图片
                                .build();
                        x.image().bind(img_wall,
                                json1.getString("clubBgPath"), imageOptions);
                    }


                    // These two are read last. If an earlier key is missing, the JSONException
                    // skips them and they stay null, while the dialog is still dismissed after the
                    // catch.
                    num_app = json1.getString("applicationRecord");
                    num_eve = json1.getString("activityNumber");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ProgressBarUtils.dismissDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("clubdata", "error");
                Log.v("clubdata", throwable.toString());
                ProgressBarUtils.dismissDialog();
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
    public void onClick(View view) {
        // One transaction is begun for every click, but only the two tab cases commit it.
        Intent intent = new Intent();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        switch (view.getId()) {
            // Uses the room name and club name from the last parsed club-data response; both are
            // null if that request has not yet succeeded.
            case R.id.join_chat_ll:
                intent.setClass(activity, GroupChatActivity.class);
                intent.putExtra("id", clubId);
                intent.putExtra("roomName", roomName);
                intent.putExtra("clubName", clubName);
                activity.startActivity(intent);
                break;
            case R.id.member_btn:
                intent = new Intent(this, CheYouMemberList.class);
                intent.putExtra("clubId", clubId);
                activity.startActivity(intent);
                break;
            // Highlights the event tab, hides the add-post button and shows the single event
            // fragment instance.
            case R.id.layout_event:

                event_tv.setTextColor(Color.parseColor("#44a3fc"));
                event_line.setVisibility(View.VISIBLE);

                circle_tv.setTextColor(Color.parseColor("#000000"));
                circle_line.setVisibility(View.INVISIBLE);
                add_circle.setVisibility(View.GONE);
                transaction.replace(R.id.layout_fragment, childFfragmentClubEvent, "member");
                transaction.commit();
                break;
            // Highlights the circle tab, shows the add-post button and inserts a fresh circle
            // fragment, so its content is rebuilt on each switch.
            case R.id.layout_cir:

                circle_tv.setTextColor(Color.parseColor("#44a3fc"));
                circle_line.setVisibility(View.VISIBLE);

                event_tv.setTextColor(Color.parseColor("#000000"));
                event_line.setVisibility(View.INVISIBLE);
                add_circle.setVisibility(View.VISIBLE);

                transaction.replace(R.id.layout_fragment, new ChildFragmentCircle(), "member");
                transaction.commit();
                break;

            // Settings receives the member, application and event counts, the description and the
            // picture path fetched by getClubData, together with type MEMBER.
            case R.id.club_setting:
                intent.setClass(activity, CheYouSettingsActivity.class);
                intent.putExtra("type", "MEMBER");
                intent.putExtra("clubId", clubId);
                intent.putExtra("clubName", clubName);
                intent.putExtra("member", num_mem);
                intent.putExtra("apply", num_app);
                intent.putExtra("event", num_eve);
                intent.putExtra("details", details);
                intent.putExtra("url", url);
                activity.startActivity(intent);
                break;
            case R.id.add_circle:
                // An id of 0 means the Intent carried no club id, so no post screen is opened.
                if (clubId == 0)
                    return;
                intent.setClass(activity, AddClubCircle.class);
                intent.putExtra("id", clubId);
                activity.startActivity(intent);
                break;
            case R.id.imb_share:
                // The shared image comes from the club picture path. The text joins the displayed
                // name and description with a newline, and the target page carries the club id as
                // its query.
                UMImage image = new UMImage(activity, url);
                new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                        .withText(tv_name.getText().toString() + "\n" + tv_content.getText().toString())
                        .withMedia(image)
                        .withTargetUrl("http://share.example/shareList/DGShare/html/shareJoinUs.html?id=" + clubId)
                        .setCallback(umShareListener)
                        .open();
                break;
        }

    }

    /**
     * Each callback shows a short toast through the static activity field, so it lands on
     * whichever screen last set that field.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, "分享失败了", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
