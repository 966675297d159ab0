/*
 * Looks up the video's details from its watch page off the main thread, then lets the user queue
 * it for download. The audio button passes the id and the looked-up title to
 * UIHelper.goDownLoadVideos, and the video button builds a DownVideoBean itself and starts the
 * queue. Both buttons first go through requestWriteStorage. Both also read title, which is filled
 * only when the lookup succeeds.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.newplayer.util.ExtractorHelper;
import com.lorvotia.MusicMate.util.AddDataUtils;
import com.lorvotia.MusicMate.util.UIHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Downloads one video (extra "youtubeid"): shows its title and uploader, and queues it as audio
 * (MP3) or as video (MP4).
 */
public class DownLoadActivity extends BaseActivity {
    private String youtubeId;
    /**
     * Null until the stream lookup succeeds; both buttons pass it on as the file name.
     */
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_down_load;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar(getString(R.string.download));
        youtubeId = getIntent().getStringExtra("youtubeid");
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvInfo = findViewById(R.id.tv_infos);
        findViewById(R.id.btn_audio).setOnClickListener(v -> requestWriteStorage(code ->
                UIHelper.goDownLoadVideos(this, youtubeId, title, null)));
        findViewById(R.id.btn_video).setOnClickListener(v -> requestWriteStorage(code -> downVideo()));
        // Registered with addDisposable so the lookup belongs to this screen; a failure only shows
        // the error text and leaves the buttons as they were.
        addDisposable(ExtractorHelper.getStreamInfo(0, "https://www.youtube.com/watch?v=" + youtubeId, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    title = info.name;
                    tvTitle.setText(info.name);
                    tvInfo.setText(info.uploaderName);
                    // The buttons are enabled only here, after title has been set.
                    findViewById(R.id.btn_audio).setEnabled(true);
                    findViewById(R.id.btn_video).setEnabled(true);
                }, e -> tvInfo.setText(R.string.analysis_error)));
    }

    private void downVideo() {
        DownVideoBean bean = new DownVideoBean();
        bean.setAudio(false);
        // The stored id gets "mp4" appended, so "abc" is saved as "abcmp4" and differs from the
        // bare id.
        bean.setYoutubeId(youtubeId + "mp4");
        bean.setFileName(title);
        bean.setIsfree(false);
        bean.setVideofrom(0);
        bean.videoFormat = 3;
        // The download queue is started only when addDataVideo reports that the entry was added.
        if (AddDataUtils.newInstance().addDataVideo(bean, this)) {
            AddDataUtils.newInstance().startAllDownload(this);
        }
    }
}
