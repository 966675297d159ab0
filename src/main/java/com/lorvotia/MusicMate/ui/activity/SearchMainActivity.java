/*
 * Reuses the shared toolbar layout for a standalone search screen. It hides the title, the
 * go-search link and the right-hand icons, shows the search bar, and places SearchFragment in
 * fl_content. The download badge is filled once, in onCreate, from DataHolder's count of running
 * tasks.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.data.DataHolder;
import com.lorvotia.MusicMate.ui.fragment.SearchFragment;
import com.lorvotia.MusicMate.util.UIHelper;

/**
 * The search as a screen of its own: the search bar, with a downloads shortcut whose badge counts
 * the running downloads, over the Search page (SearchFragment).
 */
public class SearchMainActivity extends BaseActivity {

    public CoordinatorLayout rootAnimation;
    public RelativeLayout search_right_download;
    public TextView tv_search_num;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootAnimation = findViewById(R.id.rootAnimation);
        search_right_download = findViewById(R.id.search_right_download);
        tv_search_num = findViewById(R.id.tv_search_num);
        // The layout carries the main toolbar's parts, and only the search bar is wanted here.
        for (int id : new int[]{R.id.toolbar_title, R.id.tv_gosearch, R.id.rl_right}) {
            findViewById(id).setVisibility(View.GONE);
        }
        findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        search_right_download.setOnClickListener(v -> UIHelper.goLocalMVDownload(this));
        // The count is read once, when the screen is created, so it does not change while the
        // screen is open. A count of 0 hides the badge, and 3 shows "3".
        int downs = DataHolder.getInstance().getTaskDownSize();
        tv_search_num.setVisibility(downs == 0 ? View.GONE : View.VISIBLE);
        tv_search_num.setText(String.valueOf(downs));
        // The search page itself runs as a fragment in fl_content, under the bar set up above.
        setFragment(SearchFragment.newInstance(), R.id.fl_content);
    }
}
