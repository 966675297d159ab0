package com.lorvotia.MusicMate.localplayer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the local player's process alive while it plays, with its notification in the
 * foreground. Its running tells the app's screens that the local player is in use.
 */
public class PlayService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        Notifier.get().init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Notifier.get().init(null);
        super.onDestroy();
    }
}
