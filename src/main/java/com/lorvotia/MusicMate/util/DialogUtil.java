package com.lorvotia.MusicMate.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.ui.dialogs.DialogWithEdit;
import com.lorvotia.MusicMate.ui.popwindow.FavAndListsDialog;
import com.lorvotia.MusicMate.ui.popwindow.NewAddDownloadDialog;
import com.lorvotia.MusicMate.ui.popwindow.NewAddPlayListDialog;

import java.util.List;

/**
 * Opens the app's shared dialogs: the add-to sheets for songs, a yes/no question and a one-line
 * text prompt.
 */
public class DialogUtil {

    /** The add-to-playlist sheet (favourites, playlists, downloads) for these songs. */
    public static void showAddtoPlayList(Context context, List<SongList> songs, int source) {
        new NewAddPlayListDialog(context, songs, source).show();
    }

    /** The download sheet (format, favourites, playlists) for these songs. */
    public static void showAddtoDownload(Context context, List<SongList> songs, int source) {
        new NewAddDownloadDialog(context, songs, source).show();
    }

    /** After a first favourite: offers to add the songs to the favourites and playlists. */
    public static void showFavDialog(Context context, List<SongList> songs) {
        PlayList playList = new PlayList();
        playList.addSong(songs, 0);
        new FavAndListsDialog(context, null, playList, 6).show();
    }

    /**
     * Shows a question (msg) with a negative and a positive button (their labels); each listener
     * runs on its button and closes the dialog itself when it wants.
     */
    public static Dialog showSignOutDialog(Context context, int msg, int negative, int positive,
                                           View.OnClickListener onPositive, View.OnClickListener onNegative) {
        Dialog dialog = new Dialog(context, R.style.NoBackGroundDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(msg);
        TextView neg = view.findViewById(R.id.tv_negative);
        neg.setText(negative);
        neg.setOnClickListener(onNegative);
        TextView pos = view.findViewById(R.id.tv_positive);
        pos.setText(positive);
        pos.setOnClickListener(onPositive);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    public interface IRenameInterfaces {
        void onPosClickListener(String s);

        void onNegClickListener(DialogInterface dialog);
    }

    /**
     * A one-line prompt (title, text filled in, button labels). An empty entry is refused; a
     * confirmed one goes to onPosClickListener and closes the dialog.
     */
    public static Dialog getWithEditTextDialog(Activity activity, int title, String text, int positive, int negative,
                                               final IRenameInterfaces listener) {
        final DialogWithEdit[] dialog = new DialogWithEdit[1];
        dialog[0] = new DialogWithEdit(activity, title, text, new DialogWithEdit.IDialogListener() {
            @Override
            public void onPositiveListener(String msg) {
                listener.onPosClickListener(msg);
            }

            @Override
            public void onNegativeListener(String msg) {
                listener.onNegClickListener(dialog[0]);
            }
        });
        dialog[0].show();
        ((TextView) dialog[0].findViewById(R.id.tv_positive)).setText(positive);
        ((TextView) dialog[0].findViewById(R.id.tv_negative)).setText(negative);
        return dialog[0];
    }
}
