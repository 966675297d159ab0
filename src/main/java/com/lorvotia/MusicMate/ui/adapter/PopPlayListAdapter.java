/*
 * Binds the queue to rows of item_pop_play_list and leaves every choice to IPlayListListener. The
 * row whose position equals getCurrentSongIndex is drawn in colorPrimary. A row tap reports its
 * position and song. A remove tap asks the listener to drop the song, and all rows are redrawn
 * only when it answers true. The adapter never edits songs itself, so the listener has to change
 * this same list for the redraw to show the removal.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.SongList;

import java.util.List;

/**
 * Rows of the online player's queue popup: each song with a remove button; the playing one is
 * marked.
 */
public class PopPlayListAdapter extends RecyclerView.Adapter<PopPlayListAdapter.Holder> {
    private final Context context;
    /**
     * Kept by reference, so edits the listener makes to the list it passed in are what
     * notifyDataSetChanged shows.
     */
    private final List<SongList> songs;
    private final IPlayListListener listener;

    /** What the queue popup asks of the player screen. */
    public interface IPlayListListener {
        SongList getCurrentSong();

        void onSongClickListener(int position, SongList song);

        /** True when the song was taken out of the queue. */
        boolean onRemoveClickListener(int position, SongList song);

        int getCurrentSongIndex();
    }

    public PopPlayListAdapter(Context context, List<SongList> songs, IPlayListListener listener) {
        this.context = context;
        this.songs = songs;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_pop_play_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        SongList song = songs.get(position);
        // The highlight comes from the index alone, so two equal songs in the queue still mark
        // just one row.
        boolean playing = position == listener.getCurrentSongIndex();
        // With artist "A" and song "B" the row reads "A - B"; a null or empty artist leaves just
        // "B".
        holder.name.setText(TextUtils.isEmpty(song.getArtist_name()) ? song.getSong_name()
                : song.getArtist_name() + " - " + song.getSong_name());
        holder.name.setTextColor(ContextCompat.getColor(context, playing ? R.color.colorPrimary : R.color.c333333));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because rows move after a removal; it is -1
            // (NO_POSITION) while the row is being removed or the data has changed before a new
            // layout, and such clicks are dropped.
            int index = holder.getAdapterPosition();
            if (index >= 0) listener.onSongClickListener(index, songs.get(index));
        });
        holder.remove.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            // A full redraw rather than one row, because the highlighted index and every later
            // position shift when a song is taken out.
            if (index >= 0 && listener.onRemoveClickListener(index, songs.get(index))) notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return songs == null ? 0 : songs.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final View remove;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_song_name);
            remove = itemView.findViewById(R.id.iv_remove);
        }
    }
}
