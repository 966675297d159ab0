/*
 * Posts runnables to the main thread through one Handler on the main looper, created on first use
 * from the application context and reused afterwards.
 */
package com.lorvotia.MusicMate.mvc.utils;

import android.os.Handler;

import com.lorvotia.MusicMate.base.App;

/**
 * @FileName: mvc.utils.ThreadUtil.java
 */

public class ThreadUtil {

    private static Handler handler;

    private ThreadUtil() {
    }

    public static void runUIThread(Runnable runnable) {
        if(handler == null) {
            handler = new Handler(App.getContext().getMainLooper());
        }
        handler.post(runnable);
    }

    public static void runUIThread(Runnable runnable, long millis) {
        if(handler == null) {
            handler = new Handler(App.getContext().getMainLooper());
        }
        // millis is the delay before the runnable runs on the main thread.
        handler.postDelayed(runnable, millis);
    }
}
