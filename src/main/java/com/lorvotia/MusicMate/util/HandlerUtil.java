package com.lorvotia.MusicMate.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main thread shared by the screens that post timed work.
 */
public class HandlerUtil extends Handler {

    private static HandlerUtil instance;

    private HandlerUtil() {
        super(Looper.getMainLooper());
    }

    public static synchronized HandlerUtil getInstance(Context context) {
        if (instance == null) {
            instance = new HandlerUtil();
        }
        return instance;
    }
}
