package com.lorvotia.MusicMate.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.lorvotia.MusicMate.R;

/**
 * The launcher: shows the app's name for a moment, then goes on to the main screen.
 */
public class SplashActivity extends AppCompatActivity {

    /** Set once the splash has handed over to the main screen. */
    public static boolean isShowSplashActivity = false;

    private static final long SPLASH_MILLIS = 1000;

    private final Handler handler = new Handler();

    private final Runnable goOn = new Runnable() {
        @Override
        public void run() {
            isShowSplashActivity = true;
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            intent.putExtra("MAIN_COME_FROM", 1);
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler.postDelayed(goOn, SPLASH_MILLIS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(goOn);
        super.onDestroy();
    }
}
