/*
 * Binds category rows for the picker. Each row shows a name and is marked selected when its id
 * matches the id chosen at construction. A tap on a row passes the category and its position to
 * the listener set with setListener.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.CategoryBean;

import java.util.List;

/**
 * Rows of the category picker: one category name a row, the one chosen before marked; a tap on a
 * row goes to the listener.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {

    /**
     * Called with the tapped row's view, category and position.
     */
    public interface IOnItemOrChildClickListener {
        void addOnClickListener(View view, CategoryBean.DataBean o, int position);
    }

    private final Context context;
    private final List<CategoryBean.DataBean> datas;
    /**
     * Fixed for this adapter's life. Marking another category means a new adapter.
     */
    private final int chosedId;
    private IOnItemOrChildClickListener listener;

    public FilterAdapter(Context context, List<CategoryBean.DataBean> datas, int chosedId) {
        this.context = context;
        this.datas = datas;
        this.chosedId = chosedId;
    }

    public void setListener(IOnItemOrChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_filter_type, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final CategoryBean.DataBean item = datas.get(position);
        holder.name.setText(item.getName());
        // The row marks itself by id. With chosedId 5, only the category with id 5 is selected,
        // and if no id matches, none is.
        holder.name.setSelected(item.getId() == chosedId);
        // The position is the one captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.addOnClickListener(v, item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null.
        return datas.size();
    }

    /**
     * Holds the name view so binding skips findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
