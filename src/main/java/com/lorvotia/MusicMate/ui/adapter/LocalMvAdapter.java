/*
 * Lists files as numbered rows, each with a menu icon and a checkbox. setEditAll switches every
 * row between showing the menu and showing the checkbox. Selection is kept in two places:
 * isCheckMap, keyed by position, and checkedResources, which holds the File objects. The checkbox
 * listener and setCheckAlls update both. Taps on the menu icon or the checkbox go to
 * addOnClickListener, and taps on the row go to onItemClickListener.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.util.D;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalMvAdapter extends RecyclerView.Adapter<LocalMvAdapter.ViewHolder> {
    private Context context;
    private List<File> data;
    private IOnItemOrChildClickListener listener;
    /**
     * When true, rows show the checkbox and hide the menu icon. setEditAll changes it and rebinds
     * every row.
     */
    private boolean isEditAll = false;
    /**
     * Maps a position to its checked state. A position with no entry is drawn unchecked.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<>();
    /**
     * Holds the checked files in the order they were checked, without duplicates.
     * setCheckAlls(true) replaces it with the full data list in data order.
     */
    private List<File> checkedResources = new ArrayList<>();
    private boolean isCheckAll;

    public LocalMvAdapter(Context context, List<File> datas) {
        this.context = context;
        this.data = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_lmv, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The number shown starts at 1, so adapter position 0 shows "1".
        final int adapterNumber = holder.getAdapterPosition() + 1;
        holder.item_number.setText(adapterNumber + "");
        File file = data.get(position);
        holder.item_title.setText(file.getName() + "");
        holder.item_menu.setVisibility(isEditAll ? View.GONE : View.VISIBLE);
        holder.cb_edit.setVisibility(isEditAll ? View.VISIBLE : View.GONE);
        // The tag carries the position that the checked-change listener uses as its key in
        // isCheckMap.
        holder.cb_edit.setTag(holder.getLayoutPosition());
        // This listener is set before the checked state is restored at the end of the bind.
        // Restoring the state can therefore run this listener, which writes the same state for
        // this position again. CompoundButton calls it only when the state really changes.
        holder.cb_edit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int tagPosition = Integer.parseInt(buttonView.getTag().toString());
                if (isChecked) {
                    D.log("radiaoId==>" + tagPosition);
                    isCheckMap.put(tagPosition, isChecked);
                    // The contains check keeps a file from being added twice. File equality
                    // compares path names.
                    if (!checkedResources.contains(data.get(position))) {
                        checkedResources.add(data.get(position));
                    }
                } else {
                    isCheckMap.remove(tagPosition);
                    if (checkedResources.contains(data.get(position))) {
                        checkedResources.remove(data.get(position));
                    }
                }
            }
        });
        //添加点击事件
        holder.item_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.addOnClickListener(v, data.get(position), position);
                }
            }
        });
        // A tap on the checkbox toggles it first, so the checked-change listener has already
        // updated the selection when this click listener runs.
        holder.cb_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.addOnClickListener(v, data.get(position), position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClickListener(v, data.get(position), position);
                }
            }
        });
        // A position with no entry is forced to unchecked, so a recycled checkbox never keeps the
        // tick of the row it showed before.
        if (isCheckMap != null && isCheckMap.containsKey(holder.getLayoutPosition())) {
            holder.cb_edit.setChecked(isCheckMap.get(holder.getLayoutPosition()));
        } else {
            holder.cb_edit.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return null == data ? 0 : data.size();
    }

    /**
     * Returns the adapter's own list, so later checks and unchecks show up in the list the caller
     * holds.
     */
    public List<File> getCheckedResources() {
        return checkedResources;
    }

    /**
     * With true, every index from 0 to size-1 maps to true and checkedResources holds every file.
     * For example, three files give map entries 0, 1 and 2 set to true and a list of all three.
     * With false, checkedResources is emptied and every index maps to false.
     */
    public void setCheckAlls(boolean isCheck) {
        if (isCheck) {
            checkedResources.clear();
            checkedResources.addAll(data);
            for (int i = 0; i < data.size(); i++) {
                isCheckMap.put(i, true);
            }
        } else {
            checkedResources.clear();
            for (int i = 0; i < data.size(); i++) {
                isCheckMap.put(i, false);
            }
        }
        // The full rebind draws the new states, because each bind reads isCheckMap.
        notifyDataSetChanged();
    }

    public interface IOnItemOrChildClickListener {
        void addOnClickListener(View view, File data, int position);

        void onItemClickListener(View view, File data, int position);
    }

    public void setListener(IOnItemOrChildClickListener listener) {
        this.listener = listener;
    }

    public void setEditAll(boolean isEditAll) {
        this.isEditAll = isEditAll;
        notifyDataSetChanged();
    }

    public void setCheckAll(boolean isCheckAll) {
        this.isCheckAll = isCheckAll;
        notifyDataSetChanged();
    }

    /**
     * Returns the list passed to the constructor itself, or null when that list was null.
     */
    public List<File> getData() {
        if (null != data) {
            return data;
        }
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_number;
        TextView item_title;
        ImageView item_menu;
        CheckBox cb_edit;

        public ViewHolder(View itemView) {
            super(itemView);
            item_number = (TextView) itemView.findViewById(R.id.item_number);
            item_title = (TextView) itemView.findViewById(R.id.item_title);
            item_menu = (ImageView) itemView.findViewById(R.id.item_menu);
            cb_edit = (CheckBox) itemView.findViewById(R.id.cb_edit);

        }
    }
}
