/*
 * Lists local songs in item_lmv rows set up for multi-select: the menu is hidden, the check box is
 * shown, and the row number comes from the position. Checked songs are kept in a set the adapter
 * owns, so the state survives recycling. A row tap toggles the box, and the box's listener updates
 * the set. getCheckedResources rebuilds the result in list order from the data.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.localplayer.LocalMusic;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Local songs with a check box each; a tap on a row checks or unchecks it.
 */
public class MusicEditAdapter extends RecyclerView.Adapter<MusicEditAdapter.Holder> {
    private final Context context;
    private final List<LocalMusic> datas;
    /**
     * Relies on LocalMusic's equals and hashCode; equal songs count as one entry.
     */
    private final Set<LocalMusic> checked = new HashSet<>();

    public MusicEditAdapter(Context context, List<LocalMusic> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_lmv, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final LocalMusic music = datas.get(position);
        // Numbers start at 1, so position 0 shows "1".
        holder.number.setText(String.valueOf(position + 1));
        holder.title.setText(music.getName());
        holder.menu.setVisibility(View.GONE);
        holder.checkBox.setVisibility(View.VISIBLE);
        // Clearing first keeps setChecked from firing a recycled row's old listener, which belongs
        // to a different song.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checked.contains(music));
        holder.checkBox.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) checked.add(music); else checked.remove(music);
        });
        // toggle() fires the checked-change listener above, so the set is updated on this path
        // too.
        holder.itemView.setOnClickListener(v -> holder.checkBox.toggle());
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /** Checks or unchecks every row. */
    public void setCheckAlls(boolean isCheck) {
        checked.clear();
        // Needs a non-null list, because addAll reads it directly.
        if (isCheck) checked.addAll(datas);
        notifyDataSetChanged();
    }

    /** The checked songs in list order. */
    public List<LocalMusic> getCheckedResources() {
        // Walks the data rather than the set, so the result follows list order, not the order of
        // checking. For example, checking C and then A gives [A, C].
        List<LocalMusic> result = new ArrayList<>();
        for (LocalMusic music : datas) {
            if (checked.contains(music)) result.add(music);
        }
        return result;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView title;
        final View menu;
        final CheckBox checkBox;

        Holder(View itemView) {
            super(itemView);
            number = (TextView) itemView.findViewById(R.id.item_number);
            title = (TextView) itemView.findViewById(R.id.item_title);
            menu = itemView.findViewById(R.id.item_menu);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_edit);
        }
    }
}
