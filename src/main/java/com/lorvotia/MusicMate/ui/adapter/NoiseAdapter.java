/*
 * Keeps one looping MediaPlayer for each started row in a SparseArray keyed by position. toggle
 * creates or releases that row's player and redraws the row, and the row's selected state comes
 * from whether it has a player. The muted flag is shared by toggle and the volume methods, so a
 * player started while muted begins silent. Players are freed only by a second tap on their row or
 * by releaseAll.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.NoiseBean;

import java.util.List;

/**
 * The sounds of the noise page. A tap on a row starts its sound in a loop, a second tap stops it;
 * several sounds can play together. Mute silences every player without stopping it. Each newly
 * started player's audio session is reported to the listener (the page's visualizer).
 */
public class NoiseAdapter extends RecyclerView.Adapter<NoiseAdapter.Holder> {

    private final Activity activity;
    private final List<NoiseBean> list;
    /** The running players by row. */
    private final SparseArray<MediaPlayer> players = new SparseArray<>();
    /**
     * Read when a player starts, so new players follow the current mute state.
     */
    private boolean muted;
    private OnPlayerChangeListener onPlayerChangeListener;

    public NoiseAdapter(Activity activity, List<NoiseBean> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setOnPlayerChangeListener(OnPlayerChangeListener onPlayerChangeListener) {
        this.onPlayerChangeListener = onPlayerChangeListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_noise, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        NoiseBean bean = list.get(position);
        holder.icon.setImageResource(bean.getIconRes());
        holder.name.setText(bean.getName());
        // Selected marks a row whose sound is playing.
        holder.itemView.setSelected(players.get(position) != null);
        holder.itemView.setOnClickListener(v -> toggle(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    private void toggle(int position) {
        // A player in the array means the row is running, so the tap stops it.
        MediaPlayer player = players.get(position);
        if (player != null) {
            // Taken out of the array before release, so no released player stays reachable.
            players.remove(position);
            player.release();
        } else {
            // MediaPlayer.create returns null when it fails. The row then stays unselected and is
            // not redrawn.
            player = MediaPlayer.create(activity, list.get(position).getRawRes());
            if (player == null) {
                return;
            }
            player.setLooping(true);
            // Muted gives 0 on both channels; otherwise both channels are at full volume.
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
            player.start();
            players.put(position, player);
            if (onPlayerChangeListener != null) {
                // Reported only when a player starts, never when one stops.
                onPlayerChangeListener.onPlayerChange(player.getAudioSessionId());
            }
        }
        notifyItemChanged(position);
    }

    /** Stops and frees every player. */
    public void releaseAll() {
        // Walks by index with valueAt, because SparseArray has no iterator.
        for (int i = 0; i < players.size(); i++) {
            players.valueAt(i).release();
        }
        // Cleared after every player is released, so the rows redraw unselected.
        players.clear();
        notifyDataSetChanged();
    }

    public void volumeOff() {
        // The flag is set before the loop, so players started later also start silent.
        muted = true;
        setVolume(0f);
    }

    public void volumeOn() {
        // The flag is cleared before the loop, so players started later play at full volume.
        muted = false;
        setVolume(1f);
    }

    private void setVolume(float volume) {
        for (int i = 0; i < players.size(); i++) {
            players.valueAt(i).setVolume(volume, volume);
        }
    }

    public interface OnPlayerChangeListener {
        void onPlayerChange(int audioSessionId);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
