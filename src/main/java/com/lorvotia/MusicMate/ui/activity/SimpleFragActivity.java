/*
 * Hosts the charts page (NewSongFragment) under a toolbar titled with the charts string. Only a
 * FRAG_TAG of 0, which is also the value when the extra is absent, shows the page. Any other value
 * closes the screen at once.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.os.Bundle;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.ui.fragment.NewSongFragment;

/**
 * Hosts a single page picked by the FRAG_TAG extra; 0 is the charts page (NewSongFragment).
 */
public class SimpleFragActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int tag = getIntent().getIntExtra("FRAG_TAG", 0);
        // Any tag other than 0 finishes before the toolbar or fragment is set up. The early return
        // keeps the rest of onCreate from running on a closing activity.
        if (tag != 0) {
            finish();
            return;
        }
        initToolBar(getString(R.string.page_charts));
        // On recreation the fragment manager restores the earlier fragment, so a new one is added
        // only on a first start. This avoids stacking two copies.
        if (savedInstanceState == null) {
            setFragment(NewSongFragment.newInstance(""), R.id.fl_content);
        }
    }
}
