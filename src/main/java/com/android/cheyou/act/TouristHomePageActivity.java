/*
 * Shows a club's page to a visitor: header details loaded from the server, two tabs that swap a
 * fragment into layout_fragment, a button to apply to join, and a share panel. onCreate takes the
 * club id from the Intent, starts the club-data request and finds the views; the response fills
 * the header and keeps the picture path for sharing. Tab clicks restyle the tab labels and replace
 * the fragment. The join button confirms through a dialog before sending its request, and the
 * share button builds a share from the loaded text and picture. Several fields are public static
 * and reachable from outside this class.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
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
import com.android.cheyou.bean.ErrorBean;
import com.android.cheyou.fragment.ChildFfragmentClubEvent;
import com.android.cheyou.fragment.ChildFragmentCircle;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.ProgressBarUtils;
import com.android.cheyou.view.CircleImageView;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class TouristHomePageActivity extends FragmentActivity implements View.OnClickListener{
    /**
     * Static fields are shared by every instance and outlive this activity; a second homepage
     * opened on top overwrites clubId and the views. onResume sets clubId, activity and
     * fragmentManager back to this page.
     */
    public static FragmentManager fragmentManager;
    /**
     * Created once in onCreate for this club id and reused on every Events tab click, unlike the
     * circle fragment, which is new each time.
     */
    ChildFfragmentClubEvent childFfragmentClubEvent;
    public static FrameLayout layout_fragment;
    private static Activity activity;

    private LinearLayout layout_eve;
    private LinearLayout layout_cir;
    private LinearLayout join_chart_ll;
    private LinearLayout apply_join;
    private ImageButton btn_share;

    private TextView tv_name;
    private TextView tv_num;
    private TextView tv_content;
    private TextView tv_master;

    private ImageView img_wall;
    private CircleImageView img_clubPic;
    private CircleImageView img_master;
    private View event_line;
    private View circle_line;
    private TextView event_tv;
    private TextView circle_tv;
    //分享时使用的车友会图片地址
    private String url;
    //车友会简介
    private String details;
    //车友会人数
    private String num_mem;
    public static Long clubId;
    public static TextView tv_none;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tourist_homepage);
        activity=TouristHomePageActivity.this;
        fragmentManager=getSupportFragmentManager();
        // A missing extra yields 0, which is then sent as the id in every request.
        clubId=getIntent().getLongExtra("clubId", 0);
        layout_fragment=(FrameLayout)findViewById(R.id.layout_fragment);
        childFfragmentClubEvent=ChildFfragmentClubEvent.getInstance(clubId);
        // The circle tab is the initial content, under the same tag that every tab replacement
        // uses.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, new ChildFragmentCircle(),"tourist").commit();
        // The request starts before the views below are found, and its callback writes to them, so
        // it relies on being delivered after onCreate returns. activity must already be set,
        // because the progress dialog is shown on it.
        getClubData(clubId);

        tv_none=(TextView)findViewById(R.id.tv_none);
        btn_share=(ImageButton)findViewById(R.id.imb_share);

        layout_eve=(LinearLayout)findViewById(R.id.layout_event);
        layout_cir=(LinearLayout)findViewById(R.id.layout_cir);
        apply_join=(LinearLayout)findViewById(R.id.apply_join);

        tv_name=(TextView)findViewById(R.id.tv_name);
        tv_name.setShadowLayer(6, 6, 6, Color.BLACK);
        tv_num=(TextView)findViewById(R.id.tv_num);
        tv_num.setShadowLayer(6, 6, 6, Color.BLACK);
        tv_content=(TextView)findViewById(R.id.tv_content);
        img_wall=(ImageView)findViewById(R.id.img_wall);
        img_clubPic=(CircleImageView)findViewById(R.id.img_clubPic);
        tv_master=(TextView)findViewById(R.id.tv_master);
        tv_master.setShadowLayer(6, 6, 6, Color.BLACK);
        img_master=(CircleImageView)findViewById(R.id.img_master);
        event_line=findViewById(R.id.ev_line);
        circle_line=findViewById(R.id.cir_line);
        event_tv=(TextView)findViewById(R.id.ev_tv);
        circle_tv=(TextView)findViewById(R.id.cir_tv);

        layout_eve.setOnClickListener(this);
        layout_cir.setOnClickListener(this);
        apply_join.setOnClickListener(this);
        btn_share.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A club page opened on top replaced the shared fields; they are set back to this page.
        activity=TouristHomePageActivity.this;
        fragmentManager=getSupportFragmentManager();
        clubId=getIntent().getLongExtra("clubId", 0);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key finishes the page; repeats go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getClubData(Long id){
        ProgressBarUtils.show(activity, "正在加载信息...", true);
        Log.v("clubId",""+id);
        // The id is appended as a query parameter; for clubId 42 the request goes to GetClubData
        // followed by ?id=42.
        String getcld_url=HttpAddress.GetClubData+"?id="+id;
        RequestParams params=new RequestParams(getcld_url);
        HttpUtilsFacade httpUtilsFacade=new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.v("clubdata","success");
                Log.v("clubdata",s);

                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // getString returns an object's JSON text as well as a plain string, so this
                    // parses data whether the server sends it nested or as an encoded string.
                    JSONObject data=new JSONObject(jsonObject.getString("data"));
                    // Any missing key makes getString throw, which skips every field after it. The
                    // progress dialog is still dismissed, because the dismiss comes after the
                    // catch.
                    String club_name=data.getString("clubName");
                    if(club_name!=null){
                        tv_name.setText(club_name);
                    }
                    num_mem=data.getString("number");
                    tv_num.setText(num_mem+"人加入");
                    details=data.getString("details");
                    tv_master.setText(data.getString("personName"));
                    if(details!=null) {
                        tv_content.setText(details);
                    }
                    if(data.getString("clubPicPath")!=null){
                        // Kept for the share button; until this response arrives, url is null.
                        url=data.getString("clubPicPath");
                        // RGB_565 stores two bytes per pixel instead of four, and the memory and
                        // disk caches let a revisit show the image without downloading it again.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .build();
                        ImageLoader.getInstance().displayImage(data.getString("clubPicPath"), img_clubPic, options);
                    }
                    if(data.getString("personPic")!=null){
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .build();
                        ImageLoader.getInstance().displayImage(data.getString("personPic"), img_master, options);
                    }

                    if(data.getString("clubBgPath")!=null){
                        // The wall uses the xUtils loader instead. It crops to fill the view and
                        // shows the default cover both while loading and when loading fails.
                        ImageOptions imageOptions = new ImageOptions.Builder()
                                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                                .setCrop(true)
                                .setLoadingDrawableId(R.drawable.person_default_cover)
                                .setFailureDrawableId(R.drawable.person_default_cover)
                                .build();
                        x.image().bind(img_wall, data.getString("clubBgPath"), imageOptions);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ProgressBarUtils.dismissDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("clubdata","error");
                Log.v("clubdata",throwable.toString());
                // An error only logs and closes the progress dialog, so the header keeps what the
                // layout shows.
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
    public void onClick(View v) {
        FragmentManager fm=getSupportFragmentManager();
        FragmentTransaction transaction=fm.beginTransaction();
        switch (v.getId()){
            case R.id.layout_event:
                // The selected tab's text turns blue and its underline shows. Setting the other
                // underline to INVISIBLE rather than GONE keeps its space, so the tab row does not
                // shift.
                event_tv.setTextColor(Color.parseColor("#44a3fc"));
                event_line.setVisibility(View.VISIBLE);
                circle_tv.setTextColor(Color.parseColor("#000000"));
                circle_line.setVisibility(View.INVISIBLE);
                // Replaces whatever is in the container with the single event fragment kept since
                // onCreate.
                transaction.replace(R.id.layout_fragment,childFfragmentClubEvent,"tourist").commit();
                break;
            case R.id.layout_cir:
                circle_tv.setTextColor(Color.parseColor("#44a3fc"));
                circle_line.setVisibility(View.VISIBLE);
                event_tv.setTextColor(Color.parseColor("#000000"));
                event_line.setVisibility(View.INVISIBLE);
                // A new circle fragment is built on each switch, so no fragment instance carries
                // over between visits.
                transaction.replace(R.id.layout_fragment,new ChildFragmentCircle(),"tourist").commit();
                break;
            case R.id.apply_join:
                // Joining goes through a confirmation dialog first; the request is sent only from
                // its positive button.
                CreateDialog();
                break;
            case R.id.imb_share:

                // Uses url from the club-data response and the current header text, so a share
                // made before loading finishes has a null picture path and whatever the header
                // views show.
                UMImage umImage = new UMImage(activity,url);
                // The panel offers five platforms. The shared text is the club name, a newline,
                // then the description; the link ends with this club's id, and results go to
                // umShareListener.
                new ShareAction(activity )
                        .setDisplayList( SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA,SHARE_MEDIA.QQ)
                        .withText(tv_name.getText().toString()+'\n'+tv_content.getText().toString())
                        .withMedia(umImage)
                        .withTargetUrl("http://www.share-host.example/shareList/DGShare/html/shareJoinUs.html?id=" + clubId)
                        .setCallback(umShareListener)
                        .open();
                break;
        }
    }

    private void applyJoinClub(Long id){
        Log.v("clubId",""+id);
        // Sent as a GET with the id in the query string, like getClubData but with no progress
        // dialog.
        String getcld_url=HttpAddress.ApplyJoinClub+"?clubId="+id;
        RequestParams params=new RequestParams(getcld_url);
        HttpUtilsFacade httpUtilsFacade=new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.v("applyJoinClub","success");
                Log.v("applyJoinClub",s);
                // Any successful response counts as submitted, whatever its body, and the page
                // then closes.
                Toast.makeText(activity, "申请已提交，等待审核。", Toast.LENGTH_SHORT).show();
                activity.finish();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("applyJoinClub","error");
                Log.v("applyJoinClub",throwable.toString());
                // 只有服务器返回的错误才带有错误原因
                if (!(throwable instanceof HttpException)) {
                    // Other failures, such as no connection, end here with only the log lines and
                    // no toast.
                    return;
                }
                HttpException httpException=(HttpException)throwable;
                Gson gson=new Gson();
                // The error body is parsed as an ErrorBean; Gson returns null for an empty body,
                // which the check below catches.
                ErrorBean errorBean=gson.fromJson(httpException.getResult(),ErrorBean.class);
                if (errorBean == null) {
                    return;
                }
                String errorText=errorBean.getErrorReason();
                Toast.makeText(activity, errorText, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void CreateDialog(){
        // Built on the static activity rather than on this, so it appears on whichever homepage
        // last ran onResume.
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        builder.setTitle("确定申请加入该车友会？");

        // 设置Positive按钮资料
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                applyJoinClub(clubId);
            }
        });

        // 设置Negative按钮资料
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            // Nothing to do here, since the dialog closes itself when either button is pressed.
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Each callback only shows a toast on the static activity; nothing is retried or recorded.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, "分享失败了", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
