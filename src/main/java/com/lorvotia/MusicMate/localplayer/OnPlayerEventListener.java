package com.lorvotia.MusicMate.localplayer;

/**
 * What {@link AudioPlayer} tells its screens.
 */
public interface OnPlayerEventListener {
    /** Another song is now the current one. */
    void onChange(Music music);

    void onPlayerStart();

    void onPlayerPause();

    /** Play position in milliseconds, a few times a second while playing. */
    void onPublish(int progress);

    void onBufferingUpdate(int percent);
}
