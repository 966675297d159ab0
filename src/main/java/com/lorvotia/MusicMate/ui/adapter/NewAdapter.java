/*
 * Binds chart song beans to item_song_edit rows, the same layout as the editable playlist rows.
 * The check box, download button and dot are hidden once per holder. Row taps and taps on the more
 * icon go to the two methods of one listener, with the song and the row's position at tap time.
 * The cover comes from MeAlbumAdapter.coverOf, so a SongsInfoBean must be a SongList for that call
 * to compile.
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
import com.lorvotia.MusicMate.data.bean.HomeNewBean;
import com.lorvotia.MusicMate.util.GlideUtil;

import java.util.List;

/**
 * Song rows of the new-songs (charts) page: a tap plays from that song, the menu button opens the
 * song's menu.
 */
public class NewAdapter extends RecyclerView.Adapter<NewAdapter.Holder> {

    /**
     * Row taps go to onItemClickListener and taps on the more icon go to addOnClickListener.
     */
    public interface IOnItemOrChildClickListener {
        void onItemClickListener(View view, HomeNewBean.DataBean.SongsInfoBean songInfoBean, int postion);

        void addOnClickListener(View view, HomeNewBean.DataBean.SongsInfoBean songInfoBean, int postion);
    }

    private final Context context;
    private final List<HomeNewBean.DataBean.SongsInfoBean> datas;
    private IOnItemOrChildClickListener listener;

    public NewAdapter(Context context, List<HomeNewBean.DataBean.SongsInfoBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setListener(IOnItemOrChildClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list, so changes made through it need a notify call to show.
     */
    public List<HomeNewBean.DataBean.SongsInfoBean> getData() {
        return datas;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_song_edit, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final HomeNewBean.DataBean.SongsInfoBean song = datas.get(position);
        holder.name.setText(song.getSong_name());
        holder.auth.setText(song.getArtist_name());
        GlideUtil.setImage(context, holder.cover, MeAlbumAdapter.coverOf(song), R.drawable.song_default_h);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time. It is -1 if the row has left the adapter, and
                // the listener receives that value.
                listener.onItemClickListener(v, song, holder.getAdapterPosition());
            }
        });
        holder.more.setOnClickListener(v -> {
            if (listener != null) {
                listener.addOnClickListener(v, song, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null; there is no guard here.
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, auth;
        final ImageView cover;
        final View more;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            auth = itemView.findViewById(R.id.tv_auth);
            cover = itemView.findViewById(R.id.iv_cover);
            more = itemView.findViewById(R.id.iv_more_icon);
            // These views are never used in this list, so they are hidden when the holder is
            // built, which happens once per inflated row rather than on every bind.
            itemView.findViewById(R.id.cb_edit).setVisibility(View.GONE);
            itemView.findViewById(R.id.iv_down).setVisibility(View.GONE);
            itemView.findViewById(R.id.down_dot).setVisibility(View.GONE);
        }
    }
}
