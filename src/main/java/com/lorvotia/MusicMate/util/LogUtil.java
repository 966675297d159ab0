package com.lorvotia.MusicMate.util;

import android.util.Log;

/**
 * Debug logging under the app's tag, or under the caller's.
 */
public class LogUtil {

    private static final String TAG = "MusicMate";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
