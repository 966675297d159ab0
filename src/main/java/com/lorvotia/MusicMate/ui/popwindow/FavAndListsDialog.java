package com.lorvotia.MusicMate.ui.popwindow;

import android.content.Context;
import android.view.View;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.SongList;

import java.util.ArrayList;
import java.util.List;

/**
 * The "add to" sheet without downloads: saves one song (or, with a null song, the playlist's
 * songs) to the favourites and to the user's playlists ticked in the sheet.
 */
public class FavAndListsDialog extends NewAddPlayListDialog {

    public interface IFavOptionListener extends NewAddDownloadDialog.IFavOptionListener {
    }

    public FavAndListsDialog(Context context, SongList song, PlayList playList) {
        this(context, song, playList, 0);
    }

    public FavAndListsDialog(Context context, SongList song, PlayList playList, int source) {
        super(context, songsOf(song, playList), source);
        findViewById(R.id.ly_button_download_audio).setVisibility(View.GONE);
        findViewById(R.id.ly_button_download_video).setVisibility(View.GONE);
    }

    private static List<SongList> songsOf(SongList song, PlayList playList) {
        List<SongList> songs = new ArrayList<>();
        if (song != null) {
            songs.add(song);
        } else if (playList != null && playList.songs != null) {
            songs.addAll(playList.songs);
        }
        return songs;
    }
}
