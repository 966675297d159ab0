package com.lorvotia.MusicMate.newplayer.util;

import android.content.Context;
import android.content.Intent;

import com.lorvotia.MusicMate.newplayer.playlist.PlayQueue;

/**
 * Intents that hand a play queue to the background player service and say what it does with it.
 */
public class NavigationHelper {
    public static final String PLAY_QUEUE = "play_queue";
    public static final String ENQUEUE_MODE = "enqueue_mode";
    /** Plays the queue in place of the current one. */
    public static final int MODE_REPLACE = 0;
    /** Adds the queue at the end. */
    public static final int MODE_APPEND = 1;
    /** Puts the queue right after the current item. */
    public static final int MODE_AS_NEXT = 2;
    /** Puts the queue right after the current item and plays it. */
    public static final int MODE_PLAY_NEXT = 3;

    public static Intent getPlayerIntent(Context context, Class targetClazz, PlayQueue playQueue) {
        return intent(context, targetClazz, playQueue, MODE_REPLACE);
    }

    public static Intent getPlayerEnqueueIntent(Context context, Class targetClazz, PlayQueue playQueue) {
        return intent(context, targetClazz, playQueue, MODE_APPEND);
    }

    public static Intent getPlayerEnqueueAsNextIntent(Context context, Class targetClazz, PlayQueue playQueue) {
        return intent(context, targetClazz, playQueue, MODE_AS_NEXT);
    }

    public static Intent getPlayerEnqueueAddPlayNextIntent(Context context, Class targetClazz, PlayQueue playQueue) {
        return intent(context, targetClazz, playQueue, MODE_PLAY_NEXT);
    }

    private static Intent intent(Context context, Class targetClazz, PlayQueue playQueue, int mode) {
        return new Intent(context, targetClazz).putExtra(PLAY_QUEUE, playQueue).putExtra(ENQUEUE_MODE, mode);
    }
}
