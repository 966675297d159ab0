package com.lorvotia.MusicMate.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings by the type of the value (or of the default). It shares its
 * preferences file with SharedPreferencesUtil, so a value written by one is seen by the other.
 */
public class SPUtil {

    public static final String FILE_NAME = "share_data";

    static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveData(Context context, String key, Object data) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof String) {
            editor.putString(key, (String) data);
        } else if (data instanceof Float) {
            editor.putFloat(key, (Float) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        } else if (data != null) {
            editor.putString(key, data.toString());
        }
        editor.apply();
    }

    /**
     * Returns the stored value in the type of the default; null when the default has no such
     * type.
     */
    public static Object getData(Context context, String key, Object defValue) {
        SharedPreferences sp = sp(context);
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof String) {
            return sp.getString(key, (String) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        }
        return null;
    }
}
