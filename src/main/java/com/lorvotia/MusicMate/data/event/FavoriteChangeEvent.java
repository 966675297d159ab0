package com.lorvotia.MusicMate.data.event;

import com.lorvotia.MusicMate.data.bean.SongList;

/** Bus event: a song was added to or removed from the favourites ({@code song.favorite} tells which). */
public class FavoriteChangeEvent {
    public SongList song;

    public FavoriteChangeEvent(SongList song) {
        this.song = song;
    }
}
