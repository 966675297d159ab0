/*
 * Binds each TrendingSearchBean to a row of item_tend_search. Clicks on its three parts go to the
 * optional IClickListeners by adapter position, and the listener looks the entry up again. The
 * listeners can be set or replaced at any time, because each click reads the field when it
 * happens.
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
import com.lorvotia.MusicMate.data.bean.DiscoveryBean;
import com.lorvotia.MusicMate.util.GlideUtil;

import java.util.List;

/**
 * The trending searches in a horizontal list: each shows its song's cover and title and the
 * searched word; taps on the word, the cover and the title go to the listener by position.
 */
public class TendSearchAdapter extends RecyclerView.Adapter<TendSearchAdapter.Holder> {
    private final Context context;
    private final List<DiscoveryBean.TrendingSearchBean> datas;
    /**
     * Null until setListeners is called; each click checks it first.
     */
    private IClickListeners listeners;

    public TendSearchAdapter(Context context, List<DiscoveryBean.TrendingSearchBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setListeners(IClickListeners listeners) {
        this.listeners = listeners;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_tend_search, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        DiscoveryBean.TrendingSearchBean item = datas.get(position);
        // The cover address is built from the item's youtube_id, so each row asks for that video's
        // hqdefault thumbnail on YouTube's image host; song_default is the mipmap GlideUtil is
        // given alongside it.
        GlideUtil.setImage(context, holder.ivCover, "https://i.ytimg.com/vi/" + item.youtube_id + "/hqdefault.jpg", R.mipmap.song_default);
        holder.tvTitle.setText(item.title);
        holder.tvWord.setText(item.getKey_word());
        // The position is read when clicked, not at bind time, so it follows rows that moved after
        // they were bound.
        holder.tvWord.setOnClickListener(v -> {
            if (listeners != null) listeners.onKeyWordClickListener(v, holder.getAdapterPosition());
        });
        holder.ivCover.setOnClickListener(v -> {
            if (listeners != null) listeners.onCoverClickListener(v, holder.getAdapterPosition());
        });
        holder.tvTitle.setOnClickListener(v -> {
            if (listeners != null) listeners.onTitleClickListener(v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return datas == null ? 0 : datas.size();
    }

    public interface IClickListeners {
        void onKeyWordClickListener(View view, int position);

        void onCoverClickListener(View view, int position);

        void onTitleClickListener(View view, int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView ivCover;
        final TextView tvTitle;
        final TextView tvWord;

        Holder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_tend_cover);
            tvTitle = itemView.findViewById(R.id.tv_tend_title);
            tvWord = itemView.findViewById(R.id.tv_tend_word);
        }
    }
}
