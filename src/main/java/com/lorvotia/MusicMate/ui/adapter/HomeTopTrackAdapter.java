/*
 * Binds home-feed song beans to tiles inflated from item_home_track, filling the name, the artist
 * and the cover. Taps on the tile and on its button both go to one OnItemClickListener. The list
 * is kept as the same object the caller passed, so the caller's later changes show only after a
 * notify call. The button's visibility is read from two stored flags at every bind, so a change to
 * either flag shows once the rows are bound again.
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
import com.lorvotia.MusicMate.data.bean.NewHomeBean;
import com.lorvotia.MusicMate.util.GlideUtil;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;

import java.util.List;

/**
 * Song tiles of the home feed (cover, name, artist). A tap on the tile reports the view new_root;
 * the download button iv_item_play, shown only in download mode or with the priority switch on,
 * reports itself. The new-release tiles use it with their own item type.
 */
public class HomeTopTrackAdapter<T extends NewHomeBean.DataBean.ToptrackSongsBean> extends RecyclerView.Adapter<HomeTopTrackAdapter.Holder> {

    private final Context context;
    private final List<T> datas;
    /**
     * Stays null until setOnItemClickListener is called; taps before that are ignored.
     */
    private OnItemClickListener<T> listener;

    public HomeTopTrackAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_home_track, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // The position is captured at bind time, and that value is what the listener receives
        // later.
        final T item = datas.get(position);
        holder.name.setText(item.getName());
        holder.artist.setText(item.getArtist_name());
        GlideUtil.setImage(context, holder.cover, item.getCover(), R.mipmap.song_default);
        // Either flag alone shows the button. For example, DOWNLOAD_MODE false with
        // PRIORITY_SWITCH_STATUS true still makes it visible. The cast unboxes the Object from
        // SPUtil, so the stored value must be a Boolean.
        boolean download = SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_MODE", false)
                || (boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS", false);
        holder.play.setVisibility(download ? View.VISIBLE : View.GONE);
        // One listener object serves both views, so the host tells the tile from the button by the
        // view it receives.
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onItemClick(position, item, v);
            }
        };
        holder.itemView.setOnClickListener(click);
        holder.play.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binds don't search the tree again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover, play;
        final TextView name, artist;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            play = itemView.findViewById(R.id.iv_item_play);
            name = itemView.findViewById(R.id.tv_name);
            artist = itemView.findViewById(R.id.tv_auth);
        }
    }
}
