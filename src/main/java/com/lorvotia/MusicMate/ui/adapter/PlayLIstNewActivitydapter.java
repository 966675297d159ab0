/*
 * Binds SongList rows from item_song_edit for the playlist screens, with an edit mode that swaps
 * the download and more buttons for a check box. Checked songs live in a list the adapter owns.
 * Each change, whether from a check box or from setCheckAlls, runs onCheckedChanged, which writes
 * the count into the host's tv_select_num and tells PlayListNewActivity or
 * PlayListFavoriteActivity whether any song is checked. In edit mode a row tap clicks the box, so
 * both paths update the state the same way.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.ui.activity.PlayListFavoriteActivity;
import com.lorvotia.MusicMate.ui.activity.PlayListNewActivity;
import com.lorvotia.MusicMate.util.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Song rows of the playlist screens. In edit mode a row shows its check box; the checked songs are
 * kept in getCheckedResources(), and the host screen's bottom actions are enabled while any song
 * is checked. Taps on a row and on its check box, menu and download buttons go to the listener.
 */
public class PlayLIstNewActivitydapter extends RecyclerView.Adapter<PlayLIstNewActivitydapter.Holder> {

    public interface IOnItemOrChildClickListener {
        void onItemClickListener(View view, SongList bean, int position);

        void addOnClickListener(View view, SongList bean, int position);
    }

    private final Context context;
    /**
     * Not final, because setData replaces it.
     */
    private List<SongList> datas;
    /**
     * Kept in the order songs were checked.
     */
    private final List<SongList> checked = new ArrayList<>();
    /**
     * Keyed by youtube_id; a song whose id is a key hides its download button.
     */
    private Map<String, DownVideoBean> downMap = new HashMap<>();
    private boolean editAll;
    private IOnItemOrChildClickListener listener;

    public PlayLIstNewActivitydapter(Context context, ArrayList<SongList> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setListener(IOnItemOrChildClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<SongList> datas) {
        // A null list becomes an empty one, so binding and counting never see null.
        this.datas = datas == null ? new ArrayList<SongList>() : datas;
        notifyDataSetChanged();
    }

    public List<SongList> getData() {
        // Returns the live list.
        return datas;
    }

    public void setDownMap(Map<String, DownVideoBean> downMap) {
        // Does not redraw, so the new map shows only at the next bind or after the caller
        // notifies.
        this.downMap = downMap;
    }

    public List<SongList> getCheckedResources() {
        // Returns the live list, not a copy.
        return checked;
    }

    public void setCheckAlls(boolean checkAll) {
        checked.clear();
        if (checkAll) {
            checked.addAll(datas);
        }
        // The count and the bottom actions are updated before the redraw. For example, with 5
        // songs, true gives a count of 5 with the actions on, and false gives 0 with them off.
        onCheckedChanged();
        notifyDataSetChanged();
    }

    public void setEditAll(boolean editAll) {
        // Entering or leaving edit mode keeps the current checks.
        this.editAll = editAll;
        notifyDataSetChanged();
    }

    /** Enables the host's bottom actions while a song is checked, and shows how many are. */
    private void onCheckedChanged() {
        // The count view is looked up on the host each time; a host without it is skipped.
        if (context instanceof Activity) {
            TextView count = ((Activity) context).findViewById(R.id.tv_select_num);
            if (count != null) {
                count.setText(context.getString(R.string.select_num, checked.size()));
            }
        }
        // Only these two screens get the enable call; any other host gets only the count.
        if (context instanceof PlayListNewActivity) {
            ((PlayListNewActivity) context).bottomIsClickType(!checked.isEmpty());
        } else if (context instanceof PlayListFavoriteActivity) {
            ((PlayListFavoriteActivity) context).bottomIsClickType(!checked.isEmpty());
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_song_edit, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final SongList song = datas.get(position);
        holder.name.setText(song.getSong_name());
        holder.auth.setText(song.getArtist_name());
        GlideUtil.setImage(context, holder.cover, MeAlbumAdapter.coverOf(song), R.drawable.song_default_h);
        // A null id never counts as downloaded.
        boolean downed = song.youtube_id != null && downMap.containsKey(song.youtube_id);
        holder.down.setVisibility(editAll || downed ? View.GONE : View.VISIBLE);
        holder.more.setVisibility(editAll ? View.GONE : View.VISIBLE);
        holder.check.setVisibility(editAll ? View.VISIBLE : View.GONE);
        // Setting the state here is safe because the box reacts to clicks, not to checked changes,
        // so this call triggers no listener.
        holder.check.setChecked(checked.contains(song));
        holder.itemView.setOnClickListener(v -> {
            if (editAll) {
                // CheckBox.performClick toggles the box first and then runs its click listener, so
                // a row tap behaves like a tap on the box.
                holder.check.performClick();
            } else if (listener != null) {
                listener.onItemClickListener(v, song, holder.getAdapterPosition());
            }
        });
        // By the time this runs the box has already toggled, so isChecked gives the new state.
        holder.check.setOnClickListener(v -> {
            // Removing before adding keeps a song from being listed twice.
            checked.remove(song);
            if (holder.check.isChecked()) {
                checked.add(song);
            }
            onCheckedChanged();
            if (listener != null) {
                // A check-box click also reaches the host as a child click, after the state and
                // count are updated.
                listener.addOnClickListener(v, song, holder.getAdapterPosition());
            }
        });
        // One listener serves the more and download buttons; the host tells them apart by the
        // view.
        View.OnClickListener child = v -> {
            if (listener != null) {
                listener.addOnClickListener(v, song, holder.getAdapterPosition());
            }
        };
        holder.more.setOnClickListener(child);
        holder.down.setOnClickListener(child);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, auth;
        final ImageView cover;
        final View more, down;
        final CheckBox check;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            auth = itemView.findViewById(R.id.tv_auth);
            cover = itemView.findViewById(R.id.iv_cover);
            more = itemView.findViewById(R.id.iv_more_icon);
            down = itemView.findViewById(R.id.iv_down);
            check = itemView.findViewById(R.id.cb_edit);
            // This list never uses the dot, so it is hidden once per holder.
            itemView.findViewById(R.id.down_dot).setVisibility(View.GONE);
        }
    }
}
