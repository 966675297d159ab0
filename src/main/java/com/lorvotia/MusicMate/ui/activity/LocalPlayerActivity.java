/*
 * Plays a local audio file or a local video in one screen: it picks how to build the play list
 * from the launching intent, then drives either the shared AudioPlayer with the spinning disc view
 * or the embedded video player. For audio, the list is turned into Music entries, written to
 * PlayerCache and the music table, and handed to initPlayer; after that, AudioPlayer callbacks
 * (onChange, onPublish, onPlayerStart, onPlayerPause) keep the seek bar, title and notification in
 * step. For video, initVideos loads one path into the video player, and its state callback moves
 * through the LocalPlayList. The isAudio flag, set while loading, decides which path every
 * control, the list popup and the mode button take. A native ad is requested on creation, and
 * track changes request a new one only after the user has closed the banner.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;

import com.facebook.CallbackManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.bean.LocalPlayList;
import com.lorvotia.MusicMate.data.bean.LocalSong;
import com.lorvotia.MusicMate.data.bean.PlayMode;
import com.lorvotia.MusicMate.data.db.LiteOrmHelper;
import com.lorvotia.MusicMate.data.event.LocalVideoLockEvent;
import com.lorvotia.MusicMate.data.event.RemoveLocalEvent;
import com.lorvotia.MusicMate.localplayer.AudioPlayer;
import com.lorvotia.MusicMate.localplayer.LocalMusic;
import com.lorvotia.MusicMate.localplayer.Music;
import com.lorvotia.MusicMate.localplayer.Notifier;
import com.lorvotia.MusicMate.localplayer.OnPlayerEventListener;
import com.lorvotia.MusicMate.localplayer.PlayModeEnum;
import com.lorvotia.MusicMate.localplayer.PlayerCache;
import com.lorvotia.MusicMate.localplayer.db.DBManager;
import com.lorvotia.MusicMate.localplayer.preference.Preferences;
import com.lorvotia.MusicMate.mvc.utils.ThreadUtil;
import com.lorvotia.MusicMate.permission.OnPerssiomison;
import com.lorvotia.MusicMate.ui.adapter.PopLocalListAdapter;
import com.lorvotia.MusicMate.ui.popwindow.LocalListPop;
import com.lorvotia.MusicMate.ui.widget.LocalDiscView;
import com.lorvotia.MusicMate.ui.widget.YoungTunesPlayer;
import com.lorvotia.MusicMate.util.FileUtils;
import com.lorvotia.MusicMate.util.GlideUtil;
import com.lorvotia.MusicMate.util.LogUtil;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.ShareUtils;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.SyncUtils;
import com.lorvotia.MusicMate.util.TimeUtils;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UiUtils;
import com.lorvotia.MusicMate.util.Utility;
import com.shapps.mintubeapp.utils.DensityUtil;
import com.shapps.mintubeapp.utils.RxBus;

import de.greenrobot.event.EventBus;

import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lombok.SneakyThrows;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts at once as the audio seek bar listener, the AudioPlayer event listener, the disc view
 * callback target and the shuffle listener. In video mode, initVideos hands the seek bar to the
 * video player instead.
 */
public class LocalPlayerActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, OnPlayerEventListener, LocalDiscView.IPlayInfo, AudioPlayer.IBaseMusicListShuffleListener {

    /**
     * Intent extra keys: PATH_LOCAL holds the file path to start with, PATH_TYPE holds the int
     * that picks the loading route in onCreate, and PATH_PLAYLIST holds the long playlist id used
     * when that type is 1.
     */
    public static final String PATH_LOCAL = "PATH_LOCAL";
    public static final String PATH_PLAYLIST = "PATH_PLAYLIST";
    public static final String PATH_TYPE = "PATH_TYPE";

    @BindView(R.id.discview)
    LocalDiscView discView;

    @BindView(R.id.video_player)
    YoungTunesPlayer videoPlayer;

    @BindView(R.id.l_iv_play_pre)
    ImageView ivPerView;
    @BindView(R.id.l_iv_play_pause)
    ImageView ivPauseView;
    @BindView(R.id.l_iv_play_next)
    ImageView ivNextView;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideoCtn;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    @BindView(R.id.fram_banner)
    RelativeLayout framBanner;

    @BindView(R.id.ll_ad_root)
    RelativeLayout rlRootAdCtn;

    @BindView(R.id.rl_ad_view)
    RelativeLayout rl_ad_view;

    @BindView(R.id.iv_play_bg)
    ImageView ivBackblur;
    @BindView(R.id.ll_native_ad)
    LinearLayout llNativeAdCtn;
    @BindView(R.id.ad_ctn_local)
    LinearLayout llAdCtn;

    @BindView(R.id.l_current)
    TextView tvCurrent;
    @BindView(R.id.l_total)
    TextView tvTotal;

    @BindView(R.id.l_bottom_seek_progress)
    SeekBar mSeekBar;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_fullscreen)
    ImageView ivFullScreen;
    @BindView(R.id.iv_play_type_local)
    ImageView ivPlayType;
    @BindView(R.id.iv_playlist_local)
    ImageView ivPlayList;

    ArrayList<File> localPaths;
    private int currentPos = 0;
    /**
     * Start path requested by the intent; when the intent gives none, each loader replaces it with
     * the last path saved under LOCAL_PLAY_POSITION.
     */
    private String path;
    /**
     * Path of the item now on screen; the share button sends this file, and playingPreOrNext
     * updates it on every track change.
     */
    private String currentPath;
    private int homeCome = 0;
    /**
     * Stays true until the user first changes the play mode, so initPlayMode only shows a toast
     * and logs an event for changes the user made, not for the first drawing of the mode icon.
     */
    boolean income = true;
    /**
     * Loading route read from PATH_TYPE: 2 uses loadLocalEvent, 3, 4 and 5 use loadLocalEventNew,
     * 0 and 1 use loadLocalMusics, and any other value, including the -1 default when the extra is
     * missing, uses loadLocalMusicsEmpty.
     */
    private int type = 0;
    private long playlistId = -1;

    /**
     * 是否正在拖拽进度
     */
    private boolean isDraggingProgress;
    /**
     * Created in onCreate on the main thread; ProgressTimerTask posts through it so that
     * Timer-thread ticks update views on the main thread.
     */
    protected Handler mHandler;
    /**
     * Static, so it is shared by every instance: a timer started by one screen is the one that
     * cancelProgressTimer on any screen cancels next.
     */
    protected static Timer UPDATE_PROGRESS_TIMER;
    ProgressTimerTask mProgressTimerTask;
    /**
     * 记录上次的进度，避免重复的刷新进度
     */
    private int mLastProgress;
    LocalListPop listPop;
    boolean isFirstShow = true;
    /**
     * Set by the previous and next buttons and by RxBus event 3; onMusicChanged acts on a NEXT or
     * LAST status only while this is set, and then clears it.
     */
    private boolean isUserDo = false;
    private View adView;

    /**
     * Shared by both modes: video moves through it with next and last and reads playingIndex,
     * while audio keeps it for the list popup. onDestroy saves it back through AppRepository.
     */
    LocalPlayList playList;
    private NativeAdLayout adParent;
    CallbackManager callbackManager;
    private NativeAd nativeAd;
    private Ad mAdInfo;
    private static final String TAG = "initBannerAd==";
    private ImageView ivShare;
    /**
     * True when the intent carried no path and the saved one was used. initPlayer then only shows
     * the track without calling addAndPlay, and initVideos keeps the saved video progress instead
     * of clearing it.
     */
    boolean isNull;
    private Subscription busSubscription;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void onCreate(Bundle savedInstanceState) {
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Translucent status bar
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        // Broadcasts the background player's close action, so that player is asked to stop before
        // this screen starts its own playback.
        sendBroadcast(new Intent("com.lorvotia.MusicMate.player.BackgroundPlayer.CLOSE"));
        // Receives the results forwarded from onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        adParent = new NativeAdLayout(this);
        adParent.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ShareUtils.redPointNetOrLocal("download", "download", false, false);

        mHandler = new Handler();
        // Shows a blurred default image first; onChange later swaps in a cover found next to the
        // playing file.
        if (ivBackblur != null) {
            GlideUtil.setImageBlur(this, ivBackblur, R.drawable.icon_lock);
        }
        localPaths = new ArrayList<>();
        // Without extras, path is null, type is -1 (the empty route below) and playlistId is 0.
        path = getIntent().getStringExtra(PATH_LOCAL);
        type = getIntent().getIntExtra(PATH_TYPE, -1);
        playlistId = getIntent().getLongExtra(PATH_PLAYLIST, 0);

        ivShare = (ImageView) findViewById(R.id.iv_share);
        // The two list-loading routes return subscriptions registered through addSubscription; the
        // synchronous routes start playback directly.
        if (type == 2) {
            addSubscription(loadLocalEvent());
        } else if (type == 0 || type == 1) {
            loadLocalMusics();
        } else if (type == 4 || type == 3 || type == 5) {
            addSubscription(loadLocalEventNew());
        } else {
            loadLocalMusicsEmpty();
        }
        toSubscribeEvents();
        ShareUtils.adjustRate(this);
        discView.setPlayInfoListener(this);
        // Lets a shuffle in AudioPlayer refresh the disc view's list through onMusicListShuffled.
        AudioPlayer.get().setListShuffleListener(this);
        // Asks for write-storage permission first; once granted, it shares the file at currentPath
        // through the system chooser with a wildcard type, and it does nothing while no item has
        // been shown.
        ivShare.setOnClickListener(view -> {
            requestWriteStorage(new OnPerssiomison() {
                @Override
                public void onSucceed(int requestCode) {
                    if (currentPath != null && !TextUtils.isEmpty(currentPath)) {
                        new Share2.Builder(LocalPlayerActivity.this)
                                .setContentType("*/*")
                                .setShareFileUri(FileUtil.getFileUri(LocalPlayerActivity.this, null, new File(currentPath)))
                                .setTitle(UiUtils.getString(R.string.share_shared))
                                .build()
                                .shareBySystem();
                    }
                }
            });


        });

        // Besides removing the banner, setting isclosetype makes the next showAD call request a
        // fresh ad.
        ivClose.setOnClickListener(view -> {
            if (framBanner != null) {
                isclosetype = true;
                rl_ad_view.removeAllViews();
                ivClose.setVisibility(View.GONE);
            }
        });
        initAd();

    }

    /**
     * Unregisters the view of any previous ad, then creates a new NativeAd with a listener and
     * starts loading at once, so nativeAd always refers to the newest request.
     */
    private void initAd() {
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }
        nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {
                ThreadUtil.runUIThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 5 * 1000);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // isclosetype and mAdInfo are set for every loaded callback, even one for an ad
                // that was replaced, before the check below drops stale results.
                isclosetype = false;
                mAdInfo = ad;
                // Ignores a load for an ad other than the current nativeAd, which happens when
                // initAd ran again while an older request was still pending.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                if (nativeAd.isAdInvalidated()) {
                    return;
                }

                showNativeAd();

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        loadNativeAd();
    }

    public void showNativeAd() {
    }

    /**
     * Needs initAd to have created nativeAd first.
     */
    public void loadNativeAd() {
        nativeAd.loadAd();
    }


    /**
     * Chooses the layout by file type. A video path gets a centered container 200dp tall with 30px
     * side margins, a hidden disc and a visible fullscreen button; any other path, or null, shows
     * the disc and hides the video.
     */
    private void changeToshow(String mUrl) {
        if (mUrl != null && Utility.getFileType(mUrl) == Utility.FileType.VIDEO) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(this, 200));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.setMargins(30, 0, 30, 0);
            rlVideoCtn.setLayoutParams(params);
            discView.setVisibility(View.INVISIBLE);
            ivFullScreen.setVisibility(View.VISIBLE);
        } else {
            // A 1x1 pixel box keeps the video view in the layout but makes it effectively
            // invisible while the disc is shown.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1, 1);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            rlVideoCtn.setLayoutParams(params);

            discView.setVisibility(View.VISIBLE);
            ivFullScreen.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads one video path and starts it. The layout switch and currentPath update come first,
     * then the player is reset, the title is set, the player is set up with the path, and playback
     * begins 100ms later through a simulated start click.
     */
    private void initVideos(String path) {
        playingPreOrNext(path);
        // 取消预览页面播放的的视频
        JZVideoPlayer.releaseAllVideos();
        String fileName = new File(path).getName();
        // Shows the name without its extension, so "clip.mp4" displays as "clip"; an empty name is
        // passed through unchanged.
        String displayName = !TextUtils.isEmpty(fileName) ? FileUtils.getFileNameNoSuffix(fileName) : fileName;
        tvName.setText(displayName + "");
        // 清除之前的进度
        if (!isNull) {
            // Skipped when isNull is set, so a video reopened from the saved path resumes where it
            // stopped instead of restarting.
            YoungTunesPlayer.clearSavedProgress(this, path);
        }
        // 设置路径跟文件名
        videoPlayer.setUp(path, 0, fileName + "");
        // The start click is delayed by 100ms, and any exception from it is only printed, so a
        // failed start leaves the screen open without playback.
        ThreadUtil.runUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    videoPlayer.startButton.performClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100 * 1);

        // Makes taps on the video surface do nothing, so the controls are driven from this
        // screen's own buttons.
        videoPlayer.textureViewContainer.setClickable(false);
//播放按钮是否显示，全屏播放按钮是否显示，返回按钮
        videoPlayer.setAllControlsVisible(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE);
        // Mirrors the video player's progress into the shared bar and labels; a position of 0
        // leaves the current-time label as it was, while the total is always rewritten.
        videoPlayer.setSeekListener(new YoungTunesPlayer.ISeekListener() {
            @Override
            public void setProgressAndText(int progress, int currentPosition, int duration) {
                mSeekBar.setProgress(progress);
                if (currentPosition != 0)
                    tvCurrent.setText(JZUtils.stringForTime(currentPosition));
                tvTotal.setText(JZUtils.stringForTime(duration));
            }

            @Override
            public void updatePlayImage(int state) {
                // Every state is posted as a LocalVideoLockEvent before the view check, so
                // subscribers hear about it even when the pause button is gone.
                RxBus.getInstance().post(new LocalVideoLockEvent(state));
                if (ivPauseView == null) {
                    return;
                }
                switch (state) {
                    case 3:
                        // 正在播放
                        ivPauseView.setSelected(true);
                        break;
                    case 0:
                        // 准备播放
                        ivPauseView.setSelected(true);
                        toPlay();
                        break;
                    case 5:
                        // 暂停
                        ivPauseView.setSelected(false);
                        toPause();
                        break;
                    case 6:
                        // 播放完毕，然后切换到下一首
                        ivPauseView.setSelected(false);
                        // nextMusic loads the following item through initVideos, which starts it
                        // with its own delayed start click.
                        nextMusic();
                        toPause();// 防止最后一首停留在播放了的状态
                        break;
                    case 7:
                        // 播放错误
                        ivPauseView.setSelected(false);
                        toPause();// 防止最后一首停留在播放了的状态
                        break;
                    default:
                        toPause();
                        ivPauseView.setSelected(false);
                        break;
                }
            }
        });

        //#### 设置进度条监听
        try {
            // In video mode the seek bar reports straight to the video player; the audio loaders
            // point it back at this activity.
            mSeekBar.setOnSeekBarChangeListener(videoPlayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JZVideoPlayer.goOnPlayOnResume();
    }

    /**
     * 开始定时任务，用于刷新进度条
     */
    public void startProgressTimer() {
        cancelProgressTimer();
        UPDATE_PROGRESS_TIMER = new Timer();
        mProgressTimerTask = new ProgressTimerTask();
        UPDATE_PROGRESS_TIMER.schedule(mProgressTimerTask, 0, 300);
    }

    /**
     * 取消定时任务
     */
    public void cancelProgressTimer() {
        if (UPDATE_PROGRESS_TIMER != null) {
            UPDATE_PROGRESS_TIMER.cancel();
        }
        if (mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
        }
    }

    @Override
    public void onMusicChanged(LocalDiscView.MusicChangedStatus status) {
        switch (status) {
            case PLAY:
                SharedPreferencesUtil.setBoolean(this, "IS_LOCAL_PLAYER_ON", true);
                break;
            case PAUSE:
                SharedPreferencesUtil.setBoolean(this, "IS_LOCAL_PLAYER_ON", false);
                break;
            case NEXT:
                ThreadUtil.runUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isUserDo) {
                            next();
                            isUserDo = false;
                        }

                    }
                }, 500);
                break;
            case LAST:
                ThreadUtil.runUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isUserDo) {
                            prev();
                            isUserDo = false;
                        }

                    }
                }, 500);
                break;
            case STOP:
                SharedPreferencesUtil.setBoolean(this, "IS_LOCAL_PLAYER_ON", false);
                break;

        }
    }

    /**
     * 播放歌曲转圈
     *
     * @param list
     * @param audioId
     */
    @Override
    public void onMusicListShuffled(List<Music> list, int audioId) {
        // Applies the shuffled list only when audioId indexes into it; with 5 entries, an audioId
        // of 5 is ignored.
        if (list != null && list.size() > 0 && list.size() > audioId) {
            discView.setMusicDataList(list, audioId);

        }

    }

    /**
     * 更新视频进度和时间
     *
     * @param progress
     * @param currentPosition
     * @param duration
     */
    public void setProgressAndText(int progress, int currentPosition, int duration) {
        // Called on the main thread by ProgressTimerTask with a percentage value for the bar; a
        // position of 0 leaves the current-time label untouched.
        Log.i(TAG, "setProgressAndText: progress=" + progress + " position=" + currentPosition + " duration=" + duration);
        mSeekBar.setProgress(progress);
        if (currentPosition != 0) {
            tvCurrent.setText(JZUtils.stringForTime(currentPosition));
        }
        tvTotal.setText(JZUtils.stringForTime(duration));
    }

    @OnClick({R.id.l_iv_play_pause, R.id.l_iv_play_pre
            , R.id.l_iv_play_next, R.id.iv_fullscreen
            , R.id.iv_close})
    public void onControlClick(View view) {
        // The second argument of each PointEvent call is 2 in audio mode and 1 in video mode.
        switch (view.getId()) {
            case R.id.l_iv_play_pause://播放暂停
                /**
                 * 播放暂停
                 */
                PointEvent.youngtunes_song_play_cl(7, isAudio ? 2 : 1);
                // In audio mode, play() toggles AudioPlayer; in video mode, the player's own start
                // button toggles it after its overlay is hidden.
                if (isAudio) {
                    play();
                } else {
                    if (videoPlayer != null) {
                        videoPlayer.dissmissControlView();
                        videoPlayer.startButton.performClick();
                    }
                }

                break;
            case R.id.l_iv_play_pre:
                /**
                 * 切换上一首歌
                 */
                isUserDo = true;
                PointEvent.youngtunes_song_play_cl(5, isAudio ? 2 : 1);
                if (isAudio) {
                    discView.last();
                } else {
                    perMusic();

                }

                break;
            case R.id.l_iv_play_next:
                /**
                 * 切换到下一首歌
                 */
                isUserDo = true;
                PointEvent.youngtunes_song_play_cl(6, isAudio ? 2 : 1);
                // Audio goes through the disc view, which reports back through onMusicChanged;
                // video loads the next play list entry at once.
                if (isAudio) {
                    discView.next();
                } else {
                    nextMusic();
                }
                break;
            case R.id.iv_close:
                // 关闭广告
                if (framBanner != null) {
                    rl_ad_view.removeAllViews();
                    ivClose.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_fullscreen:
                // 切换到视频横屏播放 ，如果有
                if (!isAudio) {
                    PointEvent.youngtunes_song_play_cl(12, 1);
                    if (videoPlayer != null) {
                        videoPlayer.fullscreenButton.performClick();
                    }
                }
                break;

        }
    }

    public void toSubscribeEvents() {
        // Handles integer events from RxBus on the main thread: 1 loads the previous video, 3
        // loads the next one and marks it as user-made, and 2 toggles video playback. Any other
        // event object is ignored.
        busSubscription = RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())// UI线程处理
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object event1) {
                        if (event1.equals(1)) {
                            perMusic();
                        } else if (event1.equals(3)) {
                            isUserDo = true;
                            nextMusic();

                        } else if (event1.equals(2)) {
                            if (videoPlayer != null) {
                                videoPlayer.dissmissControlView();
                                videoPlayer.startButton.performClick();
                            }
                        }
                    }
                })
                .subscribe(RxBus.defaultSubscriber());
    }

    @OnClick({R.id.iv_play_type_local, R.id.iv_playlist_local})
    public void onTypeAndListClick(View view) {
        switch (view.getId()) {
            case R.id.iv_play_type_local:
                // In video mode, it advances the mode stored on the play list and redraws the icon
                // with a toast; in audio mode, switchPlayMode rotates the mode saved in
                // Preferences instead.
                if (!isAudio) {
                    if (playList != null && playList.playMode != null) {
                        playList.playMode = PlayMode.switchNextMode(playList.playMode);
                        income = false;
                        initPlayMode(playList.playMode);
                    }


                } else {
                    // 切换播放模式
                    switchPlayMode();
                }

                break;
            case R.id.iv_playlist_local:
                PointEvent.youngtunes_song_play_cl(10, isAudio ? 2 : 1);
                showListPop();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isfinish is false only between onResume and the next onPause, onStop or onDestroy.
        isfinish = true;
    }

    /**
     * callbackManager.onActivityResult(requestCode, resultCode, data);
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Facebook CallbackManager created in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Returns early when the video library reports that it handled the back press itself.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    @OnClick(R.id.iv_back)
    public void onClickBack(View view) {
        PointEvent.youngtunes_song_play_cl(1, isAudio ? 2 : 1);
        finish();
    }

    /**
     * Video-only: asks the play list for its previous entry and loads it, and shows a toast when
     * no list was loaded.
     */
    private void perMusic() {
        if (playList != null) {
            LocalSong localSong = playList.last();
            initVideos(localSong.getAbsPath());
        } else {
            ToastAUtil.showToast(this, getResources().getString(R.string.nourl));
        }
    }

    /**
     * Same as perMusic in the other direction, but silent when no list exists.
     */
    private void nextMusic() {
        if (playList != null) {
            LocalSong localSong = playList.next();
            initVideos(localSong.getAbsPath());
        }

    }


    @Override
    protected void onDestroy() {
        // The play list save starts before the teardown and runs on the io scheduler; both its
        // result and any error are ignored.
        EventBus.getDefault().post("onDownLoadListBack");
        if (playList != null)
            AppRepository.getInstance().saveLocalPlayList(playList).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(saved -> { }, e -> { });
        super.onDestroy();
        isfinish = true;
        // Cleanup runs after super.onDestroy: the progress timer, the RxBus subscription, the ad
        // and the popup are released.
        cancelProgressTimer();
        if (busSubscription != null) {
            busSubscription.unsubscribe();
            busSubscription = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (listPop != null) {
            listPop.dismiss();
            listPop = null;
        }
        // Detaching the listener stops AudioPlayer from calling into this screen's views after
        // they are gone.
        AudioPlayer.get().removeOnPlayEventListener(this);
        Notifier.get().cancelAll();
        try {
            JZVideoPlayer.releaseAllVideosNew();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the value 2 under RECENT_PLAYER each time the screen comes to the front.
        SPUtil.saveData(this, "RECENT_PLAYER", 2);
        isfinish = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isfinish = true;

    }

    /**
     * Loads the list from AppRepository for path (falling back to the saved path) and picks the
     * start index by matching absolute paths. With songs a, b and c and path b, the index is 1;
     * with no match, it stays 0. A video path, or a video saved path, starts video mode; otherwise
     * audio mode starts. Errors and empty lists leave the screen without playback.
     */
    private Subscription loadLocalEvent() {
        isNull = TextUtils.isEmpty(path);
        if (isNull) {
            path = (String) SPUtil.getData(this, "LOCAL_PLAY_POSITION", "");
        }
        return AppRepository.getInstance().getLocalPlayList(path, this).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LocalPlayList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(LocalPlayList localPlayList) {
                        if (localPlayList != null && localPlayList.getSongs() != null && localPlayList.getSongs().size() > 0) {
                            playList = localPlayList;
                            int index = 0;

                            List<LocalSong> musicList = localPlayList.getSongs();

                            // path was already filled from preferences when empty, so the else
                            // branch runs only when both are empty, and then the lookup matches
                            // nothing and the index stays 0.
                            if (!TextUtils.isEmpty(path)) {
                                for (int i = 0; i < musicList.size(); i++) {
                                    if (musicList.get(i).getAbsPath().equals(path)) {
                                        index = i;
                                        break;
                                    }
                                }
                            } else {
                                currentPath = (String) SPUtil.getData(LocalPlayerActivity.this, "LOCAL_PLAY_POSITION", "");
                                for (int i = 0; i < musicList.size(); i++) {
                                    if (musicList.get(i).getAbsPath().equals(currentPath)) {
                                        index = i;
                                        break;
                                    }
                                }
                            }

                            if (musicList != null && musicList.size() > 0) {
                                LogUtil.d("=dlj=", "size2=" + musicList.size());
                                // Because && binds tighter than ||, the test reads as "path is a
                                // video, or currentPath is a video".
                                if (path != null && Utility.getFileType(path) == Utility.FileType.VIDEO || (currentPath != null && Utility.getFileType(currentPath) == Utility.FileType.VIDEO)) {
                                    isAudio = false;
                                    // Keeps currentPath on the requested file so the share button
                                    // targets it.
                                    if (path != null) currentPath = path;
                                    localPlayList.setPlayingIndex(index);
                                    LocalSong localSong = localPlayList.getSongs().get(index);
                                    initVideos(localSong.getAbsPath());
                                    initViews(localPlayList);
                                } else {
                                    isAudio = true;
                                    localPlayList.setPlayingIndex(index);
                                    /**
                                     * 先查询歌曲的基本信息
                                     */
                                    List<Music> musicList1 = SyncUtils.localSong2Musics(musicList,path);
                                    PlayerCache.get().getLocalMusicList().clear();
                                    PlayerCache.get().getLocalMusicList().addAll(musicList1);
                                    DBManager.get().getMusicDao().deleteAll();
                                    DBManager.get().getMusicDao().insertInTx(musicList1);
                                    if (!AudioPlayer.get().isPlaying()) AudioPlayer.get().init(LocalPlayerActivity.this);
                                    if (index < 0 || index > PlayerCache.get().getLocalMusicList().size()) {
                                        return;
                                    }
                                    // Registers the listener and the seek bar before initPlayer,
                                    // so the callbacks triggered by addAndPlay reach this screen.
                                    AudioPlayer.get().addOnPlayEventListener(LocalPlayerActivity.this);
                                    mSeekBar.setOnSeekBarChangeListener(LocalPlayerActivity.this);
                                    initPlayer(index);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Same flow as loadLocalEvent but built by getLocalPlayList3 with type. It also writes the
     * found index to playList.playingIndex right after the search and runs the handling while
     * holding the received list's monitor.
     */
    private Subscription loadLocalEventNew() {
        isNull = TextUtils.isEmpty(path);
        if (isNull) {
            path = (String) SPUtil.getData(this, "LOCAL_PLAY_POSITION", "");
        }
        return AppRepository.getInstance().getLocalPlayList3(path, type, this).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LocalPlayList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(LocalPlayList localPlayList) {
                        synchronized (localPlayList) {
                            if (localPlayList != null && localPlayList.getSongs() != null && localPlayList.getSongs().size() > 0) {
                                playList = localPlayList;
                                int index = 0;

                                List<LocalSong> musicList = localPlayList.getSongs();

                                if (!TextUtils.isEmpty(path)) {
                                    for (int i = 0; i < musicList.size(); i++) {
                                        if (musicList.get(i).getAbsPath().equals(path)) {
                                            index = i;
                                            break;
                                        }
                                    }
                                } else {
                                    currentPath = (String) SPUtil.getData(LocalPlayerActivity.this, "LOCAL_PLAY_POSITION", "");
                                    for (int i = 0; i < musicList.size(); i++) {
                                        if (musicList.get(i).getAbsPath().equals(currentPath)) {
                                            index = i;
                                            break;
                                        }
                                    }
                                }
                                if (playList != null) {
                                    playList.playingIndex = index;
                                }

                                if (musicList != null && musicList.size() > 0) {
                                    LogUtil.d("=dlj=", "size2=" + musicList.size());
                                    if (path != null && Utility.getFileType(path) == Utility.FileType.VIDEO || (currentPath != null && Utility.getFileType(currentPath) == Utility.FileType.VIDEO)) {
                                        isAudio = false;
                                        if (path != null) currentPath = path;
                                        localPlayList.setPlayingIndex(index);
                                        LocalSong localSong = localPlayList.getSongs().get(index);
                                        initVideos(localSong.getAbsPath());
                                        initViews(localPlayList);
                                    } else {
                                        isAudio = true;
                                        localPlayList.setPlayingIndex(index);
                                        List<com.lorvotia.MusicMate.localplayer.Music> musicList1 = SyncUtils.localSong2Musics(musicList,path);
                                        PlayerCache.get().getLocalMusicList().clear();
                                        PlayerCache.get().getLocalMusicList().addAll(musicList1);
                                        DBManager.get().getMusicDao().deleteAll();
                                        DBManager.get().getMusicDao().insertInTx(musicList1);
                                        if (!AudioPlayer.get().isPlaying())
                                            AudioPlayer.get().init(LocalPlayerActivity.this);
                                        if (index < 0 || index > PlayerCache.get().getLocalMusicList().size()) {
                                            return;
                                        }
                                        AudioPlayer.get().addOnPlayEventListener(LocalPlayerActivity.this);
                                        mSeekBar.setOnSeekBarChangeListener(LocalPlayerActivity.this);
                                        initPlayer(index);
                                    }
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Type 0 builds a one-song list straight from path, so "/x/a.mp3" becomes a single LocalSong
     * at index 0 and plays as audio. Type 1 loads the songs of playlistId instead.
     */
    private void loadLocalMusics() {
        isNull = TextUtils.isEmpty(path);
        if (isNull) {
            path = (String) SPUtil.getData(this, "LOCAL_PLAY_POSITION", "");
        }
        if (type == 0) {
            isAudio = true;
            playList = new LocalPlayList();
            List<LocalSong> localSongs = new ArrayList<>(1);
            LocalSong song = new LocalSong();
            File file = new File(path);
            song.setAbsPath(path);
            song.setFileName("" + file.getName());
            localSongs.add(song);
            playList.setSongs(localSongs);
            playList.setPlayingIndex(0);
            List<Music> musicList1 = SyncUtils.localSong2Musics(localSongs, path);
            PlayerCache.get().getLocalMusicList().clear();
            PlayerCache.get().getLocalMusicList().addAll(musicList1);
            DBManager.get().getMusicDao().deleteAll();
            DBManager.get().getMusicDao().insertInTx(musicList1);
            if (!AudioPlayer.get().isPlaying()) AudioPlayer.get().init(this);

            AudioPlayer.get().addOnPlayEventListener(this);
            mSeekBar.setOnSeekBarChangeListener(this);
            initPlayer(0);

        } else if (type == 1) {
            playPlatList(playlistId);
        }
    }

    /**
     * Finishes at once when neither the intent nor preferences give a path. Otherwise it rebuilds
     * the play list from the Music entries already in PlayerCache, without rewriting the cache or
     * the table, and starts at the entry matching path.
     */
    private void loadLocalMusicsEmpty() {
        isNull = TextUtils.isEmpty(path);
        if (isNull) {
            path = (String) SPUtil.getData(this, "LOCAL_PLAY_POSITION", "");
        }
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        isAudio = true;
        playList = new LocalPlayList();
        List<LocalSong> musicList1 = SyncUtils.musics2localSong(PlayerCache.get().getLocalMusicList());
        playList.setSongs(musicList1);
        playList.setPlayingIndex(getIndex(musicList1));

        if (!AudioPlayer.get().isPlaying()) AudioPlayer.get().init(this);

        AudioPlayer.get().addOnPlayEventListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        initPlayer(playList.playingIndex);
        discView.play();
    }

    /**
     * Becomes true when the user closes the banner; showAD requests a new ad only while it is
     * true, and onAdLoaded sets it back to false.
     */
    boolean isclosetype = false;

    /**
     * Turns the playlist's LocalMusic rows into LocalSong and then Music entries, starts at the
     * entry matching path (or 0), and replaces the cache and the music table as the other audio
     * loaders do.
     */
    public void playPlatList(long playlistId1) {
        addSubscription(AppRepository.getInstance().queryPlayListMusic(playlistId1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<LocalMusic>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<LocalMusic> localSongs) {
                        isAudio = true;
                        playList = new LocalPlayList();
                        List<LocalSong> musicList1 = SyncUtils.localMusicToLocalSong(localSongs);
                        playList.setSongs(musicList1);
                        playList.setPlayingIndex(getIndex(musicList1));
                        List<com.lorvotia.MusicMate.localplayer.Music> musicList2 = SyncUtils.localSong2Musics(musicList1,path);
                        PlayerCache.get().getLocalMusicList().clear();
                        PlayerCache.get().getLocalMusicList().addAll(musicList2);
                        DBManager.get().getMusicDao().deleteAll();
                        DBManager.get().getMusicDao().insertInTx(musicList2);
                        if (!AudioPlayer.get().isPlaying()) AudioPlayer.get().init(LocalPlayerActivity.this);

                        AudioPlayer.get().addOnPlayEventListener(LocalPlayerActivity.this);
                        mSeekBar.setOnSeekBarChangeListener(LocalPlayerActivity.this);
                        initPlayer(playList.playingIndex);

                    }
                }));

    }


    /**
     * Returns the first index whose absolute path equals path, or 0 for a null list, an empty list
     * or no match; with entries x, path and y, it returns 1.
     */
    private int getIndex(List<LocalSong> localSongs) {
        if (localSongs != null && localSongs.size() > 0) {
            for (int i = 0; i < localSongs.size(); i++) {
                if (localSongs.get(i).getAbsPath().equals(path)) {
                    LogUtil.d("dlj==index=" + i);
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Used only in video mode, to draw the mode icon from the loaded list.
     */
    private void initViews(LocalPlayList localPlayList) {
        PlayMode playMode = localPlayList.getPlayMode();
        initPlayMode(playMode);
    }

    /**
     * Icon levels are 0 for LIST, 1 for SHUFFLE and 2 for SINGLE, the same numbering the
     * Preferences value uses in showListPop. The toast and event fire only after the user has
     * changed the mode.
     */
    private void initPlayMode(PlayMode playMode) {
        if (!income) {
            PointEvent.youngtunes_song_play_cl(4, isAudio ? 2 : 1);
        }
        switch (playMode) {
            case LIST:
                ivPlayType.setImageLevel(0);
                if (!income) ToastAUtil.showToast(this, getString(R.string.list_toast));
                break;
            case SHUFFLE:
                ivPlayType.setImageLevel(1);
                if (!income) ToastAUtil.showToast(this, getString(R.string.shuffle_toast));
                break;
            case SINGLE:
                ivPlayType.setImageLevel(2);
                if (!income) ToastAUtil.showToast(this, getString(R.string.single_toast));
                break;
        }
    }


    /**
     * Re-requests an ad only after the user has closed the banner.
     */
    private void showAD() {
        if (framBanner != null && isclosetype) {
            initAd();
        }
    }

    /**
     * Every track change passes through here, from initVideos, initPlayer and onChangeImpl, so the
     * layout, currentPath and ad check stay in step.
     */
    private void playingPreOrNext(String filePath) {
        changeToshow(filePath);
        currentPath = filePath;
        showAD();
    }

    /**
     * Pausing and playing currently only trigger the ad check.
     */
    private void toPause() {
        showAD();
    }

    private void toPlay() {
        showAD();
    }

    /**
     * Builds a new popup for each opening. In audio mode, the list's playMode is first overwritten
     * from Preferences (0 LIST, 1 SHUFFLE, 2 SINGLE, anything else LIST), so the popup shows
     * AudioPlayer's mode.
     */
    private void showListPop() {
        if (playList == null) return;
        PlayMode playMode;
        switch (Preferences.getPlayMode()) {
            case 0:
                playMode = PlayMode.LIST;
                break;
            case 1:
                playMode = PlayMode.SHUFFLE;
                break;
            case 2:
                playMode = PlayMode.SINGLE;
                break;
            default:
                playMode = PlayMode.LIST;
                break;
        }
        if (isAudio) playList.playMode = playMode;


        listPop = new LocalListPop(this, playList, new PopLocalListAdapter.IPlayListListener() {
            /**
             * 获得当前播放歌曲
             *
             * @return
             */
            @Override
            public LocalSong getCurrentSong() {
                if (!isAudio) {
                    // Guards the index: with 3 songs and playingIndex 3, no song is returned.
                    if (playList == null || playList.playingIndex == -1 || playList.getSongs() == null
                            || playList.getSongs().size() <= playList.playingIndex) {

                        return null;
                    }
                    return playList.getSongs().get(playList.getPlayingIndex());
                } else {
                    // In audio mode, returns a new LocalSong holding only the path of
                    // AudioPlayer's current music, so callers can compare by path only.
                    LocalSong song1 = new LocalSong();
                    if (AudioPlayer.get().getPlayMusic() != null) {
                        song1.setAbsPath(AudioPlayer.get().getPlayMusic().getPath());
                    }
                    return song1;
                }
            }

            /**
             * 列表歌曲播放回调
             *
             * @param index
             * @param song
             */
            @Override
            public void onSongClickListener(int index, LocalSong song) {
                if (playList != null) {
                    playList.playingIndex = index;
                }
                if (!isAudio) {
                    initVideos(song.getAbsPath());
                } else {
                    // Clearing isNull makes initPlayer call addAndPlay, so a track picked from the
                    // list always starts playing.
                    isNull = false;
                    initPlayer(index);
                }
                if (listPop != null) listPop.dismiss();

            }

            /**
             * 删除歌曲
             *
             * @param index
             * @param localSong
             * @return
             */
            @Override
            public boolean onRemoveClickListener(int index, LocalSong localSong) {
                // isCurrent is worked out before removeSong changes the list, and it goes out in
                // the RemoveLocalEvent. If playingIndex still falls inside the shortened list,
                // video reloads that entry and audio deletes the same index from AudioPlayer.
                // Otherwise playback is released and the screen closes: with 1 song left and
                // playingIndex 1, the check 1 > 1 fails.
                boolean isRemove = playList.getSongs().contains(localSong);
                boolean isCurrent = false;
                if (isRemove) {
                    isCurrent = getCurrentSong() == null || getCurrentSong().getAbsPath() == null ? false : getCurrentSong().getAbsPath().equals(localSong.getAbsPath());
                    playList.removeSong(localSong);
                    RxBus.getInstance().post(new RemoveLocalEvent(localSong, index, isCurrent));
                    //更新视频播放
                    if (playList != null && playList.getSongs() != null && playList.getSongs().size() > playList.getPlayingIndex()) {
                        LocalSong localSong1 = playList.getSongs().get(playList.getPlayingIndex());
                        if (!isAudio) {
                            initVideos(localSong1.getAbsPath());
                        } else {
                            AudioPlayer.get().delete(index);
                        }
                    } else {
                        JZVideoPlayer.releaseAllVideos();
                        finish();
                    }

                }

                return isRemove;

            }

            /**
             * 获得当前播放歌曲索引
             *
             * @return
             */
            @Override
            public int getCurrentSongIndex() {
                return playList.getPlayingIndex();

            }

        });
        listPop.setAnimationStyle(R.style.mypopwindow_anim_style);

        listPop.setListController(new LocalListPop.IPlayListController() {
            @Override
            public PlayMode getCurrentPlayMode() {
                if (!isAudio) {
                    playList.playMode = PlayMode.switchNextMode(playList.playMode);
                    income = false;
                    initPlayMode(playList.playMode);
                    return playList.getPlayMode();
                } else {
                    // 切换播放模式
                    switchPlayMode();
                    PlayMode playMode;
                    switch (Preferences.getPlayMode()) {
                        case 0:
                            playMode = PlayMode.LIST;
                            break;
                        case 1:
                            playMode = PlayMode.SHUFFLE;
                            break;
                        case 2:
                            playMode = PlayMode.SINGLE;
                            break;
                        default:
                            playMode = PlayMode.LIST;
                            break;
                    }
                    return playMode;
                }

            }

            @Override
            public void onClearClickListener() {
                JZVideoPlayer.releaseAllVideos();
                finish();
            }

        });
        listPop.onShow();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_player;
    }

    /**
     * Kept in step by the lifecycle methods: false only while the screen is resumed.
     */
    boolean isfinish = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Chosen by the loaders; it stays false, meaning video, until an audio route sets it.
     */
    private boolean isAudio = false;

    /**
     * 初始化播放器
     */
    private void initPlayer(int audioId) {
        LogUtil.d("=dlj=", "initPlayer=" + audioId);

        if ((PlayerCache.get().getLocalMusicList() == null || PlayerCache.get().getLocalMusicList().size() < audioId) || audioId < 0)
            return;
        if (discView != null) {
            discView.setMusicDataList(PlayerCache.get().getLocalMusicList(), audioId);

        }
        LogUtil.d("=dlj=", "initPlayer=2");
        Music music = null;
        if (PlayerCache.get().getLocalMusicList() != null && PlayerCache.get().getLocalMusicList().size() > 0) {
            audioId = PlayerCache.get().getLocalMusicList().size() <= audioId ? 0 : audioId;
            music = PlayerCache.get().getLocalMusicList().get(audioId);
        }
        // With isNull set, only the screen is updated, so AudioPlayer keeps whatever it was doing.
        if (!isNull && music != null) {
            LogUtil.d("=dlj=", "initPlayer=3");
            AudioPlayer.get().addAndPlay(music);
        }

        if (music != null) {
            playingPreOrNext(music.getPath() + "");
            // The saved path is where the loaders start when a later intent carries no path.
            SPUtil.saveData(this, "LOCAL_PLAY_POSITION", music.getPath());
            initPlayMode();
            if (music != null) {
                onChangeImpl(music);
            } else {
                onChangeImpl(AudioPlayer.get().getPlayMusic());
            }
        }
    }

    /**
     * Uses the stored Preferences value directly as the icon level.
     */
    private void initPlayMode() {
        int mode = Preferences.getPlayMode();
        LogUtil.d("=dlj=", "play_mode=" + mode);
        ivPlayType.setImageLevel(mode);

    }


    @SneakyThrows
    private void onChangeImpl(final Music music) {
        if (music == null) {
            return;
        }
        // Matches download records whose address column equals the track path; only the first
        // match is updated, with a Replace conflict rule.
        List<DownVideoBean> downVideoBeans = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownVideoBean.class).whereEquals("address", String.valueOf(music.getPath())));
        if (downVideoBeans != null && downVideoBeans.size() > 0) {
            DownVideoBean downVideoBean = downVideoBeans.get(0);
            if (downVideoBean.isRead()) {
                downVideoBean.setRead(false);
                LiteOrmHelper.getInstance().update(downVideoBean, ConflictAlgorithm.Replace);
            }
        }


        MediaMetadataRetriever media = new MediaMetadataRetriever();
        LogUtil.d("=dlj=", "===sync=getAbsPath=" + music.getPath() + "===");
        try {
            media.setDataSource((music.getPath()));
            String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            LogUtil.d("=dlj=", "===sync=duration=" + duration + "===");
            // A missing duration makes Long.valueOf throw, and the catch leaves the earlier
            // duration in place; the retriever is released in every case.
            music.setDuration(Long.valueOf(duration));
        } catch (Exception e) {
        } finally {
            media.release();
        }
        changeToshow(music.getPath() + "");

        String title = music.getTitle() + "";
        if (title != null) {
            // Trims the extension from the last dot, so "track.mp3" shows "track" and changes the
            // disc image. A title like ".hidden", with the dot at index 0, is shown whole and
            // keeps the old image.
            int i = title.lastIndexOf(".");
            if (i > 0) {
                title = title.substring(0, i);
                tvName.setText(title + "");
                discView.changeImg((int) music.getSongId());
            } else {
                tvName.setText(title);
            }
        }


        // The bar uses the same units as getAudioPosition and getDuration, because
        // onStopTrackingTouch passes its value straight to seekTo.
        mSeekBar.setProgress((int) AudioPlayer.get().getAudioPosition());
        mSeekBar.setSecondaryProgress(0);
        mSeekBar.setMax((int) music.getDuration());

        // Resetting mLastProgress lets the next progress tick redraw the time label even when it
        // is close to 0.
        mLastProgress = 0;

        tvCurrent.setText(R.string.play_time_start);
        tvTotal.setText(TimeUtils.formatDuration(music.getDuration()));
        playingPreOrNext(music.getPath() + "");
        // The button also shows its playing state while AudioPlayer is still preparing.
        if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPreparing()) {
            ivPauseView.setSelected(true);
        } else {
            ivPauseView.setSelected(false);
        }


    }

    @Override
    public void onChange(Music music) {
        onChangeImpl(music);
        if (ivBackblur != null) {
            File file = new File(music.getPath() + "");
            if (file.exists()) {
                file = new File(file.getParent() + "/hqdefault.jpg");
                if (file.exists() && !isDestroy(this)) {
                    GlideUtil.setImageBlur(this, ivBackblur, file, R.drawable.icon_lock);
                }
            }
        }
    }

    /**
     * Returns true if the Activity is destroyed.
     */
    @SuppressLint("NewApi")
    public static boolean isDestroy(Activity activity) {
        // isDestroyed exists only from API 17, so older devices only check for null and
        // isFinishing.
        return activity == null ||
                activity.isFinishing() ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }


    @Override
    public void onPlayerStart() {
        ivPauseView.setSelected(true);
        discView.play();
        Notifier.get().updateNotification(R.drawable.ic_pause_white);
    }

    @Override
    public void onPlayerPause() {
        ivPauseView.setSelected(false);
        Notifier.get().updateNotification(R.drawable.ic_play_arrow_white);
    }

    @Override
    public void onPublish(int progress) {
        // Skips moving the bar while the user drags it, but always updates the notification
        // progress against the current music's duration.
        if (!isDraggingProgress) {
            mSeekBar.setProgress(progress);
        }
        Notifier.get().notifyProgress(progress, (int) AudioPlayer.get().getPlayMusic().getDuration());
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Secondary progress is the buffered share of the bar's max: max 200000 with 40 percent
        // gives 80000. A report of 0 is ignored.
        if (percent != 0) {
            mSeekBar.setSecondaryProgress(mSeekBar.getMax() * percent / 100);
        }
    }

    /**
     * 切换播放模式
     */
    private void switchPlayMode() {
        // Rotates the saved mode LOOP to SHUFFLE to SINGLE and back to LOOP, with a toast for
        // each, then saves it and redraws the icon.
        PlayModeEnum mode = PlayModeEnum.valueOf(Preferences.getPlayMode());
        switch (mode) {
            case LOOP:
                mode = PlayModeEnum.SHUFFLE;
                ToastAUtil.showToast(this, UiUtils.getString(R.string.shuffle_toast));
                break;
            case SHUFFLE:
                mode = PlayModeEnum.SINGLE;
                ToastAUtil.showToast(this, UiUtils.getString(R.string.single_toast));
                break;
            case SINGLE:
                mode = PlayModeEnum.LOOP;
                ToastAUtil.showToast(this, UiUtils.getString(R.string.list_toast));
                break;

        }
        Preferences.savePlayMode(mode.value());
        initPlayMode();
    }

    private void play() {
        // Reads isPlaying before calling playPause, so the disc animation and ad check follow the
        // state playPause is about to enter.
        if (AudioPlayer.get().isPlaying()) {
            /**暂停了歌曲
             */
            discView.pause();
            toPause();
        } else {
            /**
             * 开始播放了
             */
            toPlay();
            discView.play();
        }
        AudioPlayer.get().playPause();
    }

    /**
     * Called only from the delayed NEXT and LAST handling in onMusicChanged.
     */
    private void next() {
        AudioPlayer.get().next();
    }

    private void prev() {
        AudioPlayer.get().prev();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Redraws the time label only after the value has moved by at least one second (1000):
        // from a last value of 5000, 5600 is skipped and 6000 updates.
        if (seekBar == mSeekBar && Math.abs(progress - mLastProgress) >= DateUtils.SECOND_IN_MILLIS) {
            tvCurrent.setText(TimeUtils.formatDuration(progress));
            mLastProgress = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // While this is set, onPublish stops overwriting the bar the user is dragging.
        if (seekBar == mSeekBar) {
            isDraggingProgress = true;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks only when AudioPlayer is playing or paused; otherwise the bar snaps back to 0.
        if (seekBar == mSeekBar) {
            isDraggingProgress = false;
            if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPausing()) {
                int progress = seekBar.getProgress();
                AudioPlayer.get().seekTo(progress);
            } else {
                seekBar.setProgress(0);
            }
        }
    }

    @Override
    public void onMusicInfoChanged(String title, String artist) {

    }

    @Override
    public void onMusicPicChanged(String picUrl) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Runs on the Timer thread and hands each tick to mHandler. Progress is a percentage with a
     * zero duration treated as 1: position 30000 of 120000 gives 25.
     */
    public class ProgressTimerTask extends TimerTask {

        @Override
        public void run() {
            if (videoPlayer != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int position = videoPlayer.getCurrentPositionWhenPlaying();
                        int duration = videoPlayer.getDuration();
                        int progress = position * 100 / (duration == 0 ? 1 : duration);
                        setProgressAndText(progress, position, duration);
                        Log.v("ProgressTimerTask==", "onProgressUpdate " + position + "/" + duration + " [" + this.hashCode() + "] ");
                    }
                });
            }

        }
    }
}
