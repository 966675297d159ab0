/*
 * Binds home playlist tiles with a cover and name from any RecommandInfoBean subtype. The genre
 * and mood adapters reuse it with their own item types. A tap hands the tile's position, item and
 * view to the optional listener.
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

import java.util.List;

/**
 * Playlist tiles (cover and name) of the home feed; a tap goes to the listener with the tile's
 * position and item. The genre and mood tiles use it with their own item types.
 */
public class HomeRecomAdapter<T extends NewHomeBean.DataBean.RecommandInfoBean> extends RecyclerView.Adapter<HomeRecomAdapter.Holder> {

    /**
     * Used for inflating rows and loading covers.
     */
    private final Context context;
    private final List<T> datas;
    /**
     * Optional. Taps do nothing while it is unset.
     */
    private OnItemClickListener<T> listener;

    public HomeRecomAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_home_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final T item = datas.get(position);
        holder.name.setText(item.getName());
        GlideUtil.setImage(context, holder.cover, item.getCover(), R.mipmap.song_default);
        holder.itemView.setOnClickListener(v -> {
            // Checked when tapped, so a listener set after binding still works.
            if (listener != null) {
                listener.onItemClick(position, item, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no tiles instead of failing.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Holds the cover and name views for each tile.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
