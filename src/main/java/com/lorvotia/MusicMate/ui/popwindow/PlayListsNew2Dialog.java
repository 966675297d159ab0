package com.lorvotia.MusicMate.ui.popwindow;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.lorvotia.MusicMate.data.bean.SongList;

/**
 * The song menu of a user's playlist page: share, delete from the list, play next and save to a
 * playlist, as PlayListsFavouriteDialog, reporting to a DeleteInterface.
 */
public class PlayListsNew2Dialog extends PlayListsFavouriteDialog {

    public interface DeleteInterface {
        void onAddPlayNext();

        void onShare();

        void onDelete(SongList songList);
    }

    private final SongList song;

    public PlayListsNew2Dialog(Activity context, CallbackManager callbackManager, SongList song, int source1, int pageType) {
        super(context, callbackManager, song, source1);
        this.song = song;
    }

    public void setDeleteInterface(final DeleteInterface deleteInterface) {
        setListener(new OptionListener() {
            @Override
            public void onShare() {
                deleteInterface.onShare();
            }

            @Override
            public void delete() {
                deleteInterface.onDelete(song);
            }

            @Override
            public void onToPlayListSuccess(boolean success) {
                dismiss();
            }

            @Override
            public void onAddPlayNext() {
                deleteInterface.onAddPlayNext();
            }
        });
    }
}
