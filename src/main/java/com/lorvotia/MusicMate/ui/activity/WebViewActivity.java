/*
 * Loads the WEB_URL extra into a WebView with JavaScript on. The toolbar carries the WEB_TITLE
 * extra. A progress bar tracks loading and hides when it finishes. onBackPressed uses the same
 * WebView field that onCreate fills, so back steps through the page's history before leaving the
 * screen.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseActivity;

/**
 * Shows a web page (WEB_URL) under a toolbar titled WEB_TITLE; links open in the same view and
 * back goes back in the page's history first.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Set in onCreate and read by onBackPressed to walk back through the page history.
     */
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("WEB_TITLE");
        // A missing title gives an empty toolbar title rather than a null one.
        initToolBar(title == null ? "" : title);
        final ProgressBar progress = findViewById(R.id.seek_bar);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links load inside this view instead of going to an outside
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // The bar stays visible below 100 and hides at 100. For example, 40 shows it and
                // 100 hides it.
                progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        String url = getIntent().getStringExtra("WEB_URL");
        // With no URL the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes back in the page while it has history. Otherwise it closes the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
