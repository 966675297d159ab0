/*
 * Bottom dialog offering download rows for one song: an audio row always, plus a video row when
 * MusicType is true or no YouTube id is given. The constructor inflates the layout, builds the row
 * list and binds it to a ListOpAdapter, so the rows exist before show() sizes the window to full
 * screen width and pins it to the bottom. Each row tap asks for permission with request code 2,
 * tells the optional clickLicter the row position and dismisses at once, while the download work
 * runs inside the permission callback. The "(Downloaded)" suffixes come from MusicUtils lookups on
 * the YouTube id.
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
import com.lorvotia.MusicMate.mvc.apptools.admopub.AdInterstitialTool;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueueItem;
import com.lorvotia.MusicMate.ui.adapter.ListOpAdapter;
import com.lorvotia.MusicMate.util.AddDataUtils;
import com.lorvotia.MusicMate.util.DevicesUtils;
import com.lorvotia.MusicMate.util.DownStreamUtils;
import com.lorvotia.MusicMate.util.MusicUtils;
import com.lorvotia.MusicMate.util.PermissionUtils;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UIHelper;

import java.util.ArrayList;

/**
 * 歌曲下载选项的dialog（音频、视频）
 */

public class PlayListsYoutubeDialog2 extends Dialog {
    /**
     * Kept as an Activity because PermissionUtils.requestPermission, the ad helper and the
     * navigation helper are all called with it from the click callbacks.
     */
    private Activity context;

    /**
     * Optional; told the tapped row position just before the dialog dismisses, without waiting for
     * the permission result.
     */
    private clickLicter clickLister;


    private ListOpAdapter mAdapter;
    ListView mListView;
    /**
     * Row models in display order: index 0 is always the audio row and index 1 the video row when
     * present, which is what the switch in bindDatas relies on.
     */
    ArrayList<SongOperateBean> datas;


    String youtubeId;
    String title;
    private final PlayQueueItem playQueueItem;
    /**
     * Chooses the row-0 flow (false: stream download of playQueueItem, true: open the video
     * download screen) and whether the video row is added.
     */
    private boolean MusicType;
    private String posterurl;
    private int position;


    public PlayListsYoutubeDialog2(Activity context, String youtube, String title, PlayQueueItem playQueueItem, boolean MusicType, String posterUrl) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        this.youtubeId = youtube;
        this.title = title;
        this.MusicType = MusicType;
        this.playQueueItem = playQueueItem;
        this.posterurl = posterUrl;
        // The whole view and row list are built inside the constructor, so the dialog is fully
        // populated before any caller can show it.
        setAttrs();
    }


    private String word = "";

    /**
     * 初始化基础参数
     */
    private void setAttrs() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.playlist_youtube_dialog, null, false);
        // 去掉Dialog默认的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The no-title feature request above has to come before setContentView, since window
        // features cannot be requested once content is added.
        setContentView(view);
        initViews(view);
    }

    private void initViews(View view) {
        mListView = (ListView) view.findViewById(R.id.user_oper_list);
        initOpterates();
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public void show() {
        // super.show() runs first so the attributes set below apply to the window that now exists;
        // the width becomes the screen width in pixels from DevicesUtils.
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DevicesUtils.getScreenWidth(context);
        dialogWindow.setAttributes(lp);
        //设置窗口的显示位置（底部居中）
        dialogWindow.setGravity(Gravity.CENTER | Gravity.BOTTOM);

        // Logs a display event on every call to show().
        PointEvent.youngtunes_song_more_sh();
    }

    private void initOpterates() {
        initDatas();
    }

    private void initDatas() {
        datas = new ArrayList<>();
        // Empty labels mean no suffix; they stay empty when youtubeId is null, since the
        // downloaded checks need an id.
        String audioDownloadedLabel = "";
        String videoDownloadedLabel = "";
        if (youtubeId != null) {
            boolean getisHaveAudio = MusicUtils.getisHaveAudio(youtubeId);
            boolean getisHaveVideo = MusicUtils.getisHaveVideo(youtubeId);
            if (getisHaveAudio) {
                // The two lookups are independent, so a song with both files saved shows
                // "(Downloaded)" on both rows.
                audioDownloadedLabel = "(" + context.getResources().getString(R.string.Downloaded) + ")";
            }
            if (getisHaveVideo) {
                videoDownloadedLabel = "(" + context.getResources().getString(R.string.Downloaded) + ")";
            }
        }
        {
            SongOperateBean bean = new SongOperateBean();
            bean.setResId(R.drawable.music_player1);
            bean.setText(context.getString(R.string.download));
            bean.settype(audioDownloadedLabel);
            datas.add(bean);
        }
        // add video download
        if (MusicType || youtubeId == null) {
            SongOperateBean bean = new SongOperateBean();
            bean.setResId(R.drawable.icon_download_video_danqu_more);
            bean.setText(context.getString(R.string.download_video));
            bean.settype(videoDownloadedLabel);
            datas.add(bean);
        }
        bindDatas();
    }

    private void bindDatas() {
        mAdapter = new ListOpAdapter(context, datas);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (position) {
                    case 0:
                        PermissionUtils.requestPermission(context, 2, new PermissionUtils.PermissionGrant() {
                            @Override
                            public void onPermissionGranted(int requestCode) {
                                // When MusicType is false the download goes through
                                // DownStreamUtils keyed on the queue item's URL, passed both as
                                // URL and as key, so this branch needs a non-null playQueueItem.
                                if (!MusicType) {

                                    AdInterstitialTool.getInstance().showAd(context, null);

                                    // An existing task for the same URL and title only raises the
                                    // "already downloaded" toast, so a repeated tap does not queue
                                    // a second stream download.
                                    boolean downloadTaskInList = DownStreamUtils.getInstance().getDownLoadIsHave(playQueueItem.getUrl(), playQueueItem.getTitle(), playQueueItem.getUrl());

                                    if (downloadTaskInList) {
                                        ToastAUtil.showToast(context, context.getResources().getString(R.string.already_downed));
                                    } else {
                                        DownStreamUtils.getInstance().setupActionBarPodcastHandler(playQueueItem.getUrl(), playQueueItem.getTitle(), posterurl, playQueueItem.getUrl());
                                    }
                                } else {
                                    AdInterstitialTool.getInstance().showAd(context, null);
                                    if (youtubeId != null) {
                                        // Records "1" under DOWN_CLICK_YOUTUBE_SOURCE;
                                        // VideoDownloadPop reads this key, defaulting to "0", when
                                        // logging its download click.
                                        SharedPreferencesUtil.setString(App.getInstance(), "DOWN_CLICK_YOUTUBE_SOURCE", "1");
                                        UIHelper.goDownLoadVideos(context, youtubeId, title, null);

                                    }
                                }
                            }
                        });
                        // These run right after the permission request is made, so the listener is
                        // told and the dialog closes regardless of the result; the grant callback
                        // only uses fields and the Activity, not the dialog's views.
                        if (clickLister != null) {

                            clickLister.click(position);
                        }
                        dismiss();
                        break;
                    case 1:

                        PermissionUtils.requestPermission(context, 2, new PermissionUtils.PermissionGrant() {
                            @Override
                            public void onPermissionGranted(int requestCode) {

                                AdInterstitialTool.getInstance().showAd(context, null);

                                if (youtubeId != null) {
                                    SharedPreferencesUtil.setString(App.getInstance(), "DOWN_CLICK_YOUTUBE_SOURCE", "1");
                                    // Format 3 builds an mp4 record in getDownVideoBean.
                                    startDownLoading(3);
                                }
                            }
                        });
                        if (clickLister != null) {
                            clickLister.click(position);
                        }

                        dismiss();
                        break;

                }
            }
        });
    }


    /**
     * Calls startAllDownload only when addDataVideo returns true for the new record; it is only
     * reached with a non-null youtubeId, so the record is never null here.
     */
    private void startDownLoading(int i) {
        DownVideoBean downVideoBean = getDownVideoBean(i);
        if (AddDataUtils.newInstance().addDataVideo(downVideoBean, context)) {
            AddDataUtils.newInstance().startAllDownload(context);
        }
    }


    /**
     * Builds the record for format 0 (mp3, audio) or 3 (mp4, video) and returns null when
     * youtubeId is null. The stored id is the YouTube id plus the format, e.g. "abc" with format 3
     * gives "abcmp4", which keeps the audio and video records of one song apart.
     */
    private DownVideoBean getDownVideoBean(int formatFinal) {
        DownVideoBean downVideoBean = new DownVideoBean();
        String formatName = "";
        String name = this.title;
        if (youtubeId != null) {
            if (formatFinal == 0) {
                formatName = "mp3";
                downVideoBean.setAudio(true);

            } else if (formatFinal == 3) {
                formatName = "mp4";
                downVideoBean.setAudio(false);
                String replace;
                // For video every "mp3" in the title becomes "mp4", so "Song mp3" is saved as
                // "Song mp4".
                if (name != null && name.contains("mp3")) {
                    replace = name.replace("mp3", "mp4");
                    name = replace;
                }
            }
            downVideoBean.setYoutubeId(youtubeId + formatName);
            if (name != null) {
                downVideoBean.setFileName(name);
            } else {
                downVideoBean.setFileName(this.title);
            }

            downVideoBean.setIsfree(false);
            downVideoBean.setVideofrom(0);
            // Any other format number leaves formatName empty and setAudio uncalled, so the id is
            // stored without a suffix.
            downVideoBean.videoFormat = formatFinal;

            return downVideoBean;
        }

        return null;
    }


    public void setClickLister(clickLicter clickLister) {
        this.clickLister = clickLister;
    }

    public interface clickLicter {
        void click(int position);

    }
}
