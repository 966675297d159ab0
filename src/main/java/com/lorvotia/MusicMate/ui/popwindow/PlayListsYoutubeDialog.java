/*
 * Shows a bottom-anchored, full-width dialog with audio and video download rows for one YouTube
 * id. Both rows appear only when `DOWNLOAD_MODE` or `PRIORITY_SWITCH_STATUS` is on, and each row
 * is labelled "Downloaded" when that file already exists. Tapping a row requests a permission and
 * then either hands audio to `UIHelper.goDownLoadVideos` or queues a video `DownVideoBean` through
 * `AddDataUtils`. `setClickLister` must be called before the user taps, since the listener is
 * invoked without a null check.
 */
package com.lorvotia.MusicMate.ui.popwindow;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.bean.SongOperateBean;
import com.lorvotia.MusicMate.ui.adapter.ListOpAdapter;
import com.lorvotia.MusicMate.util.AddDataUtils;
import com.lorvotia.MusicMate.util.DevicesUtils;
import com.lorvotia.MusicMate.util.MusicUtils;
import com.lorvotia.MusicMate.util.PermissionUtils;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.UIHelper;

import java.util.ArrayList;

public class PlayListsYoutubeDialog extends Dialog {
    private int position;
    ArrayList<SongOperateBean> datas;
    ListView mListView;
    private ListOpAdapter mAdapter;
    private String word = "";
    private Activity context;
    String youtubeId;
    private final String title;
    /**
     * Receives the tapped row index (0 for audio, 1 for video) right after the permission request
     * is issued, before any grant.
     */
    private clickLicter clickLister;
    public interface clickLicter{
        void click(int position);
    }

    public PlayListsYoutubeDialog(Activity context, String youtubeid,String title) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        this.youtubeId = youtubeid;
        this.title = title;
        // Builds the content and the rows during construction, so they are ready before `show()`.
        setAttrs();
    }

    private void setAttrs() {
        setCancelable(true); // 可以用"返回键"取消
        setCanceledOnTouchOutside(true); // 点击外部取消
        LayoutInflater inflater = LayoutInflater.from(context);
        View myview = inflater.inflate(R.layout.playlist_youtube_dialog, null, false);
        // Has to precede `setContentView`, or Android throws when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(myview);
        initViews(myview);
    }

    private void initViews(View v) {
        mListView = (ListView) v.findViewById(R.id.user_oper_list);
        initOpterates();
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void show() {
        super.show();
        Window window = getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Applied after `super.show()` so that the live window takes the full screen width.
        layoutParams.width = DevicesUtils.getScreenWidth(context);
        window.setAttributes(layoutParams);
        // 设置显示位置
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        //数据埋点
        PointEvent.youngtunes_song_more_sh();
    }

    private void initOpterates() {
        initDatas();
    }

    /**
     * Both rows are added together or not at all, so the list is either empty or exactly audio at
     * index 0 and video at index 1.
     */
    private void initDatas() {
        datas = new ArrayList<>();
        boolean yes = SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_MODE", false);
        // A true priority switch forces the rows on even when `DOWNLOAD_MODE` is false.
        if ((boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS", false)) {
            yes = true;
        }
        String audioDownloadedLabel = "";
        String videoDownloadedLabel = "";
        // With a null id both labels stay empty, so the rows show no "Downloaded" suffix.
        if (youtubeId != null) {
            boolean getisHaveAudio = MusicUtils.getisHaveAudio(youtubeId);
            boolean getisHaveVideo = MusicUtils.getisHaveVideo(youtubeId);
            if (getisHaveAudio) {
                audioDownloadedLabel = "(" + context.getResources().getString(R.string.Downloaded) + ")";
            }
            if (getisHaveVideo) {
                videoDownloadedLabel = "(" + context.getResources().getString(R.string.Downloaded) + ")";
            }
        }
        if (yes) {
            SongOperateBean item3 = new SongOperateBean();
            item3.setResId(R.drawable.music_player1);
            item3.setText(context.getString(R.string.download));
            // Carries the suffix label shown next to the row text; it is empty when the audio file
            // is not present.
            item3.settype(audioDownloadedLabel);
            datas.add(item3);

            SongOperateBean item4 = new SongOperateBean();
            item4.setResId(R.drawable.icon_download_video_danqu_more);
            item4.setText(context.getString(R.string.download_video));
            item4.settype(videoDownloadedLabel);
            datas.add(item4);
        }
        bindDatas();
    }

    private void bindDatas() {
        mAdapter = new ListOpAdapter(context, datas);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching on position relies on the fixed order set in `initDatas`, with audio
                // first and video second.
                switch (position) {
                    case 0:
                        //权限判断
                        PermissionUtils.requestPermission(context, 2, new PermissionUtils.PermissionGrant() {
                            @Override
                            public void onPermissionGranted(int requestCode) {
                                PointEvent.search_result_cl_youtube("12", youtubeId, "", word);
                                if (youtubeId != null) {
                                    SharedPreferencesUtil.setString(App.getInstance(), "DOWN_CLICK_YOUTUBE_SOURCE", "1");
                                    UIHelper.goDownLoadVideos(context, youtubeId, title, null);
                                }
                            }
                        });
                        // The listener and the dismissal run immediately; the download itself
                        // waits for the grant callback.
                        clickLister.click(0);
                        dismiss();
                        break;
                    case 1:
                        //权限判断
                        PermissionUtils.requestPermission(context, 2, new PermissionUtils.PermissionGrant() {
                            @Override
                            public void onPermissionGranted(int requestCode) {
                                if (youtubeId != null) {
                                    SharedPreferencesUtil.setString(App.getInstance(), "DOWN_CLICK_YOUTUBE_SOURCE", "1");
                                    // Format 3 selects the video branch of `getDownVideoBean`,
                                    // producing an mp4 entry.
                                    startDownLoading(3);
                                }
                            }
                        });
                        clickLister.click(1);
                        dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void setClickLister(clickLicter clickLister) {
        this.clickLister = clickLister;
    }

    /**
     * Downloads start only if `addDataVideo` reports that the entry was added.
     */
    private void startDownLoading(int videoFormat) {
        DownVideoBean videoTest = getDownVideoBean(videoFormat);
        if (AddDataUtils.newInstance().addDataVideo(videoTest, context)) {
            AddDataUtils.newInstance().startAllDownload(context);
        }
    }

    /**
     * Format 0 marks an mp3 audio entry and format 3 an mp4 video entry; any other format gets no
     * suffix. For video, every "mp3" in the title becomes "mp4": id X with the title "song mp3"
     * gives the id "Xmp4" and the file name "song mp4". A null id returns null.
     */
    private DownVideoBean getDownVideoBean(int videoFormat) {
        DownVideoBean videoTest = new DownVideoBean();
        String audiotype = "";
        String name = title;
        if (youtubeId != null) {
            if (videoFormat == 0) {
                audiotype = "mp3";
                videoTest.setAudio(true);
            } else if (videoFormat == 3) {
                audiotype = "mp4";
                videoTest.setAudio(false);
                if (name != null && name.contains("mp3")) {
                    name = name.replace("mp3", "mp4");
                }
            }

            // The format suffix is appended so that audio and video entries for the same id get
            // different keys.
            videoTest.setYoutubeId(youtubeId + audiotype);
            if (name != null) {
                videoTest.setFileName(
                        name);
            } else {
                // A null title becomes an empty file name.
                videoTest.setFileName("");
            }

            videoTest.setIsfree(false);
            videoTest.setVideofrom(0);
            videoTest.videoFormat = videoFormat;
            return videoTest;
        }
        return null;
    }
}
