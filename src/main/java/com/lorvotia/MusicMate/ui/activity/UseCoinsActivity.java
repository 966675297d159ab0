package com.lorvotia.MusicMate.ui.activity;

import android.os.Bundle;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseActivity;

/**
 * How coins are earned and spent (the coins page's "how to use").
 */
public class UseCoinsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_coins;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar(getString(R.string.coins_how_to_use));
    }
}
