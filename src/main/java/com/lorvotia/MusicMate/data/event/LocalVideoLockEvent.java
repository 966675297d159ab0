package com.lorvotia.MusicMate.data.event;

/** Bus event: the local video player's state changed (for the lock screen). */
public class LocalVideoLockEvent {
    public int state;

    public LocalVideoLockEvent(int state) {
        this.state = state;
    }
}
