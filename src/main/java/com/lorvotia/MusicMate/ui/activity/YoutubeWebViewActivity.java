/*
 * Shows SearchYoutubeWebViewFragment in fl_content under a search box, with an empty toolbar
 * title. The startActivity helper opens the screen. onCreate puts one fragment in at once. A
 * search action from the keyboard replaces it with a fresh instance.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.ui.fragment.SearchYoutubeWebViewFragment;

/**
 * The video site's search page (SearchYoutubeWebViewFragment) under a search box: submitting the
 * box loads the site's results for its text.
 */
public class YoutubeWebViewActivity extends BaseActivity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, YoutubeWebViewActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_youtube_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar("");
        EditText etSearch = findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action swaps in a new fragment. The text in the box is not handed to
            // it here.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                setFragment(SearchYoutubeWebViewFragment.newInstance(), R.id.fl_content);
            }
            // Returning true marks every editor action as handled, including ones other than
            // search.
            return true;
        });
        // A fragment is set on every onCreate, including recreation.
        setFragment(SearchYoutubeWebViewFragment.newInstance(), R.id.fl_content);
    }
}
