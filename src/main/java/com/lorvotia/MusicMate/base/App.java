package com.lorvotia.MusicMate.base;

import android.app.Application;
import android.content.Context;

/**
 * The application. Holds the process-wide instance and the small key-value store (mACache) that
 * screens use for login state, first-run flags and notice times.
 */
public class App extends Application {

    private static App instance;

    public static ACache mACache;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mACache = ACache.get(this);
    }
}
