package com.lorvotia.MusicMate.newplayer.player.event;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueueItem;

/**
 * What a screen bound to the background player hears from it: the playback state (BasePlayer's
 * STATE_* values), the progress, the item now playing, errors and the end of the service.
 */
public interface PlayerEventListener {
    void onPlaybackUpdate(int state, int repeatMode, boolean isShuffled, PlaybackParameters parameters);

    void onProgressUpdate(int currentProgress, int duration, int bufferPercent);

    void onMetadataUpdate(PlayQueueItem info);

    void onPlayBackError(ExoPlaybackException error);

    void onServiceStopped();
}
