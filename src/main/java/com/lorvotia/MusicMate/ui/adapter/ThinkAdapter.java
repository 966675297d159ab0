/*
 * Binds each suggestion's key to a row of item_think. A row tap reports the position, the bound
 * item and the tapped view. Both the list and the listener can be replaced after construction, and
 * with no listener set taps do nothing.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.ThinkBeans;

import java.util.List;

/**
 * The suggested words for the text in the search box, one row each; a tap hands the word to the
 * listener.
 */
public class ThinkAdapter extends RecyclerView.Adapter<ThinkAdapter.Holder> {
    private final Context context;
    private List<ThinkBeans.GossipBean.ResultsBean> datas;
    private OnItemClickListener<ThinkBeans.GossipBean.ResultsBean> listener;

    public ThinkAdapter(Context context, List<ThinkBeans.GossipBean.ResultsBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Only swaps the reference; the caller has to notify the adapter afterwards, or rows keep
     * showing the old list until they are bound again.
     */
    public void setDatas(List<ThinkBeans.GossipBean.ResultsBean> datas) {
        this.datas = datas;
    }

    public void setListener(OnItemClickListener<ThinkBeans.GossipBean.ResultsBean> listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_think, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Captured for the click below, so the listener gets the entry this row shows.
        final ThinkBeans.GossipBean.ResultsBean item = datas.get(position);
        holder.tvThink.setText(item.getKey());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition(), item, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, as from setDatas(null), shows no rows.
        return datas == null ? 0 : datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvThink;

        Holder(View itemView) {
            super(itemView);
            tvThink = itemView.findViewById(R.id.tv_think);
        }
    }
}
