package com.lorvotia.MusicMate.base;

import android.app.Application;
import android.content.Context;

import com.lorvotia.MusicMate.newplayer.player.BasePlayer;

/**
 * The application. Holds the process-wide instance and the small key-value store (mACache) that
 * screens use for login state, first-run flags and notice times.
 */
public class App extends Application {

    private static App instance;

    public static ACache mACache;

    private BasePlayer basePlayer;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /** The background player's player while its service runs, else null. */
    public BasePlayer getBasePlayer() {
        return basePlayer;
    }

    public void setBasePlayer(BasePlayer basePlayer) {
        this.basePlayer = basePlayer;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mACache = ACache.get(this);
    }
}
