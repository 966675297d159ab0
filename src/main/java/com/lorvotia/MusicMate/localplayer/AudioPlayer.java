package com.lorvotia.MusicMate.localplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorvotia.MusicMate.localplayer.db.DBManager;
import com.lorvotia.MusicMate.localplayer.preference.Preferences;
import com.lorvotia.MusicMate.util.SPUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Plays the local queue ({@link PlayerCache}) with the platform's MediaPlayer: play and pause,
 * next and previous by the saved play mode, seeking and removing songs. Keeps {@link PlayService}
 * running while it has work and tells its listeners what happens.
 */
public class AudioPlayer {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;
    private static final long TIME_UPDATE = 300L;

    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private Context context;
    private MediaPlayer mediaPlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnPlayerEventListener> listeners = new ArrayList<>();
    private IBaseMusicListShuffleListener shuffleListener;
    private final Random random = new Random();
    private int state = STATE_IDLE;
    private int playPosition = -1;

    /** Told the index the player jumped to when the shuffle mode picks a song. */
    public interface IBaseMusicListShuffleListener {
        void onMusicListShuffled(List<Music> list, int audioId);
    }

    public static AudioPlayer get() {
        return INSTANCE;
    }

    /** Makes the player ready: reads the stored queue if none is in memory and starts the service. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        if (getMusicList().isEmpty()) {
            getMusicList().addAll(DBManager.get().getMusicDao().loadAll());
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(mp -> {
                if (state == STATE_PREPARING) startPlayer();
            });
            mediaPlayer.setOnCompletionListener(mp -> next());
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
                for (OnPlayerEventListener l : listeners()) l.onBufferingUpdate(percent);
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                state = STATE_IDLE;
                handler.removeCallbacks(publish);
                for (OnPlayerEventListener l : listeners()) l.onPlayerPause();
                return true;
            });
        }
        this.context.startService(new Intent(this.context, PlayService.class));
    }

    public void addOnPlayEventListener(OnPlayerEventListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeOnPlayEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    public void setListShuffleListener(IBaseMusicListShuffleListener listener) {
        shuffleListener = listener;
    }

    /** Plays the song: the one of the queue with its path, else it is put after the current one. */
    public void addAndPlay(Music music) {
        List<Music> list = getMusicList();
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getPath(), music.getPath())) {
                play(i);
                return;
            }
        }
        int position = list.isEmpty() ? 0 : currentIndex() + 1;
        list.add(position, music);
        saveQueue();
        play(position);
    }

    public void play(int position) {
        List<Music> list = getMusicList();
        if (list.isEmpty() || mediaPlayer == null) return;
        if (position < 0 || position >= list.size()) position = 0;
        playPosition = position;
        Music music = list.get(position);
        handler.removeCallbacks(publish);
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(music.getPath());
            state = STATE_PREPARING;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            state = STATE_IDLE;
            for (OnPlayerEventListener l : listeners()) l.onPlayerPause();
            return;
        }
        Notifier.get().showPlay(music);
        for (OnPlayerEventListener l : listeners()) l.onChange(music);
        if (Preferences.getPlayMode() == PlayModeEnum.SHUFFLE.value() && alive(shuffleListener)) {
            shuffleListener.onMusicListShuffled(list, position);
        }
    }

    public void playPause() {
        if (isPreparing()) return;
        if (isPlaying()) {
            pausePlayer();
        } else if (isPausing()) {
            startPlayer();
        } else {
            play(currentIndex());
        }
    }

    /** The next song by the play mode: the following one, one at random, or the same again. */
    public void next() {
        move(1);
    }

    /** The previous song by the play mode. */
    public void prev() {
        move(-1);
    }

    private void move(int step) {
        int size = getMusicList().size();
        if (size == 0) return;
        switch (PlayModeEnum.valueOf(Preferences.getPlayMode())) {
            case SHUFFLE:
                play(random.nextInt(size));
                break;
            case SINGLE:
                play(currentIndex());
                break;
            default:
                play((currentIndex() + step + size) % size);
                break;
        }
    }

    public void seekTo(int msec) {
        if (isPlaying() || isPausing()) {
            mediaPlayer.seekTo(msec);
            for (OnPlayerEventListener l : listeners()) l.onPublish(msec);
        }
    }

    /** Takes the song at position out of the queue; the current one gives way to the next. */
    public void delete(int position) {
        List<Music> list = getMusicList();
        if (position < 0 || position >= list.size()) return;
        int current = currentIndex();
        list.remove(position);
        saveQueue();
        if (position < current) {
            playPosition = current - 1;
        } else if (position == current) {
            if (list.isEmpty()) {
                stopPlayer();
            } else {
                play(Math.min(position, list.size() - 1));
            }
        }
    }

    public void stopPlayer() {
        handler.removeCallbacks(publish);
        if (mediaPlayer != null) mediaPlayer.reset();
        state = STATE_IDLE;
        for (OnPlayerEventListener l : listeners()) l.onPlayerPause();
        Notifier.get().cancelAll();
        if (context != null) context.stopService(new Intent(context, PlayService.class));
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    public boolean isPausing() {
        return state == STATE_PAUSE;
    }

    /** The current song, or null for an empty queue. */
    public Music getPlayMusic() {
        List<Music> list = getMusicList();
        return list.isEmpty() ? null : list.get(currentIndex());
    }

    /** Play position of the current song in milliseconds. */
    public long getAudioPosition() {
        return isPlaying() || isPausing() ? mediaPlayer.getCurrentPosition() : 0;
    }

    private void startPlayer() {
        mediaPlayer.start();
        state = STATE_PLAYING;
        handler.post(publish);
        for (OnPlayerEventListener l : listeners()) l.onPlayerStart();
    }

    private void pausePlayer() {
        mediaPlayer.pause();
        state = STATE_PAUSE;
        handler.removeCallbacks(publish);
        for (OnPlayerEventListener l : listeners()) l.onPlayerPause();
    }

    private final Runnable publish = new Runnable() {
        @Override
        public void run() {
            if (!isPlaying()) return;
            for (OnPlayerEventListener l : listeners()) l.onPublish(mediaPlayer.getCurrentPosition());
            handler.postDelayed(this, TIME_UPDATE);
        }
    };

    /**
     * The index of the current song: the one last played, else the one the local player screen
     * last showed (LOCAL_PLAY_POSITION), else the first.
     */
    private int currentIndex() {
        List<Music> list = getMusicList();
        if (playPosition >= 0 && playPosition < list.size()) return playPosition;
        if (context != null) {
            String path = (String) SPUtil.getData(context, "LOCAL_PLAY_POSITION", "");
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(list.get(i).getPath(), path)) return i;
            }
        }
        return 0;
    }

    private List<Music> getMusicList() {
        return PlayerCache.get().getLocalMusicList();
    }

    private void saveQueue() {
        DBManager.get().getMusicDao().deleteAll();
        DBManager.get().getMusicDao().insertInTx(getMusicList());
    }

    /** The listeners whose screen is still there; a destroyed one is dropped. */
    private List<OnPlayerEventListener> listeners() {
        List<OnPlayerEventListener> live = new ArrayList<>();
        for (OnPlayerEventListener l : new ArrayList<>(listeners)) {
            if (alive(l)) live.add(l); else listeners.remove(l);
        }
        return live;
    }

    private static boolean alive(Object listener) {
        return listener != null && !(listener instanceof Activity && ((Activity) listener).isDestroyed());
    }
}
