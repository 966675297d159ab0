package com.lorvotia.MusicMate.newplayer;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import org.schabi.newpipe.extractor.stream.VideoStream;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the toolbar's spinner with a video's streams. The player screen has no menu to show its
 * share, browser, Kodi and download actions, so their listeners are not kept.
 */
public class ActionBarHandler {
    private final Activity activity;
    private Spinner spinner;

    public interface OnActionListener {
        void onActionSelected(int selectedStreamId);
    }

    public ActionBarHandler(Activity activity) {
        this.activity = activity;
    }

    /** One spinner row a stream: its format and resolution. */
    public void setupStreamList(List<VideoStream> videoStreams, Spinner toolbarSpinner) {
        spinner = toolbarSpinner;
        List<String> labels = new ArrayList<>();
        for (VideoStream stream : videoStreams) {
            labels.add((stream.mediaFormat == null ? "" : stream.mediaFormat.name + " ") + stream.resolution);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    public int getSelectedVideoStream() {
        return spinner == null ? 0 : Math.max(0, spinner.getSelectedItemPosition());
    }

    public void setOnShareListener(OnActionListener listener) {
    }

    public void setOnOpenInBrowserListener(OnActionListener listener) {
    }

    public void setOnPlayWithKodiListener(OnActionListener listener) {
    }

    public void setOnDownloadListener(OnActionListener listener) {
    }
}
