/*
 * onCreate builds one BasePlayerImpl and publishes it through App.setBasePlayer. It then registers
 * a receiver for the notification actions and screen-off, and subscribes to RxBus for the
 * sleep-timer start. Each start command can hand a queue to the player, and every start command
 * then enters the foreground with a fresh notification; binding returns a PlayerServiceBinder
 * around the same player. The player's hooks post state, song, progress and errors to the bound
 * listeners on the main handler and rebuild the notification while in the foreground. close and
 * onDestroy share the closed flag, so whichever comes first tears the player down and the other
 * skips it.
 */
package com.lorvotia.MusicMate.newplayer.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.newplayer.player.event.PlayerEventListener;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueue;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueueItem;
import com.lorvotia.MusicMate.newplayer.util.NavigationHelper;
import com.lorvotia.MusicMate.ui.activity.MainActivity;
import com.lorvotia.MusicMate.ui.notifications.NotificationUtils;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.UIHelper;
import com.shapps.mintubeapp.utils.RxBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscription;

/**
 * The service that plays the online player's queue in the background. It takes the queues that
 * NavigationHelper's intents carry, shows a notification with the song and its controls, stops on
 * the CLOSE broadcast, pauses when the sleep timer of the player's more menu runs out, and shows
 * the lock-screen player when the screen goes off while it plays (unless the user turned that
 * off). Screens bind to it to drive its player.
 */
public class BackgroundPlayer extends Service {
    /**
     * Each action string is both the action a notification button broadcasts and an action in the
     * receiver's filter, so a rename must change both together.
     */
    public static final String ACTION_CLOSE = "com.lorvotia.MusicMate.player.BackgroundPlayer.CLOSE";
    public static final String ACTION_PLAY_PAUSE = "com.lorvotia.MusicMate.player.BackgroundPlayer.PLAY_PAUSE";
    public static final String ACTION_NEXT = "com.lorvotia.MusicMate.player.BackgroundPlayer.NEXT";
    public static final String ACTION_PREVIOUS = "com.lorvotia.MusicMate.player.BackgroundPlayer.PREVIOUS";
    /**
     * The id stays fixed, so updateNotification replaces the foreground notification instead of
     * adding a second one.
     */
    private static final int NOTIFICATION_ID = 0x7fff0001;

    /**
     * This main-looper handler runs the sleep pause and every listener callback that
     * BasePlayerImpl posts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BasePlayerImpl basePlayerImpl;
    /**
     * The subscription is kept so onDestroy can leave the RxBus stream.
     */
    private Subscription sleepTimer;
    /**
     * Set true from the first onStartCommand until close. Notification updates outside that span
     * are skipped, so a closed service does not post its notification again.
     */
    private boolean foreground;
    /**
     * Set by close and cleared by a start that brings a queue. It keeps onDestroy from closing
     * twice.
     */
    private boolean closed;

    /**
     * The sleep timer pauses rather than closes. If playback is already paused or stopped, the
     * timer's end changes nothing.
     */
    private final Runnable sleep = () -> {
        if (basePlayerImpl.isPlaying()) basePlayerImpl.onVideoPlayPause();
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_CLOSE.equals(action)) {
                close();
            } else if (ACTION_PLAY_PAUSE.equals(action)) {
                basePlayerImpl.onVideoPlayPause();
            } else if (ACTION_NEXT.equals(action)) {
                basePlayerImpl.onPlayNext();
            } else if (ACTION_PREVIOUS.equals(action)) {
                basePlayerImpl.onPlayPrevious();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action) && basePlayerImpl.isPlaying() && !MainActivity.isShowLock
                    && (Integer) SPUtil.getData(context, "USER_SELF_SHOW_LOCK", 1) == 1) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service
                // context, which has no task of its own.
                startActivity(new Intent(context, MyLockScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        basePlayerImpl = new BasePlayerImpl(this);
        // Publishing the player lets other code reach it without binding. onDestroy clears this
        // only if App still holds this same instance.
        App.getInstance().setBasePlayer(basePlayerImpl);
        IntentFilter filter = new IntentFilter(ACTION_CLOSE);
        filter.addAction(ACTION_PLAY_PAUSE);
        filter.addAction(ACTION_NEXT);
        filter.addAction(ACTION_PREVIOUS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // The receiver is registered here and unregistered in onDestroy, so the pair matches over
        // the service's life.
        registerReceiver(receiver, filter);
        // Each TIME_SLEEP_TIME_START event restarts the countdown. It first removes any pending
        // pause, then reads TIME_SLEEP in seconds: a TIME_SLEEP of 900 posts the pause 900000 ms
        // later, and 0 or less only cancels.
        sleepTimer = RxBus.getInstance().toObservable().filter("TIME_SLEEP_TIME_START"::equals).subscribe(o -> {
            handler.removeCallbacks(sleep);
            long seconds = (Long) SPUtil.getData(this, "TIME_SLEEP", 0L);
            if (seconds > 0) handler.postDelayed(sleep, seconds * 1000);
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start with no PLAY_QUEUE extra leaves the current queue alone and only refreshes the
        // notification.
        if (intent != null && intent.hasExtra(NavigationHelper.PLAY_QUEUE)) {
            // A new queue reopens a service that close had marked closed.
            closed = false;
            // Without an ENQUEUE_MODE extra, the queue replaces the current one.
            basePlayerImpl.handleQueue((PlayQueue) intent.getSerializableExtra(NavigationHelper.PLAY_QUEUE),
                    intent.getIntExtra(NavigationHelper.ENQUEUE_MODE, NavigationHelper.MODE_REPLACE));
        }
        // startForeground runs on every start, so the notification always shows the song current
        // at that moment. START_NOT_STICKY means the system does not recreate the service after
        // killing it.
        startForeground(NOTIFICATION_ID, notification());
        foreground = true;
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder wraps the same player.
        return new PlayerServiceBinder(basePlayerImpl);
    }

    private void close() {
        // closed is set before stopSelf, so the onDestroy that follows skips a second close.
        closed = true;
        foreground = false;
        basePlayerImpl.destroy();
        // true removes the notification along with the foreground state.
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // The receiver, the sleep subscription and any pending pause go first, so none of them can
        // reach the player after it is destroyed below.
        unregisterReceiver(receiver);
        sleepTimer.unsubscribe();
        handler.removeCallbacks(sleep);
        if (!closed) close();
        // Another service instance may already have put its own player in App, so only this one's
        // is cleared.
        if (App.getInstance().getBasePlayer() == basePlayerImpl) App.getInstance().setBasePlayer(null);
        super.onDestroy();
    }

    private Notification notification() {
        // The item is null for an empty queue. The title then falls back to the player name and
        // the text is empty.
        PlayQueueItem item = basePlayerImpl.playQueue.getItem();
        boolean playing = basePlayerImpl.isPlaying();
        return NotificationUtils.getInstance(this).builder(NotificationUtils.CHANNEL_PLAYER, R.string.music_player)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(item == null ? getString(R.string.music_player) : item.getTitle())
                .setContentText(item == null ? "" : item.getUploader())
                .setContentIntent(PendingIntent.getActivity(this, 0, UIHelper.getNowPlayingIntent(this), PendingIntent.FLAG_UPDATE_CURRENT))
                .setOngoing(playing)
                .addAction(android.R.drawable.ic_media_previous, null, action(ACTION_PREVIOUS))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play, null, action(ACTION_PLAY_PAUSE))
                .addAction(android.R.drawable.ic_media_next, null, action(ACTION_NEXT))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, null, action(ACTION_CLOSE))
                .build();
    }

    private PendingIntent action(String action) {
        // All four actions use request code 0. PendingIntent still keeps them apart because their
        // action strings differ. setPackage limits the broadcast to this app.
        return PendingIntent.getBroadcast(this, 0, new Intent(action).setPackage(getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void updateNotification() {
        if (foreground) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification());
        }
    }

    /**
     * The service's player: it passes each change on to the screens bound to it, on the main
     * thread after the call that made it, and keeps the notification up to date.
     */
    public class BasePlayerImpl extends BasePlayer {
        /**
         * CopyOnWriteArrayList lets a posted send loop iterate while a screen adds or removes
         * itself.
         */
        private final List<PlayerEventListener> listeners = new CopyOnWriteArrayList<>();

        BasePlayerImpl(Context context) {
            super(context);
        }

        /** Adds a screen to tell; it hears the song and state at once. */
        public void setActivityListener(PlayerEventListener listener) {
            // A listener already present is not added twice, yet it still gets the immediate
            // update below.
            if (!listeners.contains(listener)) listeners.add(listener);
            // The item, speed, state and mode are read now, so the posted callback reports the
            // moment of registration even if a change follows first.
            final PlayQueueItem item = playQueue.getItem();
            final PlaybackParameters parameters = new PlaybackParameters(playbackSpeed, 1f);
            final int state = currentState;
            final int mode = getPlayMode();
            handler.post(() -> {
                if (item != null) listener.onMetadataUpdate(item);
                // The false flag and pitch 1f match what onStateChanged sends.
                listener.onPlaybackUpdate(state, mode, false, parameters);
            });
        }

        public void removeActivityListener(PlayerEventListener listener) {
            listeners.remove(listener);
        }

        @Override
        protected void onStateChanged() {
            final PlaybackParameters parameters = new PlaybackParameters(playbackSpeed, 1f);
            final int state = currentState;
            final int mode = getPlayMode();
            send(l -> l.onPlaybackUpdate(state, mode, false, parameters));
            // The notification is rebuilt on each state change, so its play/pause icon and ongoing
            // flag follow isPlaying.
            updateNotification();
        }

        @Override
        protected void onMetadataChanged(PlayQueueItem item) {
            send(l -> l.onMetadataUpdate(item));
            updateNotification();
        }

        @Override
        protected void onProgress(int position, int duration) {
            // Progress goes only to the listeners, not to the notification. The third argument is
            // always 0.
            send(l -> l.onProgressUpdate(position, duration, 0));
        }

        @Override
        protected void onPlaybackError(ExoPlaybackException error) {
            send(l -> l.onPlayBackError(error));
        }

        @Override
        public void destroy() {
            super.destroy();
            // Listeners hear onServiceStopped after the player has released and reported the
            // completed state.
            send(PlayerEventListener::onServiceStopped);
        }

        private void send(Event event) {
            // Every event is posted, so listeners run after the player method that caused it
            // returns, in the order posted.
            handler.post(() -> {
                for (PlayerEventListener listener : listeners) event.send(listener);
            });
        }
    }

    /**
     * One callback to run on each listener, as send applies it.
     */
    private interface Event {
        void send(PlayerEventListener listener);
    }
}
