/*
 * Keeps its own list of PlayQueueItem entries and an index into it. The current entry's thumbnail
 * is shown through GlideUtil on a 240dp disc that an endless 20-second animation turns. Changing
 * the selection through setMusicDataList, selectOnePlay, next or last loads the new cover and
 * reports title, uploader and thumbnail URL to the IPlayInfo. Of these, only next and last,
 * together with play, pause and stop, also report a MusicChangedStatus. The listener should be set
 * before data arrives, or the first song's info is not reported.
 */
package com.lorvotia.MusicMate.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueueItem;
import com.lorvotia.MusicMate.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The background player's turning cover. It knows the queue and which song it shows, turns while
 * playing, and tells its listener when it plays, pauses, stops or moves to the next or previous
 * song, and which title and picture it now shows.
 */
public class DiscView extends FrameLayout {
    private final ImageView disc;
    private final ObjectAnimator animator;
    private final List<PlayQueueItem> items = new ArrayList<>();
    /**
     * Stays within items while items is non-empty, and is 0 when it is empty.
     */
    private int currentIndex;
    private IPlayInfo playInfo;

    public enum MusicChangedStatus {
        PLAY, PAUSE, NEXT, LAST, STOP
    }

    public interface IPlayInfo {
        void onMusicChanged(MusicChangedStatus musicChangedStatus);

        void onMusicInfoChanged(String musicName, String artist);

        void onMusicPicChanged(String musicPicUrl);
    }

    public DiscView(Context context) {
        this(context, null);
    }

    public DiscView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disc = new ImageView(context);
        disc.setImageResource(R.drawable.ic_disc_default);
        // 240dp in pixels, for example 720 px at density 3.0.
        int size = (int) (240 * getResources().getDisplayMetrics().density);
        addView(disc, new LayoutParams(size, size, Gravity.CENTER));
        // One full turn every 20000 ms, at a constant speed because of the linear interpolator. It
        // repeats until cancel.
        animator = ObjectAnimator.ofFloat(disc, "rotation", 0, 360);
        animator.setDuration(20000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void setPlayInfoListener(IPlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    /** The queue and the index of the song shown. */
    public void setMusicDataList(List<PlayQueueItem> list, int index) {
        items.clear();
        items.addAll(list);
        // An out-of-range index falls back to 0, for example index 7 on a 5-item list shows item
        // 0.
        currentIndex = index < 0 || index >= items.size() ? 0 : index;
        showCurrent();
    }

    public void selectOnePlay(PlayQueueItem item) {
        // indexOf compares with equals. An item not in the queue gives -1, which the other
        // overload ignores.
        selectOnePlay(items.indexOf(item));
    }

    /** Shows the song at index; an index out of range changes nothing. */
    public void selectOnePlay(int index) {
        // Choosing the song already shown changes nothing, so the rotation is kept and no info
        // callbacks fire.
        if (index < 0 || index >= items.size() || index == currentIndex) return;
        currentIndex = index;
        // Only the title and picture are reported here, not a MusicChangedStatus.
        disc.setRotation(0);
        showCurrent();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void play() {
        // A paused animation resumes at its angle. It starts from 0 only when it has never run or
        // was cancelled. PLAY is reported even if the disc was already turning.
        if (animator.isPaused()) animator.resume(); else if (!animator.isStarted()) animator.start();
        notifyStatus(MusicChangedStatus.PLAY);
    }

    public void pause() {
        animator.pause();
        notifyStatus(MusicChangedStatus.PAUSE);
    }

    public void playOrPause() {
        // A disc that is paused or stopped starts turning. One that is turning pauses.
        if (animator.isRunning() && !animator.isPaused()) pause(); else play();
    }

    public void stop() {
        // cancel leaves the disc at whatever angle it had reached, so the rotation is set back to
        // 0.
        animator.cancel();
        disc.setRotation(0);
        notifyStatus(MusicChangedStatus.STOP);
    }

    public void next() {
        move(1, MusicChangedStatus.NEXT);
    }

    public void last() {
        move(-1, MusicChangedStatus.LAST);
    }

    private void move(int step, MusicChangedStatus status) {
        if (items.isEmpty()) return;
        // Adding the size before the modulo keeps the index non-negative and wraps both ways. For
        // example, with 4 items, 0 with step -1 gives (0-1+4)%4 = 3, and 3 with step +1 gives 0.
        currentIndex = (currentIndex + step + items.size()) % items.size();
        disc.setRotation(0);
        showCurrent();
        notifyStatus(status);
    }

    private void showCurrent() {
        if (items.isEmpty()) return;
        PlayQueueItem item = items.get(currentIndex);
        // The default disc drawable is also passed to GlideUtil along with the thumbnail URL.
        GlideUtil.setCircleImage(getContext(), disc, item.getThumbnailUrl(), R.drawable.ic_disc_default);
        if (playInfo != null) {
            playInfo.onMusicInfoChanged(item.getTitle(), item.getUploader());
            playInfo.onMusicPicChanged(item.getThumbnailUrl());
        }
    }

    private void notifyStatus(MusicChangedStatus status) {
        if (playInfo != null) playInfo.onMusicChanged(status);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops the endless animation from running on a view that is off
        // screen.
        animator.cancel();
        super.onDetachedFromWindow();
    }
}
