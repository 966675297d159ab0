/*
 * A ListView-style BaseAdapter over the user's playlists that reuses convertView when one is
 * given. For each PlayList it binds the name, the song count, the cover and the check box. The box
 * only reads isChecked, so a changed value shows once the list is redrawn. Views are looked up by
 * id on every call.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.util.GlideUtil;

import java.util.List;

/**
 * The user's playlists in the add-to sheets: cover, name, song count and whether the list is
 * ticked (PlayList.isChecked; the sheet toggles it on a row tap).
 */
public class NewAddPlayListDialogAdapter extends BaseAdapter {

    private final Context context;
    private final List<PlayList> playLists;

    public NewAddPlayListDialogAdapter(Context context, List<PlayList> playLists) {
        this.context = context;
        this.playLists = playLists;
    }

    @Override
    public int getCount() {
        return playLists.size();
    }

    @Override
    public PlayList getItem(int position) {
        return playLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the list has no recycled row to hand over.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_play_list, parent, false);
        }
        PlayList playList = playLists.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(playList.name);
        ((TextView) convertView.findViewById(R.id.tv_count)).setText(context.getString(R.string.num_songs, "" + playList.numOfSongs));
        GlideUtil.setImagePlayLists(context, (ImageView) convertView.findViewById(R.id.iv_cover), playList.cover, R.drawable.playlist_self);
        ((CheckBox) convertView.findViewById(R.id.cb_checkbox)).setChecked(playList.isChecked);
        return convertView;
    }
}
