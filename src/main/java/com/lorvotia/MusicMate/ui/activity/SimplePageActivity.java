package com.lorvotia.MusicMate.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.data.bean.EPlayListType;

/**
 * Shows one SimpleBackPage under a toolbar. The page comes as BUNDLE_KEY_PAGE, its arguments as
 * BUNDLE_KEY_ARGS (BUNDLE_KEY_TITLE is the title; the page fragment gets the whole bundle).
 */
public class SimplePageActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimpleBackPage page = SimpleBackPage.getPageByValue(getIntent().getIntExtra("BUNDLE_KEY_PAGE", 0));
        if (page == null) {
            finish();
            return;
        }
        Bundle args = getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
        if (args == null) {
            args = new Bundle();
        }
        String title = args.getString("BUNDLE_KEY_TITLE");
        initToolBar(title != null ? title : getString(page.getTitle()));
        if (page == SimpleBackPage.POLICY) {
            WebView webView = new WebView(this);
            ((ViewGroup) findViewById(R.id.fl_content)).addView(webView);
            webView.loadUrl("file:///android_asset/privacy_policy.html");
            return;
        }
        if (page == SimpleBackPage.TAGDETAIL) {
            // The tag page is a stored playlist page: its id is the list to show.
            args.putString("ALBUMID", args.getString("KEY_TAGID"));
            args.putInt(EPlayListType.class.getSimpleName(), args.getInt(EPlayListType.class.getSimpleName(), 3));
        }
        if (savedInstanceState == null) {
            setFragment(Fragment.instantiate(this, page.getClz().getName(), args), R.id.fl_content);
        }
    }
}
