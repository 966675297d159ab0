package com.lorvotia.MusicMate.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.bean.PushBean;
import com.lorvotia.MusicMate.util.Constants;
import com.lorvotia.MusicMate.util.NoticeForwardUtils;
import com.lorvotia.MusicMate.util.UIHelper;

/**
 * The launcher: shows the app's name for a moment, then goes on to the guide on the first start
 * and to the main screen after that. Opened from a push notice, it goes to the notice's screen.
 */
public class SplashActivity extends AppCompatActivity {

    /** Set once the splash has handed over to the main screen. */
    public static boolean isShowSplashActivity = false;

    private static final long SPLASH_MILLIS = 1000;

    private final Handler handler = new Handler();

    private final Runnable goOn = new Runnable() {
        @Override
        public void run() {
            if (!App.mACache.get(Constants.SHOW_MAIN_GUIDE, false)) {
                isShowSplashActivity = true;
                UIHelper.showGuide(SplashActivity.this, GuideActivity.TYPE_FIRST_RUN);
                finish();
                return;
            }
            UIHelper.gotoMainActivity(SplashActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // A tapped push notice opens the launcher with its payload; it goes to the screen it names.
        String push = getIntent().getStringExtra("cn.jpush.android.EXTRA");
        if (!TextUtils.isEmpty(push)) {
            NoticeForwardUtils.gotoPushPage(this, new Gson().fromJson(push, PushBean.class));
            finish();
            return;
        }
        handler.postDelayed(goOn, SPLASH_MILLIS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(goOn);
        super.onDestroy();
    }
}
