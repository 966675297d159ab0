package com.lorvotia.MusicMate.ui.adapter;

import com.lorvotia.MusicMate.data.bean.SongList;

import java.util.List;

/**
 * Song rows of the recent and favourite song pages; as MeAlbumAdapter, with that page's red-dot
 * flag.
 */
public class AlbumFavoriteAdapter extends MeAlbumAdapter {

    public AlbumFavoriteAdapter(List<SongList> data) {
        super(data, "DOWN_Establish_RED");
    }
}
