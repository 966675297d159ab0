package com.shapps.mintubeapp.event;

/** Bus event: the player started or stopped playing. */
public class PlayEvent {
    public boolean isPlaying;

    public PlayEvent(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }
}
