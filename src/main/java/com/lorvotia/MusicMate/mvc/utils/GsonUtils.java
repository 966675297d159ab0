/*
 * Wraps Gson to convert between JSON strings and beans, maps and lists, creating a new Gson
 * instance on each call; only json2List catches parse errors, while the other methods let Gson's
 * exceptions reach the caller.
 */
package com.lorvotia.MusicMate.mvc.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * @FileName: mvc.utils.GsonUtils.java
 */
public class GsonUtils {

    public static <T> T jsonToBean(String jsonObject, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject, clazz);
    }

    public static String beanToJson(Object bean) {
        Gson gson = new Gson();
        return gson.toJson(bean);
    }

    public static String toJson(Map<String, String> map) {
        Gson gson = new Gson();
        return gson.toJson(map);
    }

    /**
     * Converts to whatever type is passed, so a TypeToken for a list type yields a typed list; the
     * result is cast to T unchecked.
     */
    public static <T> T json2List(String response, Type type) {
        // Empty or null input and malformed JSON both give null, so callers must check for null
        // rather than catch an exception.
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        Gson gson = new Gson();
        try {
            return (T) gson.fromJson(response, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * With the wildcard type Gson chooses its own element types, so JSON objects become maps and
     * numbers become Double.
     */
    public static List<?> jsonToList(String jsonObject) {
        Gson gson = new Gson();
        List<?> list = gson.fromJson(jsonObject, new TypeToken<List<?>>() {
        }.getType());
        return list;
    }


    public static Map<?, ?> jsonToMap(String jsonObject) {
        Gson gson = new Gson();
        Map<?, ?> map = gson.fromJson(jsonObject, new TypeToken<Map<?, ?>>() {
        }.getType());
        return map;
    }


}
