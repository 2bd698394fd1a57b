/*
 * Shows an event's web page in a WebView, with the event name in the top bar, and lets the user
 * share it. The name, page url, image path and event id come from intent extras. Butter Knife
 * fills the view fields in onCreate before initView uses them. A progress dialog is shown while
 * each page loads and dismissed when it finishes. The share button opens a Umeng share panel
 * carrying the name, an image from the path extra and a share link built from the page url.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cheyou.R;
import com.android.cheyou.bean.WebViewBean;
import com.android.cheyou.utils.ProgressBarUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class OfficalEventsDetailActivity extends Activity {

    private String TAG = "OfficalEventsDetailActivity";

    @Bind(R.id.ib_topbar)
    ImageButton mIbTopbar;
    @Bind(R.id.tv_topbar_name)
    TextView mTvTopbarName;
    @Bind(R.id.wv_offical_detail)
    WebView mWvOfficalDetail;
    @Bind(R.id.ib_share)
    ImageButton ibShare;

    private Context mContext;

    private List<WebViewBean.DataBean> list = new ArrayList<>();


    private String name;
    private String url;
    private long eventId;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offical_events_detail);
        // Must run before initView; the annotated fields are null until bound.
        ButterKnife.bind(this);
        mContext = this;

        initView();

    }

    private void initView() {
        mIbTopbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        url = intent.getStringExtra("url");
        eventId = intent.getLongExtra("eventId", 0);
        path = intent.getStringExtra("path");
        mTvTopbarName.setText("" + name);

        // With no url the user gets a toast and the WebView stays empty, with no client set.
        if (url == null) {
            Toast.makeText(mContext, "请求网络没数据", Toast.LENGTH_SHORT).show();
        } else {

            mWvOfficalDetail.loadUrl(url);
            mWvOfficalDetail.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Runs for every page start, including links followed inside the view, and is
                    // paired with the dismiss in onPageFinished.
                    ProgressBarUtils.show(mContext, "正在加载网页...");
                    System.out.println("开始加载网页了");
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    ProgressBarUtils.dismissDialog();
                    System.out.println("网页加载结束");
                }

                // Loads each followed link in this same WebView and returns true, so links do not
                // leave the app for an external browser.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    System.out.println("跳转链接:" + url);
                    view.loadUrl(url);
                    return true;
                }
            });
        }
    }

    @OnClick(R.id.ib_share)
    public void onClick() {
        // The image comes from the "path" extra.
        UMImage image = new UMImage(this,  ""+path);//网络图片
        // Five platforms are offered; the target link carries the event url as its bannerUrl query
        // value.
        new ShareAction(this).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .withText(name + "\n" + "大驾官方推荐活动")
                .withMedia(image)
                .withTargetUrl("http://share.example/shareList/DGShare/html/shareBanner.html?bannerUrl=" + url)
                .setCallback(umShareListener).open();

    }

    /**
     * Each outcome of the share shows a matching toast: success, failure or cancel.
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
