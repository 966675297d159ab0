package com.lorvotia.MusicMate.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * The local player's video view. Tells its screen each state change (0 ready, 1 preparing,
 * 3 playing, 5 paused, 6 finished, 7 error) and the progress while it plays, so the screen's own
 * buttons and seek bar follow the video.
 */
public class YoungTunesPlayer extends JZVideoPlayerStandard {
    private ISeekListener seekListener;

    public interface ISeekListener {
        /** progress in percent, times in milliseconds. */
        void setProgressAndText(int progress, int currentPosition, int duration);

        void updatePlayImage(int state);
    }

    public YoungTunesPlayer(Context context) {
        super(context);
    }

    public YoungTunesPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekListener(ISeekListener seekListener) {
        this.seekListener = seekListener;
    }

    @Override
    public void setState(int state) {
        super.setState(state);
        if (seekListener != null) seekListener.updatePlayImage(state);
    }

    @Override
    public void setProgressAndText(int progress, long position, long duration) {
        super.setProgressAndText(progress, position, duration);
        if (seekListener != null) seekListener.setProgressAndText(progress, (int) position, (int) duration);
    }
}
