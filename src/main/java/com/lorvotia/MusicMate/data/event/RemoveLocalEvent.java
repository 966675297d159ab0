package com.lorvotia.MusicMate.data.event;

import com.lorvotia.MusicMate.data.bean.LocalSong;

/** Bus event: a song was taken out of the local player's list. */
public class RemoveLocalEvent {
    public LocalSong song;
    public int index;
    public boolean isCurrent;

    public RemoveLocalEvent(LocalSong song, int index, boolean isCurrent) {
        this.song = song;
        this.index = index;
        this.isCurrent = isCurrent;
    }
}
