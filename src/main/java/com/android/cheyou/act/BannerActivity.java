/*
 * Opens a banner's page in a WebView, showing the banner picture over it until the first page
 * finishes loading, and makes the back key step back through the page history before leaving.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.android.cheyou.R;
import com.android.cheyou.view.TopBar;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Shows the web page of a home page banner (extras "url", "title"; the banner picture "image"
 * stands in until the page has loaded).
 */
public class BannerActivity extends Activity {

    private WebView webView;
    private ImageView img_banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.titleView.setText(getIntent().getStringExtra("title"));
        topBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_banner = (ImageView) findViewById(R.id.img_banner);
        // The default cover fills the view while the picture loads and replaces it if loading
        // fails.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.activity_default_cover)
                .setFailureDrawableId(R.drawable.activity_default_cover)
                .build();
        x.image().bind(img_banner, getIntent().getStringExtra("image"), imageOptions);

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a client keeps links followed inside this WebView; the banner picture is hidden
        // once a page has finished.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                img_banner.setVisibility(View.GONE);
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without a url nothing loads, so the banner picture stays in view.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history and closes the screen only once it cannot go back
        // further.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
