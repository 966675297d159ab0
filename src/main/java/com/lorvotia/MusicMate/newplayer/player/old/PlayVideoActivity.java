/*
 * Makes a VideoView the whole screen and looks up the video's stream info on an io thread. Back on
 * the main thread it plays the first of the video's streams with sound, sorted highest resolution
 * first, from the start position. An empty stream list or a failed lookup shows a message and
 * closes the screen. onDestroy disposes the lookup and stops playback.
 */
package com.lorvotia.MusicMate.newplayer.player.old;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.newplayer.util.ExtractorHelper;
import com.lorvotia.MusicMate.newplayer.util.ListHelper;
import com.lorvotia.MusicMate.util.ToastAUtil;

import org.schabi.newpipe.extractor.stream.VideoStream;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Plays a YouTube video (extra video_id) full screen with the platform's VideoView, in its best
 * stream with sound, from start_position (ms); video_title is the screen's title.
 */
public class PlayVideoActivity extends AppCompatActivity {
    private VideoView videoView;
    private Disposable loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        setTitle(getIntent().getStringExtra("video_title"));
        videoView.setMediaController(new MediaController(this));
        // The position is read as a long and cut to an int, in milliseconds as VideoView.seekTo
        // takes it.
        final int start = (int) getIntent().getLongExtra("start_position", 0L);
        loader = ExtractorHelper.getStreamInfo(0, "https://www.youtube.com/watch?v=" + getIntent().getStringExtra("video_id"), false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // Video-only streams are passed as null, so only streams with sound are
                    // candidates; the list is sorted descending, so index 0 has the highest
                    // resolution.
                    List<VideoStream> streams = ListHelper.getSortedStreamVideosList(this, info.getVideoStreams(), null, false);
                    if (streams.isEmpty()) {
                        fail();
                        return;
                    }
                    videoView.setVideoURI(Uri.parse(streams.get(0).url));
                    videoView.seekTo(start);
                    videoView.start();
                }, error -> fail());
    }

    private void fail() {
        ToastAUtil.showToast(this, getString(R.string.nourl));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposing keeps a lookup that is still running from calling back into the closed screen.
        loader.dispose();
        videoView.stopPlayback();
        super.onDestroy();
    }
}
