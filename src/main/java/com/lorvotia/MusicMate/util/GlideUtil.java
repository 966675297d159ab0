package com.lorvotia.MusicMate.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;

import java.security.MessageDigest;

/**
 * Loads covers and thumbnails into image views with Glide. A model is a URL or path (String), a
 * File or a drawable id; a default drawable (0 for none) shows while loading and when the load
 * fails.
 */
public class GlideUtil {

    public static void setImage(Context context, ImageView view, Object model) {
        setImageDefault(context, view, model, 0);
    }

    public static void setImage(Context context, ImageView view, Object model, int defaultRes) {
        setImageDefault(context, view, model, defaultRes);
    }

    public static void setImageDefault(Context context, ImageView view, Object model, int defaultRes) {
        load(context, view, model, new RequestOptions().placeholder(defaultRes).error(defaultRes));
    }

    /**
     * A playlist cover; the default shows for playlists without one.
     */
    public static void setImagePlayLists(Context context, ImageView view, String cover, int defaultRes) {
        setImageDefault(context, view, cover, defaultRes);
    }

    public static void setCircleImage(Context context, ImageView view, String url, int defaultRes) {
        load(context, view, url, RequestOptions.circleCropTransform().placeholder(defaultRes).error(defaultRes));
    }

    /**
     * A blurred picture for a screen's background.
     */
    public static void setImageBlur(Context context, ImageView view, Object model) {
        setImageBlur(context, view, model, 0);
    }

    public static void setImageBlur(Context context, ImageView view, Object model, int defaultRes) {
        load(context, view, model, RequestOptions.bitmapTransform(new Blur()).placeholder(defaultRes).error(defaultRes));
    }

    private static void load(Context context, ImageView view, Object model, RequestOptions options) {
        Glide.with(context).load(model).apply(options).into(view);
    }

    /**
     * Blurs by shrinking the picture to an eighth and stretching it back with filtering.
     */
    private static class Blur extends BitmapTransformation {
        private static final String ID = "com.lorvotia.MusicMate.util.GlideUtil.Blur";

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap small = Bitmap.createScaledBitmap(toTransform,
                    Math.max(1, toTransform.getWidth() / 8), Math.max(1, toTransform.getHeight() / 8), true);
            return Bitmap.createScaledBitmap(small, outWidth, outHeight, true);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID.getBytes());
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Blur;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }
    }
}
