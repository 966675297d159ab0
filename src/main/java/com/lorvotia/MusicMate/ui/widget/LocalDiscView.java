/*
 * Keeps its own list of Music entries and an index into it. Each song is shown as one of three
 * disc drawables picked from its song id, on a disc that an endless 20-second animation turns.
 * Changing the selection through setMusicDataList, next or last picks the disc and reports title
 * and artist to the IPlayInfo. play, pause, stop, next and last also report a MusicChangedStatus.
 * Set the listener before the data, or the first song's info is not reported.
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
import com.lorvotia.MusicMate.localplayer.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * The local player's turning disc. It knows the queue and which song it shows, turns while
 * playing, and tells its listener when it plays, pauses, stops or moves to the next or previous
 * song.
 */
public class LocalDiscView extends FrameLayout {
    /**
     * Chosen by the remainder of the song id divided by three, so the same song always gets the
     * same disc.
     */
    private static final int[] DISCS = {R.drawable.local_disc_1, R.drawable.local_disc_2, R.drawable.local_disc_3};

    private final ImageView disc;
    private final ObjectAnimator animator;
    private final List<Music> musicList = new ArrayList<>();
    /**
     * Stays within musicList while it is non-empty, and is 0 when it is empty.
     */
    private int currentIndex;
    private IPlayInfo playInfo;

    public enum MusicChangedStatus {
        PLAY, PAUSE, NEXT, LAST, STOP
    }

    public interface IPlayInfo {
        void onMusicChanged(MusicChangedStatus status);

        void onMusicInfoChanged(String title, String artist);

        void onMusicPicChanged(String picUrl);
    }

    public LocalDiscView(Context context) {
        this(context, null);
    }

    public LocalDiscView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disc = new ImageView(context);
        disc.setImageResource(DISCS[0]);
        // The disc's side length comes from the local_disc_size dimension resource, in pixels.
        int size = getResources().getDimensionPixelSize(R.dimen.local_disc_size);
        addView(disc, new LayoutParams(size, size, Gravity.CENTER));
        animator = ObjectAnimator.ofFloat(disc, "rotation", 0, 360);
        animator.setDuration(20000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void setPlayInfoListener(IPlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    /** The queue and the index of the song shown. */
    public void setMusicDataList(List<Music> list, int index) {
        musicList.clear();
        musicList.addAll(list);
        // An out-of-range index falls back to 0, for example -1 shows the first song.
        currentIndex = index < 0 || index >= musicList.size() ? 0 : index;
        showCurrent();
    }

    /** Shows the disc picture picked by the number (the song's id). */
    public void changeImg(int id) {
        // Math.abs keeps a negative remainder in range. For example, id -4 gives -4 % 3 = -1 and
        // then 1, and id 7 gives 1.
        disc.setImageResource(DISCS[Math.abs(id % DISCS.length)]);
    }

    public void play() {
        // A paused animation resumes at its angle. It starts from 0 only when it has never run or
        // was cancelled. PLAY is reported either way.
        if (animator.isPaused()) animator.resume(); else if (!animator.isStarted()) animator.start();
        notifyStatus(MusicChangedStatus.PLAY);
    }

    public void pause() {
        animator.pause();
        notifyStatus(MusicChangedStatus.PAUSE);
    }

    public void stop() {
        // cancel leaves the disc at its last angle, so the rotation is set back to 0.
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
        if (musicList.isEmpty()) return;
        // Adding the size before the modulo keeps the index non-negative. For example, with 3
        // songs, 0 with step -1 gives (0-1+3)%3 = 2.
        currentIndex = (currentIndex + step + musicList.size()) % musicList.size();
        disc.setRotation(0);
        showCurrent();
        notifyStatus(status);
    }

    private void showCurrent() {
        if (musicList.isEmpty()) return;
        Music music = musicList.get(currentIndex);
        // The long id is cast to int, which keeps its low 32 bits, before the disc is picked.
        changeImg((int) music.getSongId());
        if (playInfo != null) playInfo.onMusicInfoChanged(music.getTitle(), music.getArtist());
    }

    private void notifyStatus(MusicChangedStatus status) {
        if (playInfo != null) playInfo.onMusicChanged(status);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops the endless animation once the view leaves the screen.
        animator.cancel();
        super.onDetachedFromWindow();
    }
}
