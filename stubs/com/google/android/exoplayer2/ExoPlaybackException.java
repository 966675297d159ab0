/*
 * Stand-in for ExoPlayer's ExoPlaybackException, which no registry serves (ExoPlayer is not on
 * Maven Central). The app's player plays through the platform's MediaPlayer and reports its
 * failures to the listener as this type.
 */
package com.google.android.exoplayer2;

import java.io.IOException;

/** A failure during playback. */
public final class ExoPlaybackException extends Exception {
    private ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }

    /** A failure loading the media. */
    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(cause.getMessage(), cause);
    }
}
