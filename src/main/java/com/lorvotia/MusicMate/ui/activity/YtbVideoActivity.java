/*
 * Opens one video's page in a WebView with JavaScript on. The video comes from the YTB_VIDEO_BEAN
 * extra, its name becomes the toolbar title, and its video link is loaded.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.data.bean.TabVideoBean;

/**
 * One video (extra YTB_VIDEO_BEAN, a TabVideoBean.DataBean): its page, loaded from its link, under
 * its name.
 */
public class YtbVideoActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ytb_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put a TabVideoBean.DataBean under YTB_VIDEO_BEAN. The next lines use it
        // with no null check.
        TabVideoBean.DataBean video = (TabVideoBean.DataBean) getIntent().getSerializableExtra("YTB_VIDEO_BEAN");
        initToolBar(video.getName());
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A WebViewClient keeps followed links inside this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(video.getVideo_link());
    }
}
