package com.lorvotia.MusicMate.data.event;

import com.lorvotia.MusicMate.data.bean.PlayList;

/** Bus event: a playlist was saved, changed or deleted (null when several changed). */
public class PlayListUpdatedEvent {
    public PlayList playList;

    public PlayListUpdatedEvent(PlayList playList) {
        this.playList = playList;
    }
}
