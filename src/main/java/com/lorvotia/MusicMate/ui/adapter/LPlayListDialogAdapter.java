/*
 * Shows local playlists in item_playlist2 rows with a name, a song count from getSongNumber, and a
 * cover loaded through GlideUtil. A tap on the row root passes the position and the playlist to
 * the listener given to setListener.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.localplayer.LocalPlayList;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.lorvotia.MusicMate.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.lorvotia.MusicMate.util.GlideUtil;
import com.lorvotia.MusicMate.util.UiUtils;

import java.util.List;

public class LPlayListDialogAdapter extends BaseAdapter<LocalPlayList> {


    public LPlayListDialogAdapter(Context context, List<LocalPlayList> datas) {
        super(context, R.layout.item_playlist2, datas);
    }

    @Override
    public void convert(ViewHolder holder, final LocalPlayList localPlayList, final int position) {
        holder.setText(R.id.title, localPlayList.getName() + "");
        if(localPlayList!=null){
            holder.setText(R.id.song_size,UiUtils.getString(R.string.song_size,localPlayList.getSongNumber() + ""));
        }
        ImageView img_cover = (ImageView) holder.getView(R.id.img_cover);
        // The cover field is passed straight to GlideUtil, with playlist_self as the fallback
        // drawable.
        GlideUtil.setImagePlayLists(context,img_cover,localPlayList.cover,R.drawable.playlist_self);
        holder.setOnclickListener(R.id.rl_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(position,localPlayList,v);
                }
            }
        });

    }
    /**
     * Stays null until setListener is called, and while it is null, row taps do nothing.
     */
    OnItemClickListener<LocalPlayList> listener;

    public void setListener(OnItemClickListener<LocalPlayList> listener) {
        this.listener = listener;
    }
}
