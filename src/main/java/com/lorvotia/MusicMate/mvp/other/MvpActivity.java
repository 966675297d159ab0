package com.lorvotia.MusicMate.mvp.other;

import android.os.Bundle;

import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.mvp.presenters.BasePresenter;

/**
 * A BaseActivity that works through a presenter: created before the layout is set, detached when
 * the screen is destroyed.
 */
public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity {

    protected P mvpPresenter;

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mvpPresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
    }
}
