package com.lorvotia.MusicMate.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

/**
 * A small persistent cache of strings and flags, kept in its own preferences file. Values keep
 * their type: a boolean put is read back as a boolean, a string as a string.
 */
public class ACache {

    private final SharedPreferences sp;

    private ACache(Context context) {
        sp = context.getSharedPreferences("ACache", Context.MODE_PRIVATE);
    }

    public static ACache get(Context context) {
        return new ACache(context.getApplicationContext());
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * Booleans, numbers and strings are stored as such; any other value is stored as its string
     * form.
     */
    public void put(String key, Serializable value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public String getAsString(String key) {
        Object value = sp.getAll().get(key);
        return value == null ? null : value.toString();
    }

    /**
     * Returns the stored value, or the default when the key is missing or holds another type.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        Object value = sp.getAll().get(key);
        if (value == null) {
            return defaultValue;
        }
        if (defaultValue != null && !defaultValue.getClass().isInstance(value)) {
            return defaultValue;
        }
        return (T) value;
    }
}
