/*
 * Builds and updates the local player's single notification from the song, icon and progress it
 * keeps between calls. init gives it the service, and AudioPlayer calls showPlay when a song
 * starts and cancelAll when it stops. The song and its state are kept even without a service, so
 * init can show them in the foreground once the service comes up, and show posts nothing until a
 * service and a song are both set.
 */
package com.lorvotia.MusicMate.localplayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.util.UIHelper;

/**
 * The local player's notification: the current song, a play/pause icon and the progress.
 * It keeps {@link PlayService} in the foreground while a song is shown; a tap opens the player.
 */
public class Notifier {
    private static final int NOTIFICATION_ID = 0x1101;
    private static final String CHANNEL_ID = "local_player";
    private static final Notifier INSTANCE = new Notifier();

    /**
     * Null until init receives a service and again after init(null); each caller of build checks
     * it first.
     */
    private Service service;
    private NotificationManager manager;
    private Music music;
    private int icon = R.drawable.ic_pause_white;
    private int progress;
    private int max;

    public static Notifier get() {
        return INSTANCE;
    }

    /** Called by the service when it starts (null when it stops). */
    public void init(Service service) {
        this.service = service;
        if (service == null) return;
        manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.local_player_channel), NotificationManager.IMPORTANCE_LOW));
        }
        // A song chosen before the service existed is shown now, which also puts the service in
        // the foreground.
        if (music != null) service.startForeground(NOTIFICATION_ID, build());
    }

    public void showPlay(Music music) {
        this.music = music;
        icon = R.drawable.ic_pause_white;
        progress = 0;
        // The duration becomes the bar's maximum, cast to int, and progress starts again at 0 for
        // the new song.
        max = (int) music.getDuration();
        // Without a service the song is only remembered; init shows it later.
        if (service != null) service.startForeground(NOTIFICATION_ID, build());
    }

    public void updateNotification(int iconRes) {
        icon = iconRes;
        show();
    }

    public void notifyProgress(int progress, int max) {
        // Redraws only when progress crosses a thousand or max changes: 1,200 then 1,900 both give
        // 1 and post nothing, 1,900 then 2,100 posts. The values are stored either way.
        boolean changed = progress / 1000 != this.progress / 1000 || max != this.max;
        this.progress = progress;
        this.max = max;
        if (changed) show();
    }

    public void cancelAll() {
        // Clearing the song makes show post nothing until showPlay sets a new one.
        music = null;
        if (service != null) service.stopForeground(true);
        if (manager != null) manager.cancelAll();
    }

    private void show() {
        // Uses notify, not startForeground, so updates leave the service's foreground state alone.
        if (service != null && manager != null && music != null) manager.notify(NOTIFICATION_ID, build());
    }

    private Notification build() {
        // FLAG_UPDATE_CURRENT refreshes the extras of the same pending intent; FLAG_IMMUTABLE
        // declares its mutability, which recent Android requires.
        PendingIntent open = PendingIntent.getActivity(service, 0, UIHelper.getLocalPlayingIntent(service),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Progress is clamped to max, so a position past the stored duration draws a full bar;
        // setOngoing keeps the user from swiping it away.
        return new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(music.getTitle())
                .setContentText(music.getArtist())
                .setProgress(max, Math.min(progress, max), false)
                .setContentIntent(open)
                .setOngoing(true)
                .build();
    }
}
