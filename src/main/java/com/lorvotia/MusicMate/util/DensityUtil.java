/*
 * Scales dp by the display density and rounds it, so 10 dp at density 1.5 gives 15 pixels.
 */
package com.lorvotia.MusicMate.util;

import android.content.Context;

/**
 * Density-independent pixels to screen pixels.
 */
public class DensityUtil {

    public static int Dp2Px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
