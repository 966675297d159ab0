/*
 * Shows the online player's queue in a focusable popup three fifths of the screen high, built on a
 * shared PlayList object. The header reads the play mode and song count from playList. A tap on
 * the mode asks the IPlayListController to advance it and shows the mode it returns. Clear empties
 * playList.songs in place before telling the controller. Song taps and removals pass through a
 * wrapping listener that refreshes the count after each removal. onShow refreshes the header and
 * scroll position each time before showing the popup.
 */
package com.lorvotia.MusicMate.ui.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.PlayMode;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.ui.adapter.PopPlayListAdapter;
import com.lorvotia.MusicMate.util.UiUtils;

/**
 * The online player's queue, popped up from the bottom: the play mode (tap to change it), the
 * number of songs, a clear button and the songs (tap to play one, remove one).
 */
public class PlayListPop extends PopupWindow {
    private final Activity activity;
    private final PlayList playList;
    private final TextView tvMode;
    private final TextView tvCount;
    private final RecyclerView recyclerView;
    /**
     * Null until setListController is called. While it is null, mode taps do nothing and clear
     * still empties the list and closes the popup.
     */
    private IPlayListController controller;

    /** The player screen's part in the popup's header. */
    public interface IPlayListController {
        /** Moves to the next play mode and returns it; called on a tap of the mode only. */
        PlayMode getCurrentPlayMode();

        void onClearClickListener();
    }

    public PlayListPop(Activity activity, PlayList playList, final PopPlayListAdapter.IPlayListListener listener) {
        // The height is three fifths of the screen in integer math, for example 1920 * 3 / 5 =
        // 1152 px. The final true makes the popup focusable.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_play_list, null),
                ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDisplayMetrics().heightPixels * 3 / 5, true);
        this.activity = activity;
        this.playList = playList;
        View root = getContentView();
        tvMode = (TextView) root.findViewById(R.id.tv_play_mode);
        tvCount = (TextView) root.findViewById(R.id.tv_song_count);
        recyclerView = (RecyclerView) root.findViewById(R.id.rv_play_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Wraps the caller's listener so that each removal also refreshes the song count. The
        // other three calls pass straight through.
        recyclerView.setAdapter(new PopPlayListAdapter(activity, playList.songs, new PopPlayListAdapter.IPlayListListener() {
            @Override
            public SongList getCurrentSong() {
                return listener.getCurrentSong();
            }

            @Override
            public void onSongClickListener(int position, SongList song) {
                listener.onSongClickListener(position, song);
            }

            @Override
            public boolean onRemoveClickListener(int position, SongList song) {
                // The count is read from playList.songs after the caller's listener returns,
                // whether or not it reports a removal.
                boolean removed = listener.onRemoveClickListener(position, song);
                showCount();
                return removed;
            }

            @Override
            public int getCurrentSongIndex() {
                return listener.getCurrentSongIndex();
            }
        }));
        // On older Android versions a PopupWindow needs a background drawable before touches
        // outside it can dismiss it.
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.white)));
        setOutsideTouchable(true);
        tvMode.setOnClickListener(v -> {
            // Per the interface, getCurrentPlayMode moves to the next mode and returns it, so the
            // label shows the new mode.
            if (controller != null) showMode(controller.getCurrentPlayMode());
        });
        root.findViewById(R.id.tv_clear).setOnClickListener(v -> {
            // The list is emptied before the controller is told, so the controller sees the
            // cleared queue. An index of -1 matches no position, so a later onShow will not
            // scroll.
            playList.songs.clear();
            playList.playingIndex = -1;
            if (controller != null) controller.onClearClickListener();
            dismiss();
        });
    }

    public void setListController(IPlayListController controller) {
        this.controller = controller;
    }

    /** Shows the popup at the bottom of the screen, scrolled to the playing song. */
    public void onShow() {
        // The header is refreshed on every show, because the mode and the list may have changed
        // while the popup was hidden.
        showMode(playList.playMode);
        showCount();
        int index = playList.playingIndex;
        // The range check skips a stale index, for example playingIndex 5 after the list shrank to
        // 3 songs, or -1 after clear.
        if (index >= 0 && index < playList.songs.size()) recyclerView.scrollToPosition(index);
        // Not shown while the activity is finishing, since its decor view is the anchor.
        if (!activity.isFinishing()) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    private void showMode(PlayMode mode) {
        // SHUFFLE and SINGLE have their own labels. Any other mode, null included, shows the list
        // label.
        tvMode.setText(mode == PlayMode.SHUFFLE ? R.string.shuffle_toast
                : mode == PlayMode.SINGLE ? R.string.single_toast : R.string.list_toast);
    }

    private void showCount() {
        // The count goes into the song_size string resource as text, for example "12" for twelve
        // songs.
        tvCount.setText(UiUtils.getString(R.string.song_size, String.valueOf(playList.songs.size())));
    }
}
