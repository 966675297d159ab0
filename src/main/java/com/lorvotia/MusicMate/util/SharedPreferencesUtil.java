/*
 * Reads and writes single typed values in the preferences object that SPUtil.sp(context) returns.
 * Each getter returns defValue when the key is absent. Each setter opens an editor, puts one value
 * and calls apply(), so no result is returned.
 */
package com.lorvotia.MusicMate.util;

import android.content.Context;

/**
 * Typed access to the same preferences file as SPUtil.
 */
public class SharedPreferencesUtil {

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return SPUtil.sp(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a getter called
        // right after sees the new value.
        SPUtil.sp(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return SPUtil.sp(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        SPUtil.sp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        // A key stored under another type, such as a boolean, makes this throw ClassCastException
        // rather than return defValue.
        return SPUtil.sp(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        SPUtil.sp(context).edit().putInt(key, value).apply();
    }

    public static void setLong(Context context, String key, long value) {
        SPUtil.sp(context).edit().putLong(key, value).apply();
    }
}
