package com.lorvotia.MusicMate.ui.activity;

import android.os.Bundle;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.ui.fragment.CoinsFragment;

/**
 * The coins and tasks screen: hosts the coins page under a toolbar (the simple page layout).
 */
public class TaskActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar(getString(R.string.coins_title));
        if (savedInstanceState == null) {
            setFragment(CoinsFragment.newInstance(), R.id.fl_content);
        }
    }
}
