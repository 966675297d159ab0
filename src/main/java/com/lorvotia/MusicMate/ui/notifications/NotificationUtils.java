package com.lorvotia.MusicMate.ui.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.StringRes;
import android.support.v4.app.NotificationCompat;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.ui.activity.MainActivity;

/**
 * The app's notifications: the channels they go on, and the one that tells a download is done.
 */
public class NotificationUtils {
    public static final String CHANNEL_PLAYER = "player";
    public static final String CHANNEL_DOWNLOAD_DONE = "download_done";

    private static NotificationUtils instance;
    private final Context context;
    private final NotificationManager manager;

    private NotificationUtils(Context context) {
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static synchronized NotificationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationUtils(context);
        }
        return instance;
    }

    /** A builder on the channel, which is made first where the system has channels. */
    public NotificationCompat.Builder builder(String channelId, @StringRes int channelName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, context.getString(channelName), NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(context, channelId);
    }

    /** Tells that the file is downloaded and where it was saved; a tap opens the app. */
    public void showComplateNotifyMain(String fileName, long id, String path) {
        Intent intent = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        manager.notify((int) id, builder(CHANNEL_DOWNLOAD_DONE, R.string.my_downloads)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(fileName)
                .setContentText(context.getString(R.string.save_to_success, path))
                .setContentIntent(PendingIntent.getActivity(context, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build());
    }
}
