/*
 * Formats a count for display: under a thousand as the plain number, thousands truncated to whole
 * units, millions and billions to one decimal, each with a localized suffix.
 */
package com.lorvotia.MusicMate.util;

import android.content.Context;

import com.lorvotia.MusicMate.R;

import java.util.Locale;

public class NumberUtils {

    public static String getNumFm(Context context, long num) {

        String fm = "";
        if (num >= 1e3 && num < 1e6)
            fm = num / 1000 + " " + context.getResources().getString(R.string.text_num_k);
        // Negative values also land here and print unchanged.
        if (num < 1e3)
            fm += num;
        if (num >= 1e6 && num < 1e9)
            fm = String.format(Locale.ENGLISH, "%.1f",
                    (double) num / 1e6) + " " + context.getResources().getString(R.string.text_num_m);
        if (num >= 1e9)
            fm = String.format(Locale.ENGLISH, "%.1f",
                    (double) num / 1e9) + " " + context.getResources().getString(R.string.text_num_b);
        return fm;
    }
}
