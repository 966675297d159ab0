package com.lorvotia.MusicMate.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the screens show them, and the sleep timer's hours and minutes in seconds.
 */
public class TimeUtils {

    /**
     * A play time in milliseconds as "mm:ss", or "h:mm:ss" from one hour on; e.g. 61000 gives
     * "01:01" and 3723000 gives "1:02:03". Negative times count as 0.
     */
    public static String formatDuration(long millis) {
        long seconds = Math.max(millis, 0) / 1000;
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * The day of a time in milliseconds, e.g. "2019-05-31".
     */
    public static String getNoticeTime2(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    public static long hourToSecond(int hours) {
        return hours * 3600L;
    }

    public static long minToSecond(int minutes) {
        return minutes * 60L;
    }
}
