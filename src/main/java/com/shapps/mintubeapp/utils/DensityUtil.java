/*
 * Scales dp by the display density and rounds to the nearest pixel, e.g. 10 dp at density 2.0
 * gives 20 px.
 */
package com.shapps.mintubeapp.utils;

import android.content.Context;

/**
 * Density-independent pixels to screen pixels.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
