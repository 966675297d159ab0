/*
 * Wraps a PopLocalListAdapter over the play list's songs, passing it a listener that forwards
 * every call to the caller's listener and refreshes the song count after a removal. The optional
 * controller answers taps on the mode text and the clear button. The header is filled and the
 * popup shown only by onShow, so construction alone shows nothing.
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
import com.lorvotia.MusicMate.data.bean.LocalPlayList;
import com.lorvotia.MusicMate.data.bean.LocalSong;
import com.lorvotia.MusicMate.data.bean.PlayMode;
import com.lorvotia.MusicMate.ui.adapter.PopLocalListAdapter;
import com.lorvotia.MusicMate.util.UiUtils;

/**
 * The local player's queue, popped up from the bottom: the play mode (tap to change it), the
 * number of songs, a clear button and the songs (tap to play one, remove one).
 */
public class LocalListPop extends PopupWindow {
    private final Activity activity;
    private final LocalPlayList playList;
    private final PopLocalListAdapter.IPlayListListener listener;
    private final TextView tvMode;
    private final TextView tvCount;
    private final RecyclerView recyclerView;
    /**
     * May stay null; then a mode tap does nothing and the clear button only dismisses.
     */
    private IPlayListController controller;

    /** The player screen's part in the popup's header. */
    public interface IPlayListController {
        /** Moves to the next play mode and returns it. */
        PlayMode getCurrentPlayMode();

        void onClearClickListener();
    }

    public LocalListPop(Activity activity, LocalPlayList playList, PopLocalListAdapter.IPlayListListener listener) {
        // Full width and three fifths of the screen height, e.g. 1152 px of a 1920 px screen; the
        // last argument makes the popup focusable.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_local_list, null),
                ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDisplayMetrics().heightPixels * 3 / 5, true);
        this.activity = activity;
        this.playList = playList;
        this.listener = listener;
        View root = getContentView();
        tvMode = (TextView) root.findViewById(R.id.tv_play_mode);
        tvCount = (TextView) root.findViewById(R.id.tv_song_count);
        recyclerView = (RecyclerView) root.findViewById(R.id.rv_local_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new PopLocalListAdapter(activity, playList.getSongs(), new PopLocalListAdapter.IPlayListListener() {
            @Override
            public LocalSong getCurrentSong() {
                return LocalListPop.this.listener.getCurrentSong();
            }

            @Override
            public void onSongClickListener(int index, LocalSong song) {
                LocalListPop.this.listener.onSongClickListener(index, song);
            }

            @Override
            public boolean onRemoveClickListener(int index, LocalSong song) {
                // The count is redrawn whatever the removal returned, since the caller's listener
                // changes the list.
                boolean removed = LocalListPop.this.listener.onRemoveClickListener(index, song);
                showCount();
                return removed;
            }

            @Override
            public int getCurrentSongIndex() {
                return LocalListPop.this.listener.getCurrentSongIndex();
            }
        }));
        // A background drawable is set alongside outside-touchable so that taps outside dismiss
        // the popup on older Android versions too.
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.local_pop_bg)));
        setOutsideTouchable(true);
        tvMode.setOnClickListener(v -> {
            // The controller both changes the mode and returns the new one, which is what the text
            // then shows.
            if (controller != null) showMode(controller.getCurrentPlayMode());
        });
        root.findViewById(R.id.iv_clear).setOnClickListener(v -> {
            if (controller != null) controller.onClearClickListener();
            // The popup closes after a clear whether or not a controller handled it.
            dismiss();
        });
    }

    public void setListController(IPlayListController controller) {
        this.controller = controller;
    }

    /** Shows the popup at the bottom of the screen, scrolled to the playing song. */
    public void onShow() {
        showMode(playList.getPlayMode());
        showCount();
        int index = listener.getCurrentSongIndex();
        // An index outside the adapter, such as -1 when nothing is playing, leaves the scroll
        // where it is.
        if (index >= 0 && index < recyclerView.getAdapter().getItemCount()) recyclerView.scrollToPosition(index);
        // Showing on the window of an activity that is finishing can fail, so the popup is skipped
        // then.
        if (!activity.isFinishing()) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    private void showMode(PlayMode mode) {
        // SHUFFLE and SINGLE have their own text; any other mode, including null, shows the list
        // text.
        int text = mode == PlayMode.SHUFFLE ? R.string.shuffle_toast
                : mode == PlayMode.SINGLE ? R.string.single_toast : R.string.list_toast;
        tvMode.setText(text);
    }

    private void showCount() {
        // The count is read from the play list each time, so it reflects removals made through the
        // listener.
        tvCount.setText(UiUtils.getString(R.string.song_size, String.valueOf(playList.getSongs().size())));
    }
}
