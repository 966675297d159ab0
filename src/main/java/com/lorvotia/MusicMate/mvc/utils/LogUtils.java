/*
 * Wraps Android's Log so each call is skipped when isDebug is false, replaces an empty tag with
 * the default tag and an empty message with a fixed placeholder, and routes output through show,
 * which splits long text into pieces of at most 4000 characters.
 */
package com.lorvotia.MusicMate.mvc.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * @FileName: mvc.utils.LogUtils.java
 * @Description: log 封装类 简化Logcat时手机要写的重复代码
 */
public class LogUtils {
    /**
     * Public and mutable, so setting it false at run time silences every method here except show,
     * which does not check it.
     */
    public static boolean isDebug = true;
    private static final String TAG = "LogShow";

    private static final String MSG =  "Null_Default: Data is null!";
    /*
     * 构造方法私有化，不让实例化
     */
    private LogUtils(){
        // Throwing here also stops creation through reflection, which a private constructor alone
        // would allow.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /*
     * 使用系统的log系列 封装
     * ========================================================
     */
    public static void i(String msg){
        if (isDebug) {
            // An empty message logs MSG directly, since show would print nothing for it: its loop
            // never runs when the length is zero.
            if (TextUtils.isEmpty(msg)) {
                Log.i(TAG, MSG);
            } else {
                show(msg, "i",TAG);
            }
        }
    }
    public static void d(String msg){
        if (isDebug) {
            if (TextUtils.isEmpty(msg)) {
                Log.d(TAG, MSG);
            } else {
                show(msg, "d",TAG);
            }
        }
    }
    public static void e(String msg){
        if (isDebug) {
            if (TextUtils.isEmpty(msg)) {
                Log.e(TAG, MSG);
            } else {
                show(msg, "e",TAG);
            }
        }
    }
    public static void w(String msg){
        if (isDebug) {
            if (TextUtils.isEmpty(msg)) {
                Log.w(TAG, MSG);
            } else {
                show(msg, "w",TAG);
            }
        }
    }
    public static void v(String msg){
        if (isDebug) {
            if (TextUtils.isEmpty(msg)) {
                Log.v(TAG, MSG);
            } else {
                show(msg, "v",TAG);
            }
        }
    }

    /*
     * 使用系统的log系列 封装
     * ========================================================
     * */
    public static void i(String tag, String msg) {
        if (isDebug) {
            // The two-argument forms fall back to TAG and MSG independently of each other, then
            // always go through show.
            if (TextUtils.isEmpty(tag)) {
                tag = TAG;
            }
            if (TextUtils.isEmpty(msg)) {
                msg = MSG;
            }

            show(msg, "i", tag);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            if (TextUtils.isEmpty(tag)) {
                tag = TAG;
            }
            if (TextUtils.isEmpty(msg)) {
                msg = MSG;
            }
            show(msg, "d", tag);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            if (TextUtils.isEmpty(tag)) {
                tag = TAG;
            }
            if (TextUtils.isEmpty(msg)) {
                msg = MSG;
            }
            show(msg, "e", tag);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            if (TextUtils.isEmpty(tag)) {
                tag = TAG;
            }
            if (TextUtils.isEmpty(msg)) {
                msg = MSG;
            }
            show(msg, "w", tag);
        }
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            if (TextUtils.isEmpty(tag)) {
                tag = TAG;
            }
            if (TextUtils.isEmpty(msg)) {
                msg = MSG;
            }
            show(msg, "v", tag);
        }
    }

    /**
     * 将信息按每段4000字符分段输出，依据method执行对应的方法，封装Android的Log
     *
     * @param msg    要打印的信息
     * @param method 对应log
     * @param tag 消息的TAG
     */

    public static void show(String msg, String method, String tag) {
        // Example: a 9000-character message logs the pieces 0-4000, 4000-8000 and 8000-9000, three
        // calls in all.
        int index = 0;
        int maxLength = 4000;
        String sub;
        while (index < msg.length()) {
            // The last piece takes the remainder, so substring never runs past the end of the
            // string.
            if (msg.length() <= index + maxLength) {
                sub = msg.substring(index);
            } else {
                sub = msg.substring(index, index+maxLength);
            }

            // Advancing before logging is harmless because sub is already taken; index may end
            // past the length, which simply ends the loop.
            index += maxLength;

            if ("i".equals(method)) {
                Log.i(tag, sub);
            } else if ("d".equals(method)) {
                Log.d(tag, sub);
            } else if ("e".equals(method)) {
                Log.e(tag, sub);
            } else if ("w".equals(method)) {
                Log.w(tag, sub);
            }else{
                Log.v(tag, sub);
            }
        }
    }
}
