/*
 * Shows recently played songs as home tiles. Each tile uses HomeTopTrackAdapter's holder and
 * layout, with the play control hidden. setDatas replaces the list and redraws every tile.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/** Recently played song tiles (cover, name, artist) of the home page. */
public class HomeRecentAdapter extends RecyclerView.Adapter<HomeTopTrackAdapter.Holder> {

    private final Context context;
    /**
     * Starts empty, so zero tiles show before setDatas.
     */
    private List<SongList> datas = new ArrayList<>();

    public HomeRecentAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<SongList> datas) {
        // Keeps the given list itself. The list must not be null.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public HomeTopTrackAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the track tile layout and holder of HomeTopTrackAdapter.
        return new HomeTopTrackAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_home_track, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeTopTrackAdapter.Holder holder, int position) {
        SongList song = datas.get(position);
        holder.name.setText(song.getSong_name());
        holder.artist.setText(song.getArtist_name());
        // The cover comes from MeAlbumAdapter.coverOf, with song_default as the placeholder.
        GlideUtil.setImage(context, holder.cover, MeAlbumAdapter.coverOf(song), R.mipmap.song_default);
        // The shared holder has a play control, which recent tiles hide.
        holder.play.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
