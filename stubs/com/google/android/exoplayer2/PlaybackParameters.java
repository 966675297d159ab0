/*
 * Stand-in for ExoPlayer's PlaybackParameters, which no registry serves (ExoPlayer is not on
 * Maven Central). The app's player plays through the platform's MediaPlayer and only names
 * this type in its listener.
 */
package com.google.android.exoplayer2;

/** Playback speed and pitch. */
public final class PlaybackParameters {
    public final float speed;
    public final float pitch;

    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}
