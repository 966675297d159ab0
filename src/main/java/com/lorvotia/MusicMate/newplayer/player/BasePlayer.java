/*
 * One PlayQueue is shared with a PlayerCircleAdapter and drives at most one MediaPlayer at a time.
 * A new song starts through load: it releases the previous player and any stream lookup, moves to
 * BUFFERING and reports the item. It then either resolves a YouTube item's audio url on an io
 * thread or prepares the url directly. onPrepared starts playback and reports PLAYING, and
 * onCompletion picks the next song by the repeat mode. Any error releases everything and reports
 * COMPLETED plus an ExoPlaybackException. changeState is the only writer of currentState, and it
 * runs a 500 ms progress loop while PLAYING.
 */
package com.lorvotia.MusicMate.newplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.lorvotia.MusicMate.localplayer.preference.Preferences;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueue;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueueItem;
import com.lorvotia.MusicMate.newplayer.util.ExtractorHelper;
import com.lorvotia.MusicMate.newplayer.util.NavigationHelper;
import com.lorvotia.MusicMate.ui.adapter.PlayerCircleAdapter;

import org.schabi.newpipe.extractor.stream.StreamInfo;

import java.io.IOException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Plays a PlayQueue through the platform's MediaPlayer: a YouTube item's audio stream is looked up
 * through the extractor first, podcast episodes and local files play from their url. When a song
 * ends it moves on by the repeat mode the settings keep, numbered as ExoPlayer's: off (through the
 * queue once), one (the same song again) or all (after the last song comes the first). Subclasses
 * hear of each change through the on* hooks.
 */
public abstract class BasePlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    /**
     * COMPLETED also stands for never started, stopped and failed. onVideoPlayPause reloads the
     * current song from that state.
     */
    public static final int STATE_PLAYING = 124;
    public static final int STATE_BUFFERING = 125;
    public static final int STATE_PAUSED = 126;
    public static final int STATE_COMPLETED = 128;
    /**
     * These are the values stored through Preferences, and getPlayMode keeps reads within them.
     */
    public static final int REPEAT_OFF = 0, REPEAT_ONE = 1, REPEAT_ALL = 2;
    /**
     * cyclePlaybackSpeed walks this array in order and wraps: 1, 1.25, 1.5, 2, 0.75, then 1 again.
     */
    private static final float[] SPEEDS = {1f, 1.25f, 1.5f, 2f, 0.75f};

    protected final Context context;
    /**
     * handleQueue replaces this queue or inserts into it, and the adapter is pointed at each new
     * one.
     */
    public PlayQueue playQueue = new PlayQueue(0, null, null, null, 0);
    private final PlayerCircleAdapter playQueueAdapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private Disposable streamLoader;
    private IChangedSizeListener changedSizeListener;
    /**
     * The state starts at COMPLETED, so the first play/pause loads the current item.
     */
    protected int currentState = STATE_COMPLETED;
    protected float playbackSpeed = 1f;

    private final Runnable progressLoop = new Runnable() {
        @Override
        public void run() {
            // The loop stops itself once the state leaves PLAYING, and changeState also removes it
            // on every change.
            if (currentState == STATE_PLAYING) {
                onProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                handler.postDelayed(this, 500);
            }
        }
    };

    public interface IChangedSizeListener {
        void onChangeSize();
    }

    public BasePlayer(Context context) {
        this.context = context;
        playQueueAdapter = new PlayerCircleAdapter(context);
        playQueueAdapter.setQueue(playQueue);
    }

    /** Takes a queue as the NavigationHelper mode says: in place of the current one or into it. */
    public void handleQueue(PlayQueue queue, int mode) {
        // A null or empty queue is ignored, and the size listener is not told.
        if (queue == null || queue.size() == 0) {
            return;
        }
        // An empty current queue is replaced whatever the mode.
        if (playQueue.size() == 0 || mode == NavigationHelper.MODE_REPLACE) {
            playQueue = queue;
            playQueueAdapter.setQueue(playQueue);
            load();
        } else {
            // APPEND adds at the end, and any other mode inserts right after the current song.
            // With size 5 and index 2, APPEND inserts at 5 and PLAY_NEXT at 3.
            int position = mode == NavigationHelper.MODE_APPEND ? playQueue.size() : playQueue.getIndex() + 1;
            playQueue.insert(queue.getStreams(), position);
            playQueueAdapter.notifyDataSetChanged();
            // Only PLAY_NEXT jumps to the inserted songs. The other modes leave the current song
            // playing.
            if (mode == NavigationHelper.MODE_PLAY_NEXT) {
                playQueue.setIndex(position);
                load();
            }
        }
        if (changedSizeListener != null) {
            changedSizeListener.onChangeSize();
        }
    }

    public PlayQueue getPlayQueue() {
        return playQueue;
    }

    public PlayerCircleAdapter getPlayQueueAdapter() {
        return playQueueAdapter;
    }

    public MediaPlayer getPlayer() {
        return mediaPlayer;
    }

    public boolean isPlaying() {
        return currentState == STATE_PLAYING;
    }

    /** The stored repeat mode (REPEAT_*); off for an unknown value. */
    public int getPlayMode() {
        int mode = Preferences.getPlayMode();
        // An out-of-range stored value counts as off: a stored 5 gives REPEAT_OFF.
        return mode >= REPEAT_OFF && mode <= REPEAT_ALL ? mode : REPEAT_OFF;
    }

    public void setChangedSizeListener(IChangedSizeListener listener) {
        changedSizeListener = listener;
    }

    public void onPlayNext() {
        move(1);
    }

    public void onPlayPrevious() {
        move(-1);
    }

    private void move(int step) {
        if (playQueue.size() == 0) {
            return;
        }
        // Adding the size keeps the sum non-negative before the modulo, so both ends wrap. With
        // size 4, index 0 and step -1 this gives (0-1+4)%4 = 3, and index 3 with step +1 gives 8%4
        // = 0.
        playQueue.setIndex((playQueue.getIndex() + step + playQueue.size()) % playQueue.size());
        load();
    }

    public void onSelected(PlayQueueItem item) {
        // An item not in the queue is ignored, and indexOf picks the first equal entry.
        if (playQueue.getStreams().contains(item)) {
            playQueue.setIndex(playQueue.getStreams().indexOf(item));
            load();
        }
    }

    /** Pauses or resumes; after the end or a failure it starts the current song again. */
    public void onVideoPlayPause() {
        // While BUFFERING, no branch matches and the call does nothing.
        if (currentState == STATE_PLAYING) {
            mediaPlayer.pause();
            changeState(STATE_PAUSED);
        } else if (currentState == STATE_PAUSED) {
            mediaPlayer.start();
            applySpeed();
            changeState(STATE_PLAYING);
        } else if (currentState == STATE_COMPLETED) {
            load();
        }
    }

    public void seekTo(int millis) {
        // Seeks are ignored while buffering or completed, since no prepared player exists then.
        if (currentState == STATE_PLAYING || currentState == STATE_PAUSED) {
            mediaPlayer.seekTo(millis);
        }
    }

    /** Moves the repeat mode on: off, one, all, off again. */
    public void onRepeatClicked() {
        // (mode + 1) % 3 steps 0, 1, 2, 0. onStateChanged sends the new mode to listeners.
        Preferences.savePlayMode((getPlayMode() + 1) % (REPEAT_ALL + 1));
        onStateChanged();
    }

    /** Moves on to the next playback speed; returns it. */
    public float cyclePlaybackSpeed() {
        int i = 0;
        while (i < SPEEDS.length && SPEEDS[i] != playbackSpeed) i++;
        playbackSpeed = SPEEDS[(i + 1) % SPEEDS.length];
        // When not playing, the speed is only stored, and onPrepared or a resume applies it later.
        if (currentState == STATE_PLAYING) {
            applySpeed();
        }
        onStateChanged();
        return playbackSpeed;
    }

    private void applySpeed() {
        // PlaybackParams exists from API 23 (M) on. Below that the stored speed changes but
        // playback stays at normal speed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(playbackSpeed));
        }
    }

    private void load() {
        // Releasing first disposes a lookup still running, so its late answer cannot start the
        // song that was replaced.
        release();
        PlayQueueItem item = playQueue.getItem();
        // With no current item the old player is released but the state is left as it was.
        if (item == null) {
            return;
        }
        playQueueAdapter.notifyDataSetChanged();
        changeState(STATE_BUFFERING);
        // Listeners get the new item while it is still buffering, before any url is known.
        onMetadataChanged(item);
        if (item.getType() == PlayQueueItem.TYPE_YOUTUBE) {
            // The extractor call runs on io, and its answer comes back on the main thread to
            // prepare or fail.
            streamLoader = ExtractorHelper.getStreamInfo(0, item.getUrl(), false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::prepareStream, this::fail);
        } else {
            prepare(item.getUrl());
        }
    }

    private void prepareStream(StreamInfo info) {
        // The first audio stream in the list is used. An item with none fails like any other load
        // error.
        if (info.getAudioStreams().isEmpty()) {
            fail(new IOException("No audio stream for " + info.id));
        } else {
            prepare(info.getAudioStreams().get(0).url);
        }
    }

    private void prepare(String url) {
        // Each song gets a new MediaPlayer, with this object as its listener for prepared,
        // completion and error.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(url);
            // prepareAsync returns at once, and onPrepared or onError follows later.
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(e);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        if (playbackSpeed != 1f) {
            applySpeed();
        }
        changeState(STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // COMPLETED is reported first, so listeners see the end before a following load moves to
        // BUFFERING.
        changeState(STATE_COMPLETED);
        int mode = getPlayMode();
        if (mode == REPEAT_ONE) {
            load();
        } else if (mode == REPEAT_ALL || playQueue.getIndex() < playQueue.size() - 1) {
            onPlayNext();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        fail(new IOException("MediaPlayer error " + what + "/" + extra));
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion and move to the next song.
        return true;
    }

    private void fail(Throwable error) {
        release();
        changeState(STATE_COMPLETED);
        // createForSource takes an IOException, so any other Throwable is wrapped in one first.
        onPlaybackError(ExoPlaybackException.createForSource(error instanceof IOException ? (IOException) error : new IOException(error)));
    }

    private void changeState(int state) {
        currentState = state;
        // The loop is removed before a possible repost, so at most one progress loop runs.
        handler.removeCallbacks(progressLoop);
        if (state == STATE_PLAYING) {
            handler.post(progressLoop);
        }
        onStateChanged();
    }

    private void release() {
        if (streamLoader != null) {
            streamLoader.dispose();
            streamLoader = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** Stops playing and lets go of the MediaPlayer. */
    public void destroy() {
        // The queue and its index stay, so a later play/pause from COMPLETED reloads the same
        // song.
        release();
        changeState(STATE_COMPLETED);
    }

    protected abstract void onStateChanged();

    protected abstract void onMetadataChanged(PlayQueueItem item);

    protected abstract void onProgress(int position, int duration);

    protected abstract void onPlaybackError(ExoPlaybackException error);
}
