/*
 * Shows a FAQ page from the app's bundled assets in a WebView, picking a Japanese or English file
 * by the current language.
 */
package com.lorvotia.MusicMate.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseFragment;
import com.lorvotia.MusicMate.util.VersionUtil;

public class FaqFragment extends BaseFragment {
    @BindView(R.id.webview)
    WebView mWebview;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_faq_new;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the exact value "ja" selects the Japanese page; every other language code gets the
        // English page.
        if(VersionUtil.getLang().equals("ja")){
            mWebview.loadUrl("file:///android_asset/faq_ja.html");
        }else{
            mWebview.loadUrl("file:///android_asset/faq_en.html");
        }
    }
}
