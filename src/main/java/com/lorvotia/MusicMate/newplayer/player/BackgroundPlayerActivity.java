/*
 * Shows and controls playback for a bound background player service, with a spinning disc view, a
 * queue list, lyrics, ads and download and favorite actions. onCreate stops the in-app local audio
 * player, takes the shared DataSource.playList, binds views and restores the audio or video mode
 * from preferences. Service callbacks such as onMetadataUpdate and onStateChanged update the disc
 * view, and the disc view reports swipes back through the IPlayInfo methods, which select the
 * matching queue stream. Preference keys like MUSIC_TYPE, MUSIC_TYPE2, DOWNLOAD_MODE and
 * PLAY_BACK_CHOOSE carry state between launches and other screens. Network calls run on the io
 * scheduler and deliver on the main thread, and nearly every user action is logged through
 * pointEvent.
 */
package com.lorvotia.MusicMate.newplayer.player;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.facebook.CallbackManager;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.data.DataHolder;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.CloudPlayListBean;
import com.lorvotia.MusicMate.data.bean.CommonBeans;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.bean.FavStatusBean;
import com.lorvotia.MusicMate.data.bean.GeniusBean;
import com.lorvotia.MusicMate.data.bean.LrcBean;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.data.bean.SwitchBean;
import com.lorvotia.MusicMate.data.db.LiteOrmHelper;
import com.lorvotia.MusicMate.data.event.ICallback;
import com.lorvotia.MusicMate.data.event.VotEvent;
import com.lorvotia.MusicMate.data.newnet.ApiCallback;
import com.lorvotia.MusicMate.data.newnet.ApiCallback2;
import com.lorvotia.MusicMate.data.newnet.BaseResponse;
import com.lorvotia.MusicMate.data.newnet.RequestSources;
import com.lorvotia.MusicMate.localplayer.AudioPlayer;
import com.lorvotia.MusicMate.localplayer.Notifier;
import com.lorvotia.MusicMate.mvc.apptools.admopub.AdNativeSingleTool;
import com.lorvotia.MusicMate.mvc.utils.ThreadUtil;
import com.lorvotia.MusicMate.mvc.utils.ToastUtil;
import com.lorvotia.MusicMate.newplayer.ActionBarHandler;
import com.lorvotia.MusicMate.newplayer.player.old.PlayVideoActivity;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueueItem;
import com.lorvotia.MusicMate.newplayer.util.ListHelper;
import com.lorvotia.MusicMate.permission.OnPerssiomison;
import com.lorvotia.MusicMate.ui.activity.MainActivity;
import com.lorvotia.MusicMate.ui.adapter.PlayerCircleAdapter;
import com.lorvotia.MusicMate.ui.dialogs.PlayerMoreNewDialog;
import com.lorvotia.MusicMate.ui.dialogs.ProgressDialogs;
import com.lorvotia.MusicMate.ui.dialogs.ShareDialog;
import com.lorvotia.MusicMate.ui.popwindow.PlayListsYoutubeDialog2;
import com.lorvotia.MusicMate.ui.widget.DiscView;
import com.lorvotia.MusicMate.util.AddDataUtils;
import com.lorvotia.MusicMate.util.D;
import com.lorvotia.MusicMate.util.DialogUtil;
import com.lorvotia.MusicMate.util.GlideUtil;
import com.lorvotia.MusicMate.util.LogUtil;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.ShareUtils;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.lorvotia.MusicMate.util.UIHelper;
import com.lorvotia.MusicMate.util.UiUtils;
import com.shapps.mintubeapp.event.RecentChangeEvent;
import com.shapps.mintubeapp.utils.RxBus;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Subscriber;
import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * ViewPager page callbacks turn a page selection into a forward or backward button click.
 * DiscView.IPlayInfo lets the disc view report picture, info and track changes back to this
 * activity.
 */
public final class BackgroundPlayerActivity extends ServicePlayerActivity implements ViewPager.OnPageChangeListener, DiscView.IPlayInfo {

    ImageView ivClose;
    PlayerCircleAdapter adapter;
    View function;
    /**
     * Built from the runtime class's simple name. getTag returns it and the log lines here use it.
     */
    private String TAG = getClass().getSimpleName();
    private RelativeLayout search_right_download;
    private TextView tv_search_num;
    /**
     * Points at the shared DataSource.playList. onNewIntent and getSupportActionTitle read it
     * again, so it follows whatever list was set there most recently.
     */
    PlayList playList;
    View dot2;
    RelativeLayout ll_down;
    RelativeLayout rlRootAdCtn;
    RelativeLayout rlClose;
    View down_dot;

    private ArrayList<VideoStream> sortedStreamVideosList;
    private ActionBarHandler actionBarHandler;
    private boolean isLogin = false;
    private Spinner spinnerToolbar;

    private boolean oldVis = false;

    private ImageButton mIvMore;
    /**
     * The MAIN_COME_FROM extra, default 4. Every analytics call sends it as a string, together
     * with source1, playlistid and type.
     */
    int source = 0;
    /**
     * The user's first cloud playlist after sorting, used as the favorites target. It stays null
     * until getFavPlayListId fills it, and that fill re-enters userSongFavOperation.
     */
    private CloudPlayListBean.DataBean.PlaylistsBean favPlayList;
    /**
     * Makes only the first successful native ad load display the ad directly. After that, ads are
     * shown by playback actions that call showAD.
     */
    private boolean isFirstHadShow = false;
    /**
     * The item last passed to onMetadataUpdate. It is null until the first update, so the lyrics,
     * share and analytics paths check it or fall back to empty values.
     */
    private PlayQueueItem currentInfo;
    /**
     * Records how lyrics were last shown: -1 not yet, 1 as text in tvLrc, 2 by opening a web page.
     * Only 1 lets switchShowLrcAndFilm reuse the text it already has.
     */
    private int lrcType = -1;
    /**
     * oldYtbId and oldSongName store the id and title captured when the last lyrics request
     * finished. They act as the cache key for showing that text again without a new request.
     */
    private String oldYtbId = "";
    private String oldSongName = "";
    private int count = 0;
    boolean backFinish = false;
    public static boolean isShowBackgroundPlayerActivity;
    private PlayerMoreNewDialog playerMoreNewDialog;
    private ObjectAnimator discAnimation;
    private ObjectAnimator needleAnimation;
    private RelativeLayout rootAnimation;
    private View adView;
    CallbackManager callbackManager;
    private Ad mAdInfo;
    /**
     * The MUSIC_TYPE preference as last read: 1 means video mode and 0 means audio mode.
     * pointEvent and showVideoPoster read it again, so this copy can be stale.
     */
    private int music_type;
    /**
     * The MUSIC_TYPE2 preference, default true. When it is false the audio/video toggle is
     * disabled, audio mode is forced, the download area is hidden, and non-YouTube downloads open
     * the playlist dialog instead.
     */
    private boolean music_type2;
    NativeAppInstallAd nativeAppInstallAd;
    NativeContentAd nativeContentAd;
    private int page_type;
    private String playlistid;
    private String search_keyword;
    private int source1;
    ImageButton tvDown;
    TextView tvLrc;
    ImageButton tvPlayer;
    ImageView iv_close_lrc;
    RelativeLayout rl_film_ctn;
    /**
     * The id that getDownVideoBean turns into a download key. showDownBtn and the more-menu "24"
     * action set it before any download starts.
     */
    String youtubeId = "";
    private boolean isBind = false;
    /**
     * Set to true once the user closes the banner ad with ivClose.
     */
    boolean isclosetype = false;

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops the in-app local audio player and removes its notifications, so that player and
        // the service do not both play.
        AudioPlayer.get().stopPlayer();
        Notifier.get().cancelAll();
        // Login state from the app cache, default false. Logged-out users get local playlist
        // dialogs; logged-in users get the server favorite calls.
        isLogin = (boolean) App.mACache.get("IS_LOGIN", false);
        // This Facebook CallbackManager is shared with the share and more dialogs.
        // onActivityResult feeds results back to it.
        callbackManager = CallbackManager.Factory.create();
        playList = DataSource.playList;
        // With no current song there is nothing to display, so setup stops before any view is
        // bound or listener attached.
        if (playList == null || playList.getCurrentSong() == null) {
            return;
        }
        currentInfo = null;
        // Intent extras with their defaults: MAIN_COME_FROM 4, MAIN_COME_FROM2 0, page type 0,
        // TYPE 0. They are only forwarded to analytics in pointEvent and showDownBtn.
        source = getIntent().getIntExtra("MAIN_COME_FROM", 4);
        source1 = getIntent().getIntExtra("MAIN_COME_FROM2", 0);
        playlistid = getIntent().getStringExtra("MAIN_COME_PLAYLIST_ID");
        page_type = getIntent().getIntExtra("MAIN_COME_PAGE_TYPE", 0);
        search_keyword = DataHolder.getInstance().getSearchWord();
        type = getIntent().getIntExtra("TYPE", 0);
        // Releases any embedded JZ video player, so video started on another screen stops before
        // this player takes over.
        JZVideoPlayer.releaseAllVideos();
        rootAnimation = (RelativeLayout) findViewById(R.id.main_content);
        tvLrc = (TextView) findViewById(R.id.tv_lrc);
        function = findViewById(R.id.center2);
        iv_close_lrc = (ImageView) findViewById(R.id.iv_close_lrc);
        // ScrollingMovementMethod lets long lyrics scroll inside the TextView itself, with no
        // ScrollView wrapper.
        tvLrc.setMovementMethod(ScrollingMovementMethod.getInstance());
        rl_film_ctn = (RelativeLayout) findViewById(R.id.rl_film_ctn);
        tvDown = (ImageButton) findViewById(R.id.tv_down);
        ll_down = (RelativeLayout) findViewById(R.id.ll_down);
        down_dot = findViewById(R.id.down_dot);
        ll_ad_view = (LinearLayout) findViewById(R.id.ll_ad_view);
        // The native ad layout is built in code and set to fill its parent.
        adParent = new NativeAdLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        adParent.setLayoutParams(layoutParams);
        tvPlayer = (ImageButton) findViewById(R.id.tv_player);
        // Stores the speed button in the superclass field. The type checks here and in
        // onMetadataUpdate and onMusicPicChanged change its visibility through that field.
        super.playbackSpeedButton = (ImageButton) findViewById(R.id.control_playback_speed);
        mAdCtn = (LinearLayout) findViewById(R.id.ll_new_ad_ctn);
        search_right_download = (RelativeLayout) findViewById(R.id.search_right_download);
        tv_search_num = (TextView) findViewById(R.id.tv_search_num);
        dot2 = findViewById(R.id.v_dot2);
        switchShowDot2();
        rlRootAdCtn = (RelativeLayout) findViewById(R.id.ll_ad_root);
        rlClose = (RelativeLayout) findViewById(R.id.rl_close);
        framBanner = (RelativeLayout) findViewById(R.id.fram_banner);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        // Closing the ad empties the ad container and hides the close icon. isclosetype then
        // records that the user dismissed it.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (framBanner != null) {
                    isclosetype = true;
                    ll_ad_view.removeAllViews();
                    ivClose.setVisibility(View.GONE);
                }
            }
        });
        // Shows the red dot on the download button until DOWN_CLICK_BEFORE is set by the first
        // download tap.
        loadDownclickBefore();
        mDisc = (DiscView) findViewById(R.id.discview);
        mDisc.setPlayInfoListener(this);
        mIvMore = (ImageButton) findViewById(R.id.tv_more);
        // Badge with the number of pending download tasks, hidden at zero.
        // DownloadBroadCastReceiver lowers it as downloads finish.
        if (DataHolder.getInstance().getTaskDownSize() == 0) {
            tv_search_num.setVisibility(View.GONE);
        } else {
            tv_search_num.setVisibility(View.VISIBLE);
            tv_search_num.setText("" + DataHolder.getInstance().getTaskDownSize());
        }

        search_right_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.goLocalMVDownload(BackgroundPlayerActivity.this);
                PointEvent.show_local_music_sh(2, 3);
            }
        });

        // Clears the SHOW_MORE_DOT flag before the more menu opens, so the hint dot stays gone
        // once the menu has been used.
        mIvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.setBoolean(App.getInstance(), "SHOW_MORE_DOT", false);
                switchShowDot2();
                onMoreClickListener();
            }
        });
        // In portrait, back logs event 1 and finishes. In landscape it only rotates to portrait,
        // so the first back press leaves full screen and does not close the screen.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    int visibility = ll_down != null ? ll_down.getVisibility() : -1;
                    String youtubeId = currentInfo != null ? ("" + currentInfo.getId()) : "";
                    pointEvent(1);
                    finish();
                }
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Share logs event 8, posts a VotEvent on the bus and clears the share hint flag. The
        // dialog opens only when the current song has a YouTube id, while a search keyword, if
        // any, always has its share count raised.
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointEvent(8);
                RxBus.getInstance().post(new VotEvent());
                SharedPreferencesUtil.setBoolean(BackgroundPlayerActivity.this, "SHOW_SHARE_DOT", false);
                if (playList != null && !TextUtils.isEmpty(playList.getCurrentSong().youtube_id)) {
                    ShareDialog shareDialog = new ShareDialog(BackgroundPlayerActivity.this, callbackManager, playList.getCurrentSong().youtube_id);
                    if (!shareDialog.isShowing()) {
                        shareDialog.show();
                    }
                }
                if (search_keyword != null && search_keyword.length() > 0) {
                    DataHolder.getInstance().getSearchPoint(search_keyword).setShare_music_numAdd();
                }
            }
        });
        // Resets currentInfo and binds the toolbar spinner and the ActionBarHandler before the
        // other listeners are set.
        initList();
        // Download needs the write-storage permission, so goDownload runs only from the permission
        // success callback.
        tvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointEvent(14);
                requestWriteStorage(new OnPerssiomison() {
                    @Override
                    public void onSucceed(int requestCode) {
                        goDownload(true);
                    }
                });

            }
        });
        // Switches between audio and video mode. isShowCurrentVidio picks the direction, and the
        // choice is saved to MUSIC_TYPE (0 audio, 1 video) and mirrored into
        // MainActivity.onCreateMusicType.
        tvPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pointEvent(17);
                if (isShowCurrentVidio()) {
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    showVideoOrAudio(MedioType.Audio);
                    SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE", 0);
                    // Clearing MUSIC_TYPE_GO_BACK here stops onDestroy from overwriting the mode
                    // the user just chose.
                    SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE_GO_BACK", false);
                    MainActivity.onCreateMusicType = 0;
                    // Steps to the next item and back, which lands on the current item again and
                    // reloads it under the new mode.
                    if (player != null) {
                        player.onPlayNext();
                        player.onPlayPrevious();
                    }
                    tvPlayer.setImageDrawable(getResources().getDrawable(R.drawable.icon_video_selector));
                    showVideoPoster();
                    // Keeping the screen on is tied to video mode only. Audio mode clears the flag
                    // so the display can sleep.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    pointEvent(27);

                } else {
                    showVideoOrAudio(MedioType.Video);
                    SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE", 1);
                    SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE_GO_BACK", false);
                    MainActivity.onCreateMusicType = 1;
                    if (player != null) {
                        player.onPlayNext();
                        player.onPlayPrevious();
                    }
                    tvPlayer.setImageDrawable(getResources().getDrawable(R.drawable.icon_audio_selector));
                    showVideoPoster();
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    pointEvent(17);
                }
            }
        });
        // Starts the disc and needle animators, but only those that are set.
        setAnimations();
        JZVideoPlayer.releaseAllVideos();
        // Asks the server whether the playback mode switch is on, unless a preference already
        // settles it.
        onLoadPlayBack2();
        ShareUtils.adjustRate(this);
        // The bus subscription is stored in mSubscriptions and ended in onDestroy through
        // onUnsubscribe.
        addSubscription(subscribeEvents());
        Log.e(TAG, "onCreate");
        // The player may not be bound yet at this point. startPlayerListener installs the same
        // size listener once the service connects, so the listener is in place whichever happens
        // first.
        if (player != null) {
            player.setChangedSizeListener(new BasePlayer.IChangedSizeListener() {
                @Override
                public void onChangeSize() {
                    if (mDisc != null && player != null) {
                        // When the queue size changes, the disc gets the new stream list and
                        // index, then selects the current item, so swipes keep mapping to the
                        // right streams.
                        mDisc.setMusicDataList(player.getPlayQueue().getStreams(), player.getPlayQueue().getIndex());
                        mDisc.selectOnePlay(player.getPlayQueue().getItem());
                        setPlayNextState();
                    }
                }
            });
        }
        // Closing lyrics brings back the disc and function area and hides the text, the close icon
        // and the queue list.
        iv_close_lrc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvLrc.setVisibility(View.GONE);
                function.setVisibility(View.VISIBLE);
                iv_close_lrc.setVisibility(View.GONE);
                if (itemsList != null)
                    itemsList.setVisibility(View.GONE);
                rl_film_ctn.setVisibility(View.VISIBLE);
            }
        });

        initAd();
        SongList songList = playList.getCurrentSong();
        // Song type rules: only type 1 songs show the speed control, and type 2 songs hide the
        // audio/video toggle. onMetadataUpdate applies these rules again for each new item.
        if (1 != songList.getType()) {
            super.playbackSpeedButton.setVisibility(View.GONE);
        }
        if (2 == songList.getType()) {
            tvPlayer.setVisibility(View.GONE);
        }
        // Listens for the download-end broadcast for the life of the screen; onDestroy unregisters
        // the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.emiao.down.DOWNLOAD_END");
        mReceiver = new DownloadBroadCastReceiver();
        registerReceiver(mReceiver, intentFilter);
        // When MUSIC_TYPE2 is off, MUSIC_TYPE is written as 0 before it is read below, so the mode
        // check that follows always chooses audio.
        music_type2 = (boolean) SPUtil.getData(UiUtils.getContext(), "MUSIC_TYPE2", true);
        if (!music_type2) {
            tvPlayer.setClickable(false);
            SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE", 0);
            ll_down.setVisibility(View.GONE);
        }
        // With neither preference ever saved, MUSIC_TYPE defaults to 1 and MUSIC_TYPE2 to true, so
        // the screen opens in video mode with the audio icon and the screen kept on.
        music_type = (int) SPUtil.getData(UiUtils.getContext(), "MUSIC_TYPE", 1);
        if (music_type == 1 && music_type2) {
            showVideoOrAudio(MedioType.Video);
            tvPlayer.setImageDrawable(getResources().getDrawable(R.drawable.icon_audio_selector));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            showVideoOrAudio(MedioType.Audio);
            tvPlayer.setImageDrawable(getResources().getDrawable(R.drawable.icon_video_selector));
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }


    }

    /**
     * The TYPE intent extra, default 0. It is only forwarded to the analytics calls.
     */
    int type;
    private MoPubNative moPubNative;
    private LinearLayout ll_ad_view;
    LinearLayout mAdCtn;
    private NativeAdLayout adParent;
    private AdapterHelper adapterHelper;
    private NativeAd mNativeAd;

    /**
     * Gets a native ad loader from AdNativeSingleTool and asks for an ad at once. Each failure
     * schedules another request 5000 ms later on the UI thread, so failed loads keep retrying
     * while the activity lives.
     */
    private void initAd() {
        moPubNative = AdNativeSingleTool.getInstance().initAd(context, "YOUR_MOPUB_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                Log.i(TAG, "onNativeLoad ..");
                mNativeAd = nativeAd;
                if (!isFirstHadShow) {
                    isFirstHadShow = true;
                    showAD();
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                Log.i(TAG, "Native ad failed to load with error: " + errorCode.toString());
                ThreadUtil.runUIThread(new Runnable() {
                    @Override
                    public void run() {
                        AdNativeSingleTool.getInstance().requestAd(moPubNative);
                    }
                }, 1000 * 5);
            }
        });
        AdNativeSingleTool.getInstance().requestAd(moPubNative);
    }

    /**
     * Only its null check guards the ad close handler. The ad itself is drawn into ll_ad_view.
     */
    RelativeLayout framBanner;

    /**
     * Renders the most recently loaded ad, if there is one, and always requests the next ad. The
     * next showAD call from a playback action then has a fresh ad ready. AdapterHelper is created
     * once, on the first call.
     */
    private void showAD() {
        if (adapterHelper == null)
            adapterHelper = new AdapterHelper(context, 0, 3);
        if (mNativeAd != null) {
            ivClose.setVisibility(View.VISIBLE);
            AdNativeSingleTool.getInstance().showAD(ll_ad_view, mNativeAd, adapterHelper);
        }
        AdNativeSingleTool.getInstance().requestAd(moPubNative);


    }

    /**
     * Needs a current queue item with a non-empty id and otherwise does nothing. YouTube items go
     * straight to the add-to-download dialog; other items use the playlist dialog when MUSIC_TYPE2
     * is off. DOWN_CLICK_BEFORE is set first, so the final loadDownclickBefore hides the dot.
     */
    private void goDownload(boolean fromMoreMenu) {
        if (player == null || player.playQueue== null  || player.playQueue.getItem() == null) {
            return;
        }
        SharedPreferencesUtil.setBoolean(this, "DOWN_CLICK_BEFORE", true);
        if (null != player.playQueue.getItem().getId() && player.playQueue.getItem().getId().length() > 0) {
            if (player.playQueue.getItem().getType() == PlayQueueItem.TYPE_YOUTUBE &&
                    !TextUtils.isEmpty(player.playQueue.getItem().getId())) {
                // Wraps the queue item in a one-song SongList. The 6 tells the dialog where the
                // request came from.
                SongList songList = new SongList(player.playQueue.getItem().getTitle(), "", "", player.playQueue.getItem().getUploader(), player.playQueue.getItem().getId());
                List<SongList> dataSource = new ArrayList<>();
                dataSource.add(songList);
                DialogUtil.showAddtoDownload(this, dataSource, 6);
            } else {
                String cover = "";
                if (playList != null) {
                    // Non-YouTube items take the open playlist's cover for the dialog, or an empty
                    // string when no playlist is loaded.
                    cover = playList.cover;
                }
                if (!music_type2) {
                    showOperatDialog("", player.playQueue.getItem().getTitle(), player.playQueue.getItem(), false, cover);
                } else {
                    SongList songList = new SongList(player.playQueue.getItem().getTitle(), "", "", player.playQueue.getItem().getUploader(), player.playQueue.getItem().getId());
                    List<SongList> dataSource = new ArrayList<>();
                    dataSource.add(songList);
                    DialogUtil.showAddtoDownload(this, dataSource, 6);
                }
            }
        }
        loadDownclickBefore();
    }

    /**
     * Hides the download dot once DOWN_CLICK_BEFORE is true and shows it otherwise. It tolerates
     * an unbound dot view.
     */
    private void loadDownclickBefore() {
        if (SharedPreferencesUtil.getBoolean(this, "DOWN_CLICK_BEFORE", false)) {
            if (down_dot != null) {
                down_dot.setVisibility(View.GONE);
            }
        } else {
            if (down_dot != null) {
                down_dot.setVisibility(View.VISIBLE);
            }
        }
    }

    private void switchShowDot2() {
        boolean showMoreDot = SharedPreferencesUtil.getBoolean(BackgroundPlayerActivity.this, "SHOW_MORE_DOT", true);
    }

    /**
     * Opens the more menu for the current song. After metadata has arrived, the queue item's
     * uploader, title and id are copied into the playlist's current song so the menu matches what
     * is playing. The dialog is built once and reused, and each call refreshes its song and cover
     * and sets a new listener.
     */
    private void onMoreClickListener() {
        if (null == player || player.playQueue == null || player.playQueue.getItem() == null || playList == null) {
            return;
        }
        final SongList songList = playList.getCurrentSong();
        if (currentInfo != null) {
            songList.setArtist_name(player.playQueue.getItem().getUploader());
            songList.setSong_name(player.playQueue.getItem().getTitle());
            songList.setYoutube_id(player.playQueue.getItem().getId());
        }
        if (playerMoreNewDialog == null) {
            playerMoreNewDialog = new PlayerMoreNewDialog(BackgroundPlayerActivity.this, songList, songList.getAlbum_name(), songList.youtube_id, callbackManager);
        }
        // The album name is the default cover; type 2 songs use the playlist cover.
        String cover = songList.getAlbum_name();
        if (songList.getType() == 2) {
            if (playList != null) {
                cover = playList.cover;
            }
        }
        playerMoreNewDialog.setRefershView(songList, cover, songList.youtube_id);
        playerMoreNewDialog.setListener(new PlayerMoreNewDialog.IReloadMusicListener() {
            @Override
            public void onLrcClickListener() {
                // Type 2 songs use the queue item's HTML description as lyrics and show nothing if
                // it is empty. Other types go through the lyrics lookup in switchShowLrcAndFilm.
                if (songList.getType() == 2) {
                    if (currentInfo != null && !TextUtils.isEmpty(currentInfo.getDescription())) {
                        tvLrc.setText(Html.fromHtml(currentInfo.getDescription()));
                        lrcType = 1;
                        tvLrc.setVisibility(View.VISIBLE);
                        function.setVisibility(View.GONE);
                        iv_close_lrc.setVisibility(View.VISIBLE);
                        if (itemsList != null)
                            itemsList.setVisibility(View.GONE);
                        rl_film_ctn.setVisibility(View.GONE);
                        dismissProgressDialog();
                    }
                } else {
                    switchShowLrcAndFilm();
                }
            }

            @Override
            public void onPointEventListener(int pointEvent) {
                if (pointEvent == 18) {
                    if (search_keyword != null &&
                            search_keyword.length() > 0) {
                        DataHolder.getInstance().getSearchPoint(search_keyword).setPlaylist_music_numAdd();
                    }
                    pointEvent(pointEvent);
                } else if (pointEvent == 22) {
                    pointEvent(26);
                    RxBus.getInstance().post(new VotEvent());
                    SharedPreferencesUtil.setBoolean(BackgroundPlayerActivity.this, "SHOW_SHARE_DOT", false);
                    if (playList != null && !TextUtils.isEmpty(playList.getCurrentSong().youtube_id)) {
                        ShareDialog shareDialog = new ShareDialog(BackgroundPlayerActivity.this, callbackManager, playList.getCurrentSong().youtube_id);
                        if (!shareDialog.isShowing()) {
                            shareDialog.show();
                        }
                    } else {
                        ShareDialog shareDialog = new ShareDialog(BackgroundPlayerActivity.this, callbackManager, "");
                        if (!shareDialog.isShowing()) {
                            shareDialog.show();
                        }
                    }
                    if (search_keyword != null &&
                            search_keyword.length() > 0) {
                        DataHolder.getInstance().getSearchPoint(search_keyword).setShare_music_numAdd();
                    }

                } else if (pointEvent == 19) {
                    pointEvent(24);
                    requestWriteStorage(new OnPerssiomison() {
                        @Override
                        public void onSucceed(int requestCode) {
                            goDownload(false);
                            if (playerMoreNewDialog != null)
                                playerMoreNewDialog.showSaveDialog();
                        }
                    });

                } else if (pointEvent == 24) {
                    String youtube_id = "";
                    pointEvent(26);
                    if (null != player.playQueue.getItem().getId()) {
                        youtube_id = player.playQueue.getItem().getId();
                    }
                    final String youtube_id1 = youtube_id;
                    requestWriteStorage(new OnPerssiomison() {
                        @Override
                        public void onSucceed(int requestCode) {
                            // Ids of one character or fewer are ignored. Otherwise the id is
                            // stored in the youtubeId field, where getDownVideoBean reads it, and
                            // format 3 (mp4) is requested.
                            if (youtube_id1 != null && youtube_id1.length() > 1) {
                                BackgroundPlayerActivity.this.youtubeId = youtube_id1;
                                startDownLoading(3);
                            }
                        }
                    });

                } else {
                    pointEvent(pointEvent);
                }
            }
        });
        if (playerMoreNewDialog != null && !playerMoreNewDialog.isShowing()) {
            playerMoreNewDialog.show();
        }


    }

    /**
     * Downloads start only when AddDataUtils accepts the new entry. Once it does, every queued
     * download is started, not only this one.
     */
    private void startDownLoading(int min_id) {
        DownVideoBean downVideoBean = getDownVideoBean(min_id);
        if (AddDataUtils.newInstance().addDataVideo(downVideoBean, this)) {
            AddDataUtils.newInstance().startAllDownload(this);
        }
    }

    /**
     * Builds the download record from youtubeId and the displayed title, and returns null when
     * there is no id. For example, id "abc" with min_id 3 and title "Live mp3" gives key "abcmp4",
     * file name "Live mp4", video mode and format 3. min_id 0 gives "abcmp3" in audio mode, and
     * any other value adds no suffix.
     */
    private DownVideoBean getDownVideoBean(int min_id) {
        DownVideoBean downVideoBean = new DownVideoBean();
        String add = "";
        String title = metadataTitle.getText().toString();
        if (youtubeId == null) {
            return null;
        } else {
            // The format suffix is part of the stored key, and onMusicPicChanged later looks up
            // finished downloads by id plus "mp3" or "mp4".
            if (min_id == 0) {
                add = "mp3";
                downVideoBean.setAudio(true);
            } else if (min_id == 3) {
                add = "mp4";
                downVideoBean.setAudio(false);

                if (title.contains("mp3"))//换格式
                {
                    title = title.replace("mp3", "mp4");
                }
            }
            downVideoBean.setYoutubeId(youtubeId + add);
            if (title != null) {
                downVideoBean.setFileName(title);
            } else {
                downVideoBean.setFileName("");
            }
            downVideoBean.setIsfree(false);
            downVideoBean.setVideofrom(0);
            downVideoBean.videoFormat = min_id;
            return downVideoBean;
        }
    }

    /**
     * Shows lyrics for the current queue item. Ids containing "/" get the no-lyrics toast at once.
     * If the title and id match the last finished request and text was shown (lrcType 1), that
     * text is shown again without a request. Otherwise the lyrics API is called, and an empty
     * result or a failure falls back to the web lookup in loadWebView.
     */
    private void switchShowLrcAndFilm() {
        if (player == null || player.playQueue == null || player.playQueue.getItem() == null) {
            return;
        }
        if (null != player.playQueue.getItem().getId() && player.playQueue.getItem().getId().indexOf("/") != -1) {
            showDialogNoLrc();
            return;
        }
        if (oldSongName != null && oldYtbId != null && player.playQueue.getItem().getTitle() != null && player.playQueue.getItem().getId() != null &&
                oldSongName.equals(player.playQueue.getItem().getTitle()) && oldYtbId.equals(player.playQueue.getItem().getId()) && lrcType == 1) {
            tvLrc.setVisibility(View.VISIBLE);
            function.setVisibility(View.GONE);
            iv_close_lrc.setVisibility(View.VISIBLE);
            if (itemsList != null)
                itemsList.setVisibility(View.GONE);
            rl_film_ctn.setVisibility(View.GONE);
        } else {
            // 0 selects the default loading text in showProgressDialog.
            showProgressDialog(0);
            addSubscription(RequestSources.searchLrcBean(player.playQueue.getItem().getId(), player.playQueue.getItem().getTitle()), new ApiCallback<BaseResponse<LrcBean>>() {
                @Override
                public void onSuccess(BaseResponse<LrcBean> response) {
                    if (response != null && response.getData() != null && response.getData().getLyric() != null && !TextUtils.isEmpty(response.getData().getLyric())) {
                        String lyric = response.getData().getLyric();
                        tvLrc.setText(lyric);
                        lrcType = 1;
                        tvLrc.setVisibility(View.VISIBLE);
                        function.setVisibility(View.GONE);
                        iv_close_lrc.setVisibility(View.VISIBLE);
                        if (itemsList != null)
                            itemsList.setVisibility(View.GONE);
                        rl_film_ctn.setVisibility(View.GONE);
                        dismissProgressDialog();
                    } else {
                        loadWebView();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    loadWebView();
                }

                // Runs after success or failure and stores currentInfo's id and title, not the
                // queue item's, as the cache key compared above.
                @Override
                public void onFinish() {
                    if (currentInfo == null) {
                        return;
                    }
                    oldYtbId = currentInfo.getId();
                    oldSongName = currentInfo.getTitle();
                }
            });
        }
    }

    /**
     * Searches for a lyrics page by the current title. The first hit's URL opens in a web view and
     * sets lrcType to 2. A non-200 status, no hits, a hit without a result, or a failed request
     * shows the no-lyrics toast. onFinish dismisses the loading dialog.
     */
    private void loadWebView() {
        if (currentInfo == null || TextUtils.isEmpty(currentInfo.getTitle())) {
            return;
        }
        addSubscription(RequestSources.getGenrusBean(currentInfo.getTitle()), new ApiCallback2<GeniusBean>() {
            @Override
            public void onSuccess(GeniusBean response) {

                if (response != null && response.getMeta() != null &&
                        response.getMeta().getStatus() == 200) {
                    if (response.getResponse() != null &&
                            response.getResponse().getHits() != null && response.getResponse().getHits().size() > 0) {
                        if (response.getResponse().getHits().get(0).getResult() != null) {
                            String url = response.getResponse().getHits().get(0).getResult().getUrl();
                            if (!TextUtils.isEmpty(url)) {
                                lrcType = 2;
                                UIHelper.gotoWebView(BackgroundPlayerActivity.this, currentInfo.getTitle(), url);
                            }
                        } else {
                            showDialogNoLrc();
                        }
                    } else {
                        showDialogNoLrc();
                    }
                } else {
                    showDialogNoLrc();
                }

            }

            @Override
            public void onFailure(String msg) {
                showDialogNoLrc();
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Shows a long toast, not a dialog.
     */
    private void showDialogNoLrc() {
        ToastUtil.showLongToast(getString(R.string.no_lrc));
    }

    /**
     * Reuses the running screen for a new launch. The shared playlist is read again, and when it
     * has a song, embedded videos are released, the playback switch is checked again and the
     * download dot is refreshed. Views and intent extras from onCreate are left as they were.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        playList = DataSource.playList;
        if (playList == null || playList.getCurrentSong() == null) {
            return;
        }
        JZVideoPlayer.releaseAllVideos();
        onLoadPlayBack2();
        Log.e(TAG, "New Intent");
        loadDownclickBefore();
    }

    @Override
    public void redrawState() {
        super.redrawState();
        initRecentAndFav(currentInfo);
        loadDownclickBefore();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Saves RECENT_PLAYER as 1 each time the screen comes to the front.
        SPUtil.saveData(this, "RECENT_PLAYER", 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Skipped when PLAY_BACK_CHOOSE is 0 (default 1) or when BUSINESS_MODE is already saved, so
     * once the switch is confirmed on, later launches make no request. The first tab1 entry's
     * resolution is compared with a fixed string. A match saves BUSINESS_MODE and STOP_OFF_SCREEN
     * 1; no match saves STOP_OFF_SCREEN 0 and sets backFinish.
     */
    private void onLoadPlayBack2() {
        int playBackType = (int) SPUtil.getData(this, "PLAY_BACK_CHOOSE", 1);
        if (playBackType == 0) {
            return;
        }

        if ((boolean) SPUtil.getData(getApplicationContext(), "BUSINESS_MODE", false)) {
            return;
        }

        addSubscription(RequestSources.getBussinessDownLoad(), new ApiCallback2<SwitchBean>() {
            @Override
            public void onSuccess(SwitchBean response) {
                // A null response, a non-200 status or missing data leaves every preference as it
                // was.
                if (response == null || response.getStatus() != 200 ||
                        response.getData() == null ||
                        response == null || response.getData() == null) {
                    return;
                }
                boolean openBackPlay = false;
                openBackPlay = response.getData().getTab1().getData()
                        .get(0).getResolution().equals("15712*174");
                PointEvent.youngtunes_bussiness_mode_network_error_sh(openBackPlay ? 1 : 0, "success request businessMode");
                if (!openBackPlay) {
                    SPUtil.saveData(BackgroundPlayerActivity.this, "STOP_OFF_SCREEN", 0);
                    backFinish = true;
                } else {
                    SPUtil.saveData(getApplicationContext(), "BUSINESS_MODE", true);
                    SPUtil.saveData(BackgroundPlayerActivity.this, "STOP_OFF_SCREEN", 1);

                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed request clears backFinish and logs the network error with a 0 result.
                backFinish = false;
                PointEvent.youngtunes_bussiness_mode_network_error_sh(0, "fail to request businessMode");
            }

            @Override
            public void onFinish() {

            }

        });


    }

    /**
     * Passes every result to the Facebook CallbackManager first, so share dialogs get their
     * results. For request 1002, a null intent is ignored. On RESULT_OK the purchase JSON's
     * productId is checked, and only the monthly SKU literal saves GP_VIP_USER and posts
     * GP_BUY_VIP_REFRESH. Any other result code is logged as a failed purchase.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            LogUtil.d(TAG, "===requestCode===:" + requestCode);
            if (data == null) {
                return;
            }
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (resultCode == RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    LogUtil.d(TAG, "===activityResult:" + jo.toString());
                    String sku = jo.getString("productId");
                    if (sku.equals("youngtunes_pro_month")) { // 一个月vip
                        PointEvent.youngtunes_vip_result(8, 1, "no", 1);
                        SharedPreferencesUtil.setBoolean(App.getInstance().getApplicationContext(), "GP_VIP_USER", true);
                        onSubOneMonthEnable(false);
                        RxBus.getInstance().post("GP_BUY_VIP_REFRESH");
                    }
                } catch (JSONException e) {
                    // Malformed purchase JSON is only printed, and no VIP state changes.
                    e.printStackTrace();
                }
            } else {
                PointEvent.youngtunes_vip_result(8, 2, "no", 1);
            }
        }
    }


    /**
     * Runs after the superclass handler and needs a current item with an id. When not logged in,
     * it opens the add-to-playlist dialog for the playlist song that matches that id. When logged
     * in, nothing more happens here.
     */
    @Override
    protected void onFavOrRemoveFavSwitch() {
        super.onFavOrRemoveFavSwitch();
        if (null == player || player.playQueue == null || player.playQueue.getItem() == null || player.playQueue.getItem().getId() == null) {
            return;
        }

        if (!isLogin) {
            SongList currentSong = playList.getCurrentSongNew(player.playQueue.getItem().getId());
            List<SongList> dataSource = new ArrayList<>();
            dataSource.add(currentSong);
            DialogUtil.showAddtoPlayList(this, dataSource, 6);
        }
    }


    /**
     * Shows the favorite explanation dialog once per install: the first_favorite_song cache flag
     * is set before the dialog is shown.
     */
    private void showFirstFavDialog(List<SongList> song) {
        boolean isFristFavoriteSong = App.mACache.get("first_favorite_song", false);
        if (!isFristFavoriteSong) {
            App.mACache.put("first_favorite_song", true);
            DialogUtil.showFavDialog(this, song);
        }
    }

    /**
     * Reads the shared playlist again and uses its name as the title. The generic player string is
     * used when no song is loaded or the name is empty.
     */
    @Override
    public String getSupportActionTitle() {
        playList = DataSource.playList;
        if (playList == null || playList.getCurrentSong() == null) {
            return getResources().getString(R.string.music_player);
        } else {
            if (!TextUtils.isEmpty(playList.name)) {
                return playList.name;
            } else {
                return getResources().getString(R.string.music_player);
            }
        }
    }

    /**
     * The service that this activity binds to is BackgroundPlayer.
     */
    @Override
    public Intent getBindIntent() {
        return new Intent(this, BackgroundPlayer.class);
    }

    /**
     * Only a BackgroundPlayer.BasePlayerImpl can report back to this activity. That case also
     * installs the same queue-size listener as onCreate, covering a player that was bound after
     * onCreate ran.
     */
    @Override
    public void startPlayerListener() {
        if (null != player && player instanceof BackgroundPlayer.BasePlayerImpl) {
            ((BackgroundPlayer.BasePlayerImpl) player).setActivityListener(this);
            buildCircle();
            player.setChangedSizeListener(new BasePlayer.IChangedSizeListener() {
                @Override
                public void onChangeSize() {
                    if (mDisc != null && player != null) {
                        mDisc.setMusicDataList(player.playQueue.getStreams(), player.playQueue
                                .getIndex());
                        mDisc.selectOnePlay(player.playQueue.getItem());
                        setPlayNextState();
                    }
                }
            });
        }
    }

    @Override
    public void stopPlayerListener() {
        // Removes this activity as listener from BasePlayerImpl players; other player types were
        // never registered.
        if (null != player && player instanceof BackgroundPlayer.BasePlayerImpl) {
            ((BackgroundPlayer.BasePlayerImpl) player).removeActivityListener(this);
        }
    }

    /**
     * Handles a new playing item. The id, title and uploader are copied into the matching playlist
     * song, the more dialog is refreshed, toggle and speed visibility are set from the song type,
     * and the disc and the shared playingIndex are synced. Finally the item is recorded as
     * recently played before the superclass runs.
     */
    @Override
    public void onMetadataUpdate(PlayQueueItem info) {
        D.log("========onMetadataUpdate============");
        currentInfo = info;
        // When the queue list is visible it scrolls to the playing index. An item with an empty
        // title takes the metadata title for both title and uploader, and the adapter is then
        // redrawn.
        if (itemsList != null && itemsList.getVisibility() == View.VISIBLE) {
            if (player != null && player.getPlayQueue() != null) {
                itemsList.scrollToPosition(player.getPlayQueue().getIndex());
                PlayQueueItem item = player.playQueue.getItem();
                String title = item.getTitle();
                if (title == null || title.length() < 1) {
                    item.setTitle(currentInfo.getTitle());
                    item.setUploader(currentInfo.getTitle());
                    player.getPlayQueueAdapter().notifyDataSetChanged();
                }
            }
        }
        SongList playListSongs = playList.getCurrentSongNew(currentInfo.getId());
        if (playListSongs != null) {
            playListSongs.setArtist_name(currentInfo.getUploader());
            playListSongs.setSong_name(currentInfo.getTitle());
            playListSongs.setYoutube_id(currentInfo.getId());
            if (playerMoreNewDialog == null) {
                playerMoreNewDialog = new PlayerMoreNewDialog(BackgroundPlayerActivity.this, playListSongs, "" + currentInfo.getThumbnailUrl(), playListSongs.youtube_id, callbackManager);
            }
            playerMoreNewDialog.setRefershView(playListSongs, "" + currentInfo.getThumbnailUrl(), playListSongs.youtube_id);
            // The audio/video toggle appears only for non-type-2 songs whose id is non-empty and
            // has no "/", the same id shape that switchShowLrcAndFilm treats as having no lyrics.
            if (playListSongs.getType() != 2 && !TextUtils.isEmpty(playListSongs.getYoutube_id()) && !playListSongs.getYoutube_id().contains("/")) {
                if (tvPlayer != null) {
                    tvPlayer.setVisibility(View.VISIBLE);
                }
            } else {
                if (tvPlayer != null) {
                    tvPlayer.setVisibility(View.GONE);
                }
            }
            if (1 != playListSongs.getType()) {
                super.playbackSpeedButton.setVisibility(View.GONE);
            } else {
                super.playbackSpeedButton.setVisibility(View.VISIBLE);
            }
        }
        // showDownBtn records the track-shown analytics event and sets youtubeId for downloads.
        if (ll_down != null) {
            showDownBtn();
        }
        if (mDisc != null && player != null) {
            mDisc.selectOnePlay(player.getPlayQueue().getIndex());
        }
        if (DataSource.playList != null && DataSource.playList.songs != null && currentInfo != null && !TextUtils.isEmpty(currentInfo.getId())) {
            if (currentInfo != null && currentInfo.getId() != null) {
                // The loop does not stop at the first match, so if an id appears twice,
                // playingIndex ends on the last match.
                for (int i = 0; i < DataSource.playList.songs.size(); i++) {
                    if (DataSource.playList.songs.get(i).getYoutube_id() != null && DataSource.playList.songs.get(i).getYoutube_id().equals(currentInfo.getId())) {
                        DataSource.playList.playingIndex = i;
                    }
                }
            }
        }
        // Only the id is set on this StreamInfo, and addToRecentPlay reads only that field.
        StreamInfo streamInfo = new StreamInfo();
        streamInfo.id = currentInfo.getId();
        addToRecentPlay(streamInfo);
        initRecentAndFav(currentInfo);
        super.onMetadataUpdate(info);
    }

    private void loadAdvanceNativeAds() {


    }


    /**
     * Sets the shared playlist's playingIndex to the song with this id, with the last match
     * winning. Type 1 songs are then added to the recent list and persisted on the io scheduler.
     * RecentChangeEvent is posted whenever a current song exists, even if nothing was added.
     */
    private void addToRecentPlay(StreamInfo info) {
        if (info != null && !TextUtils.isEmpty(info.id)) {
            for (int i = 0; i < playList.songs.size(); i++) {
                if (info.id.equals(playList.songs.get(i).getYoutube_id())) {
                    DataSource.playList.playingIndex = i;
                }
            }
        }
        if (playList != null && playList.getCurrentSong() != null && DataSource.recentPlayList != null) {
            if (playList != null && playList.getCurrentSong() != null) {
                try {
                    if (playList.getCurrentSong().getType() == 1) {
                        DataSource.recentPlayList.addSong(playList.getCurrentSong());
                        AppRepository.getInstance().update(DataSource.recentPlayList).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(RxBus.defaultSubscriber());
                    }
                } catch (Exception e) {
                }
                RxBus.getInstance().post(new RecentChangeEvent());
            }
        }
    }

    private void initFavOrNot() {
        // Logged-out users are checked against the local SongList table by YouTube id; logged-in
        // users get a server lookup through isSongFavStatus.
        if (!isLogin) {
            // 不登录校验是不是本地收藏
            if (playList == null || player == null || player.playQueue == null || player.playQueue.getItem() == null) {
                return;
            }
            if (player.playQueue.getItem().getType() == PlayQueueItem.TYPE_YOUTUBE) {
                List<SongList> favSongList = LiteOrmHelper.getInstance().query(QueryBuilder.create(SongList.class).whereIn("youtube_id", player.playQueue.getItem().getId()));
                if (favSongList.size() > 0) {
                    SongList favSong = favSongList.get(0);
                }

            }
        } else {
            isSongFavStatus();
        }
    }


    /**
     * The favorite state from the last server check or toggle. userSongFavOperation reads it to
     * choose between adding and removing.
     */
    boolean isFav = false;

    /**
     * Asks the server whether the current song is a favorite; it needs a current item, a playlist
     * and a login. If the first returned entry has a non-zero fav_flag, isFav becomes true, and
     * the result is copied to the song's favorite field. Missing bodies, non-200 statuses and
     * empty data change nothing.
     */
    private void isSongFavStatus() {
        if (null == player || player.playQueue == null || player.playQueue.getItem() == null) {
            return;
        }
        if (null == playList) {
            return;
        }
        if (!isLogin) {
            return;
        }
        final String youtubeId = player.playQueue.getItem().getId();
        final String song_id = playList.getCurrentSongNew(youtubeId).getId() + "";
        DataSource.isSongFavStatus(song_id, youtubeId + "", new ICallback<FavStatusBean>() {
            @Override
            public void onResponse(Call<FavStatusBean> call, Response<FavStatusBean> response) {
                super.onResponse(call, response);
                if (response == null) {
                    return;
                }
                if (response.body() == null) {
                    return;
                }
                FavStatusBean body = response.body();
                if (body.getStatus() != 200) {
                    return;
                }
                if (null == body.getData()) {
                    return;
                }
                List<FavStatusBean.DataBean> favStatusBeen = body.getData();
                if (favStatusBeen.size() > 0) {
                    int fav_flag = favStatusBeen.get(0).getFav_flag();
                    isFav = (fav_flag != 0);
                    playList.getCurrentSongNew(youtubeId).favorite = isFav;
                }

            }

            @Override
            public void onFailure(Call<FavStatusBean> call, Throwable t) {
                super.onFailure(call, t);
                D.log("" + t.getMessage());
            }
        });
    }


    /**
     * Toggles the current song's favorite state. With no favorites playlist known yet, it only
     * starts getFavPlayListId, which calls this method again once the list arrives. The operation
     * flag is 0 (remove) when isFav is true and 1 (add) otherwise, and isFav flips only after a
     * 200 reply.
     */
    private void userSongFavOperation() {
        if (null == favPlayList) {
            getFavPlayListId();
        } else {
            if (playList.getCurrentSong() == null) {
                return;
            }
            final String youTubeId = playList.getCurrentSong().getYoutube_id();
            final int id = playList.getCurrentSong().getId();
            String song_name = "";
            String duration = "";
            String viewCount = "";
            // Song id 0 means the server has no record of the song, so name, duration and view
            // count are sent with it. For example, views "1,234" are sent as "1234", and empty
            // views as "0".
            if (id == 0) {
                song_name = playList.getCurrentSong().getSong_name();
                duration = playList.getCurrentSong().getDuration();
                viewCount = playList.getCurrentSong().getViews();
            }
            if (TextUtils.isEmpty(viewCount)) {
                viewCount = "0";
            }
            DataSource.userSongFavOperation(favPlayList.getPlaylist_id(), isFav ? 0 : 1, id + "", youTubeId, song_name, ShareUtils.timeToSeconds(duration) + "", viewCount.replace(",", ""), new ICallback<CommonBeans>() {
                @Override
                public void onResponse(Call<CommonBeans> call, Response<CommonBeans> response) {
                    super.onResponse(call, response);
                    if (response == null) {
                        return;
                    }
                    if (response.body() == null) {
                        return;
                    }
                    CommonBeans body = response.body();
                    // A 200 reply flips isFav, shows a toast and logs event 2 for an add or 9 for
                    // a removal. An add also links the push registration id to the playlist. Both
                    // cases post FAV_OR_UNFAV_PLAYLIST so playlist screens can refresh.
                    if (body.getStatus() == 200) {
                        isFav = !isFav;
                        if (isFav) {
                            ToastAUtil.showToast(BackgroundPlayerActivity.this, getString(R.string.favorite_success));
                            pointEvent(2);
                            saveRagid("" + favPlayList.getName(), "" + favPlayList.getPlaylist_id(), "" + id, "" + youTubeId);
                        } else {
                            pointEvent(9);
                            ToastAUtil.showToast(BackgroundPlayerActivity.this, getResources().getString(R.string.remove_favorite_success));
                        }
                        RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                    } else {
                        ToastAUtil.showToast(BackgroundPlayerActivity.this, "" + body.getMsg());

                    }
                }

                @Override
                public void onFailure(Call<CommonBeans> call, Throwable t) {
                    super.onFailure(call, t);
                    D.log("" + t.getMessage());
                }
            });
        }

    }

    /**
     * Only runs when logged in with a non-empty LOGIN_TPID. The user's cloud playlists are sorted
     * by their natural order and the first becomes favPlayList, which then resumes
     * userSongFavOperation. An empty list or a failed request leaves favPlayList null.
     */
    private void getFavPlayListId() {
        if (isLogin) {
            String loginTpid = (String) SPUtil.getData(this, "LOGIN_TPID", "");
            String loginUserid = (String) SPUtil.getData(this, "LOGIN_USERID", "");
            if (!TextUtils.isEmpty(loginTpid)) {
                DataSource.onLoadUserInfoPlayList(loginUserid, loginTpid + "", new ICallback<CloudPlayListBean>() {
                    @Override
                    public void onResponse(Call<CloudPlayListBean> call, Response<CloudPlayListBean> response) {
                        super.onResponse(call, response);
                        if (response == null || response.body() == null || response.body().getStatus() != 200 || response.body().getData() == null || response.body().getData().getPlaylists() == null) {
                            return;
                        }
                        Collections.sort(response.body().getData().getPlaylists());
                        if (response.body().getData().getPlaylists().size() > 0) {
                            favPlayList = response.body().getData().getPlaylists().get(0);
                            userSongFavOperation();
                        }


                    }

                    @Override
                    public void onFailure(Call<CloudPlayListBean> call, Throwable t) {
                        super.onFailure(call, t);
                        D.log("" + t.getMessage());
                    }
                });
            }
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void setAnimations() {
        playing();
    }

    /**
     * Starts both animators from their current setup, and each one only if it exists.
     */
    private void playing() {
        if (discAnimation != null) discAnimation.start();
        if (needleAnimation != null) needleAnimation.start();
    }

    private void playingPreOrNext() {
        if (discAnimation != null) discAnimation.end();
    }

    /**
     * Cancels a running disc rotation and makes its range start at the current angle. For example,
     * paused at 90 degrees, the range becomes 90 to 450, so the next start turns on from where it
     * stopped. The needle animation then plays forward.
     */
    private void toPause() {
        if (discAnimation != null && discAnimation.isRunning()) {
            discAnimation.cancel();
            float from = (float) discAnimation.getAnimatedValue();
            discAnimation.setFloatValues(from, 360 + from);
        }
        if (needleAnimation != null) needleAnimation.start();
    }

    /**
     * Resumes the disc and plays the needle animation in reverse, undoing the motion from toPause.
     */
    private void toPlay() {
        if (discAnimation != null) discAnimation.start();
        if (needleAnimation != null) needleAnimation.reverse();
    }

    /**
     * Tears down the screen: stops the animators, clears the RxJava 2 and 1 subscriptions,
     * destroys the ads and unregisters the download receiver. Non-VIP users also have their exit
     * counter raised.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (discAnimation != null) discAnimation.cancel();
        if (needleAnimation != null) needleAnimation.cancel();
        clearDisposable();
        onUnsubscribe();
        if (nativeContentAd != null) {
            nativeContentAd.destroy();
        }
        if (nativeAppInstallAd != null) {
            nativeAppInstallAd.destroy();
        }
        AdNativeSingleTool.getInstance().destroyAd(moPubNative);

        // The counter plus one is always computed but only saved for non-VIP users, so VIP exits
        // do not count.
        int exitSingle = (int) SharedPreferencesUtil.getInt(this, "EXIT_SINGLE_PLAY", 0) + 1;
        if (!ShareUtils.isVIP()) {
            SharedPreferencesUtil.setInt(this, "EXIT_SINGLE_PLAY", exitSingle);
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        // If another screen set MUSIC_TYPE_GO_BACK, the saved mode goes back to
        // MainActivity.onCreateMusicType and the flag is cleared. A mode chosen with the toggle
        // here clears the flag first, so it stays.
        boolean music_type_goback = (boolean) SPUtil.getData(UiUtils.getContext(), "MUSIC_TYPE_GO_BACK", false);
        if (music_type_goback) {
            SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE_GO_BACK", false);
            SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE", MainActivity.onCreateMusicType);
        }


    }

    private void initList() {
        currentInfo = null;
        spinnerToolbar = (Spinner) findViewById(R.id.toolbar_spinner);
        actionBarHandler = new ActionBarHandler(this);

    }

    /**
     * Returns null when there is no sorted stream list or no handler. Otherwise it returns the
     * entry at the index the ActionBarHandler reports as selected.
     */
    private VideoStream getSelectedVideoStream() {
        if (sortedStreamVideosList == null || sortedStreamVideosList.size() <= 0 || actionBarHandler == null)
            return null;

        final int i = actionBarHandler.getSelectedVideoStream();
        return sortedStreamVideosList.get(i);
    }

    private void openVideoPlayer() {
        if (player == null || player.playQueue == null || player.playQueue.getItem() == null) {
            return;
        }
        openNormalPlayer(null);
    }

    /**
     * Fills the toolbar spinner with the info's video and video-only streams, sorted by
     * ListHelper. The share action sends info.url as plain text, and open-in-browser views the
     * same URL through a chooser. The two remaining actions do nothing.
     */
    private void setupActionBarHandler(StreamInfo info) {
        sortedStreamVideosList = new ArrayList<>(ListHelper.getSortedStreamVideosList(this, info.getVideoStreams(),
                info.getVideoOnlyStreams(), false));
        if (spinnerToolbar == null || sortedStreamVideosList == null)
            return;
        actionBarHandler.setupStreamList(sortedStreamVideosList, spinnerToolbar);
        actionBarHandler.setOnShareListener(new ActionBarHandler.OnActionListener() {
            @Override
            public void onActionSelected(int selectedStreamId) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, info.url);
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, getString(R.string.share_dialog_title)));
            }
        });
        actionBarHandler.setOnOpenInBrowserListener(new ActionBarHandler.OnActionListener() {
            @Override
            public void onActionSelected(int selectedStreamId) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(info.url));
                startActivity(Intent.createChooser(intent, getString(R.string.choose_browser)));
            }
        });
        actionBarHandler.setOnPlayWithKodiListener(new ActionBarHandler.OnActionListener() {
            @Override
            public void onActionSelected(int selectedStreamId) {

            }
        });
        actionBarHandler.setOnDownloadListener(new ActionBarHandler.OnActionListener() {
            @Override
            public void onActionSelected(int selectedStreamId) {
            }
        });
    }

    // EXTERNAL PLAYER
    private void openExternalVideoPlayer(VideoStream stream) {
        // Opens the stream in an outside app with a MIME type taken from its format. If starting
        // the activity throws, for example because no app handles the type, a dialog offers a link
        // to install a player.
        Intent intent = new Intent();
        try {
            intent.setAction(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.parse(stream.url), MediaFormat.getMimeById(stream.format))
                    .putExtra(Intent.EXTRA_TITLE, currentInfo.getTitle())
                    .putExtra("title", currentInfo.getTitle());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.no_player_found)
                    .setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent().setAction(Intent.ACTION_VIEW)
                                    .setData(Uri.parse(getString(R.string.fdroid_vlc_url)));
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null);
            builder.create().show();

        }
    }

    /**
     * Starts PlayVideoActivity with the current queue item's id and title and a start position of
     * 0. The title is built by string concatenation, so a null title is sent as "null".
     */
    private void openNormalPlayer(VideoStream selectedVideoStream) {
        Intent intent;
        if (!(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.use_old_player_key), false) || Build.VERSION.SDK_INT < 16)
                && player != null) {
            intent = new Intent(this, PlayVideoActivity.class)
                    .putExtra("video_id", player.getPlayQueue().getItem().getId())
                    .putExtra("video_title", "" + player.getPlayQueue().getItem().getTitle())
                    .putExtra("start_position", 0L);
        } else {
            intent = new Intent(this, PlayVideoActivity.class)
                    .putExtra("video_id", player.getPlayQueue().getItem().getId())
                    .putExtra("video_title", "" + player.getPlayQueue().getItem().getTitle())
                    .putExtra("start_position", 0L);
        }
        startActivity(intent);
    }

    /**
     * Sends one play-screen analytics event. The download field is 1 when the download area is
     * visible and 2 otherwise, and the mode field is 2 in audio mode (MUSIC_TYPE 0) and 1
     * otherwise. For example, event 14 in video mode with downloads visible sends ("4", "14", 1,
     * id, codec, 1, …), with the title or "" last before playlistid.
     */
    public void pointEvent(int event) {
        int downType = ll_down != null && ll_down.getVisibility() == View.VISIBLE ? 1 : 0;
        String id = currentInfo != null ? "" + currentInfo.getId() : "";
        // The audio format preference goes into the event as the codec name; the webm key is used
        // when nothing is saved.
        String selectCodecName = SharedPreferencesUtil.getString(this, UiUtils.getString(R.string.default_audio_format_value), UiUtils.getString(R.string.audio_webm_key));
        String[] audioStreamsValues = UiUtils.getStringArr(R.array.audio_format_values_list);
        for (int i = 0; i < audioStreamsValues.length;
             i++) {
            audioStreamsValues[i].equals(selectCodecName);
        }
        music_type = (int) SPUtil.getData(UiUtils.getContext(), "MUSIC_TYPE", 1);
        if (player != null && player.getPlayQueue() != null && player.getPlayQueue().getItem() != null && player.getPlayQueue().getItem().getTitle() != null) {

            if (music_type == 0) {
                PointEvent.youngtunes_song_play_cl(source + "", event + "",
                        downType != 0 ? 1 : 2, id, selectCodecName, 2, type, source1, 1, player.getPlayQueue().getItem().getTitle(), playlistid);
            } else {
                PointEvent.youngtunes_song_play_cl(source + "", event + "",
                        downType != 0 ? 1 : 2, id, selectCodecName, 1, type, source1, 1, player.getPlayQueue().getItem().getTitle(), playlistid);
            }
        } else {
            if (music_type == 0) {
                PointEvent.youngtunes_song_play_cl(source + "", event + "",
                        downType != 0 ? 1 : 2, id, selectCodecName, 2, type, source1, 1, "", playlistid);
            } else {
                PointEvent.youngtunes_song_play_cl(source + "", event + "",
                        downType != 0 ? 1 : 2, id, selectCodecName, 1, type, source1, 1, "", playlistid);
            }
        }
    }

    /**
     * Registers the stored push registration id with the given playlist and song, using type 2. It
     * does nothing when no registration id is saved. The reply is only logged.
     */
    private void saveRagid(String playlistName, String playlistId, String id, String youTubeId) {
        String regid = SharedPreferencesUtil.getString(this, "JPUSH_REGID", "");
        if (TextUtils.isEmpty(regid)) return;
        LogUtil.d("saveRegId", "=onSuccess=params=[regid:" + regid + "; pl_name=" +
                playlistName + "; pl_id=" + playlistId + "; songid=" + id + "; youtubeId=" + youTubeId + "]");
        RequestSources.saveRagidAndPlaylist(2, regid, playlistName, playlistId + "", id + "", youTubeId + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback2<CommonBeans>() {
                    @Override
                    public void onSuccess(CommonBeans response) {
                        LogUtil.d("saveRegId", "=onSuccess=" + response.getStatus() + "=" + response.getMsg());
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtil.d("saveRegId", "=onFailure=" + msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    public void buildCircle() {
        if (player == null) return;

    }


    @Override
    public void onPageSelected(int position) {
        // Swipes on the pager move the player through the same path as the on-screen buttons.
        changePosition(position);
    }

    /**
     * Compares the selected page with the queue index and clicks forward if it is greater or
     * backward if it is smaller. For example, with index 3, page 4 clicks forward, page 2 clicks
     * backward, and page 3 does nothing.
     */
    private void changePosition(int nextPosition) {
        if (player == null) return;
        int selectPosition = player.getPlayQueue().getIndex();
        if (nextPosition > selectPosition) {
            if (forwardButton != null) {
                forwardButton.performClick();
            }
        } else if (nextPosition < selectPosition) {
            if (backwardButton != null) {
                backwardButton.performClick();
            }
        }
    }

    /**
     * Runs after the superclass has handled the click. Forward and backward set isClick so the
     * disc's coming onMusicChanged does not select a stream a second time, and they resume
     * playback if it was paused. Play/pause keeps the disc animation in step.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == forwardButton.getId()) {
            isClick = true;
            if (player != null && !player.isPlaying()) {
                player.onVideoPlayPause();
            }
        } else if (v.getId() == backwardButton.getId()) {
            isClick = true;
            if (player != null && !player.isPlaying()) {
                player.onVideoPlayPause();
            }
        } else if (v.getId() == playPauseButton.getId()) {
            mDisc.playOrPause();
        }

    }

    /**
     * Logs event 12 on entering full screen and 28 on leaving it.
     */
    @Override
    public void screenChangeType(boolean isFull) {
        super.screenChangeType(isFull);
        if (isFull) {
            pointEvent(12);
        } else {
            pointEvent(28);
        }
    }

    /**
     * Set when a track change comes from a button, so onMusicChanged skips its own selection once
     * and then clears the flag.
     */
    private boolean isClick = false;

    @Override
    public void onMusicInfoChanged(final String musicName, final String artist) {
        D.log("musicName  = " + musicName);
        // New track info may change the mode-dependent poster, so it is refreshed.
        showVideoPoster();
    }

    /**
     * Sets the download button's look for the current item. Finished downloads (downStatus 8) are
     * looked up under id plus "mp3", then id plus "mp4", matching the keys from getDownVideoBean,
     * and a match also marks that record as not read. Local files always count as downloaded.
     * Without an item id, the download, toggle, more and speed controls are all hidden.
     */
    @Override
    public void onMusicPicChanged(final String musicPicUrl) {
        D.log("onMusicPicChanged  = ");
        if (tvDown != null) {
            if (player != null && player.getPlayQueue() != null && player.getPlayQueue().getItem() != null &&
                    player.getPlayQueue().getItem().getId() != null) {
                List<DownVideoBean> queryAudio = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownVideoBean.class).whereEquals("downStatus", 8)
                        .whereAppendAnd()
                        .whereEquals("youtube_id", player.getPlayQueue().getItem().getId() + "mp3"));
                List<DownVideoBean> queryVideo = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownVideoBean.class).whereEquals("downStatus", 8)
                        .whereAppendAnd()
                        .whereEquals("youtube_id", player.getPlayQueue().getItem().getId() + "mp4"));
                if (queryAudio != null && queryAudio.size() > 0) {
                    DownVideoBean bean = queryAudio.get(0);

                    if (bean.isRead()) {
                        bean.setRead(false);
                        // ConflictAlgorithm.Replace overwrites the stored row with the changed
                        // flag.
                        LiteOrmHelper.getInstance().update(bean, ConflictAlgorithm.Replace);
                    }

                    if (!TextUtils.isEmpty(player.getPlayQueue().getItem().getId())) {
                        tvDown.setBackgroundResource(R.drawable.ic_down_status_download);
                        down_dot.setVisibility(View.GONE);
                    } else {
                        tvDown.setBackgroundResource(R.drawable.button_download_select);
                    }
                } else if (queryVideo != null && queryVideo.size() > 0) {
                    DownVideoBean bean = queryVideo.get(0);
                    if (bean.isRead()) {
                        bean.setRead(false);
                        LiteOrmHelper.getInstance().update(bean, ConflictAlgorithm.Replace);
                    }
                    if (!TextUtils.isEmpty(player.getPlayQueue().getItem().getId())) {
                        tvDown.setBackgroundResource(R.drawable.ic_down_status_download);
                        down_dot.setVisibility(View.GONE);
                    } else {
                        tvDown.setBackgroundResource(R.drawable.button_download_select);
                    }
                } else if (player.getPlayQueue().getItem().getType() == PlayQueueItem.TYPE_LOCAL) {
                    tvDown.setBackgroundResource(R.drawable.ic_down_status_download);
                    down_dot.setVisibility(View.GONE);
                } else {
                    tvDown.setBackgroundResource(R.drawable.button_download_select);
                }
                // Any item with an id shows all four controls again, overriding the type-based
                // hiding done in onCreate and onMetadataUpdate.
                ll_down.setVisibility(View.VISIBLE);
                tvPlayer.setVisibility(View.VISIBLE);
                mIvMore.setVisibility(View.VISIBLE);
                super.playbackSpeedButton.setVisibility(View.VISIBLE);
            } else {
                ll_down.setVisibility(View.GONE);
                tvPlayer.setVisibility(View.GONE);
                mIvMore.setVisibility(View.GONE);
                super.playbackSpeedButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs when the disc moves to the next or previous track. A move started by a swipe selects
     * the queue stream at the disc's new index. A move started by a button has already changed the
     * track, so only isClick is cleared. Nothing is selected when disc and queue already agree.
     */
    @Override
    public void onMusicChanged(DiscView.MusicChangedStatus musicChangedStatus) {
        LogUtil.d("dlj=", "musicChangedStatus=" + musicChangedStatus);
        switch (musicChangedStatus) {
            case NEXT:
                showVideoPoster();
                if (player != null && mDisc.getCurrentIndex() != player.getPlayQueue().getIndex()) {
                    if (!isClick) {
                        if (null != player) {
                            player.onSelected(player.getPlayQueue().getStreams().get(mDisc.getCurrentIndex()));
                            setPlayNextState();
                        }
                    }
                    isClick = false;
                }
                break;
            case LAST:
                showVideoPoster();
                if (player != null && player.getPlayQueue() != null
                        && mDisc.getCurrentIndex() != player.getPlayQueue().getIndex()) {
                    if (!isClick) {
                        if (null != player) {
                            player.onSelected(player.getPlayQueue().getStreams().get(mDisc.getCurrentIndex()));
                            setPlayNextState();
                        }
                    }
                    isClick = false;
                }
                break;
        }
    }


    /**
     * After the superclass selects an item, the disc is moved to it so the two stay aligned.
     */
    @Override
    protected void onSelected(PlayQueueItem item) {
        super.onSelected(item);
        if (mDisc != null) {
            mDisc.selectOnePlay(item);
        }
    }

    /**
     * After the superclass builds the queue, the disc is loaded from the adapter's items at the
     * current index.
     */
    @Override
    protected void buildQueue() {
        super.buildQueue();
        if (mDisc != null && player != null) {
            mDisc.setMusicDataList(player.getPlayQueueAdapter().getItems(), player.getPlayQueue().getIndex());
        }
    }

    @Override
    protected void showInternalSinglePlay() {


    }

    /**
     * Drives the disc animation from player state: playing spins it, paused pauses it, completed
     * stops it. Other states leave it unchanged.
     */
    @Override
    protected void onStateChanged(int state) {
        super.onStateChanged(state);
        switch (state) {
            case BasePlayer.STATE_PLAYING:
                if (mDisc != null) {
                    mDisc.play();
                }
                Log.d("==aaaa======", "222222222");
                break;
            case BasePlayer.STATE_PAUSED:
                if (mDisc != null) {
                    mDisc.pause();
                }
                Log.d("==aaaa======", "111111111");
                break;
            case BasePlayer.STATE_COMPLETED:
                Log.d("==aaaa======", "333333333");
                if (mDisc != null) {
                    mDisc.stop();
                }
                break;
        }


    }

    /**
     * Switches between the queue list and the disc area and logs event 10. From the list, it shows
     * the disc and sets oldVis to true. From the disc, it shows the list and sets oldVis to false.
     * When neither is visible, as while lyrics are shown, it restores the one oldVis selects: true
     * gives the list, false the disc. Lyrics are always closed.
     */
    @Override
    protected void onCircleAndListSwitch() {
        super.onCircleAndListSwitch();
        pointEvent(10);
        if (itemsList != null && itemsList.getVisibility() == View.VISIBLE) {
            LogUtil.d("onCircleAndListSwitch", "onCircleAndListSwitch=1");
            if (itemsList != null)
                itemsList.setVisibility(View.GONE);
            if (rl_film_ctn != null)
                rl_film_ctn.setVisibility(View.VISIBLE);
            if (tvLrc != null)
                tvLrc.setVisibility(View.GONE);
            if (iv_close_lrc != null)
                iv_close_lrc.setVisibility(View.GONE);
            if (function != null)
                function.setVisibility(View.VISIBLE);
            oldVis = true;
        } else if (rl_film_ctn != null && rl_film_ctn.getVisibility() == View.VISIBLE) {
            LogUtil.d("onCircleAndListSwitch", "onCircleAndListSwitch=2");
            if (itemsList != null)
                itemsList.setVisibility(View.VISIBLE);
            if (rl_film_ctn != null)
                rl_film_ctn.setVisibility(View.GONE);
            oldVis = false;
            if (tvLrc != null)
                tvLrc.setVisibility(View.GONE);
            if (function != null)
                function.setVisibility(View.VISIBLE);
            if (iv_close_lrc != null)
                iv_close_lrc.setVisibility(View.GONE);
        } else {
            LogUtil.d("onCircleAndListSwitch", "onCircleAndListSwitch=3=" + oldVis);

            if (itemsList != null)
                itemsList.setVisibility(oldVis == true ? View.VISIBLE : View.GONE);
            if (rl_film_ctn != null)
                rl_film_ctn.setVisibility(oldVis == false ? View.VISIBLE : View.GONE);

            if (tvLrc != null)
                tvLrc.setVisibility(View.GONE);
            if (iv_close_lrc != null)
                iv_close_lrc.setVisibility(View.GONE);
            if (function != null)
                function.setVisibility(View.VISIBLE);
        }

        // The ad root is hidden on every switch whenever the film container exists.
        if (rl_film_ctn != null) {
            rlRootAdCtn.setVisibility(View.GONE);
        }

    }

    /**
     * Despite its name, it only records the track-shown analytics event and sets youtubeId, and
     * local items are skipped. When PLAY_BACK_CHOOSE is not 0 (its default here is -1), an already
     * saved DOWNLOAD_MODE reports 1 at once. Otherwise the server switch is asked: a match saves
     * DOWNLOAD_MODE and reports 1, while no match or a failure reports 2. PLAY_BACK_CHOOSE 0
     * reports 1 without a request.
     */
    private void showDownBtn() {
        if (null == player || player.playQueue == null || player.playQueue.getItem() == null) {
            return;
        }
        if (player.playQueue.getItem().getType() == PlayQueueItem.TYPE_LOCAL) {
            return;
        }
        youtubeId = player.playQueue.getItem().getId();
        int playBackType = (int) SPUtil.getData(this, "PLAY_BACK_CHOOSE", -1);
        if (playBackType != 0) {
            if (SharedPreferencesUtil.getBoolean(this, "DOWNLOAD_MODE", false)) {
                PointEvent.youngtunes_song_play_sh(page_type, source + "", 1, youtubeId, type, source1, 1, player.playQueue.getItem().getTitle(), playlistid);
                return;
            }
            boolean hasCouponDown = (boolean) SPUtil.getData(this, "PRIORITY_SWITCH_STATUS", false);
            addSubscription(RequestSources.getBussinessDownLoad(), new ApiCallback2<SwitchBean>() {
                @Override
                public void onSuccess(SwitchBean response) {
                    if (response == null || response.getStatus() != 200 ||
                            response.getData() == null ||
                            response == null || response.getData() == null) {
                        // An unusable response ends the call without sending any analytics event.
                        return;
                    }
                    if (response.getData().getTab1().getData().get(0).getResolution().equals("15712*174")) {
                        SharedPreferencesUtil.setBoolean(BackgroundPlayerActivity.this, "DOWNLOAD_MODE", true);
                        if (player != null) {
                            PointEvent.youngtunes_song_play_sh(page_type, source + "", 1, youtubeId, type, source1, 1, player.playQueue.getItem().getTitle(), playlistid);
                        } else {
                            PointEvent.youngtunes_song_play_sh(page_type, source + "", 1, youtubeId, type, source1, 1, "", playlistid);
                        }
                    } else {
                        if (player != null) {
                            PointEvent.youngtunes_song_play_sh(page_type, source + "", 2, youtubeId, type, source1, 1, player.playQueue.getItem().getTitle(), playlistid);
                        } else {
                            PointEvent.youngtunes_song_play_sh(page_type, source + "", 2, youtubeId, type, source1, 1, "", playlistid);
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    if (player != null) {
                        PointEvent.youngtunes_song_play_sh(page_type, source + "", 2, youtubeId, type, source1, 1, player.playQueue.getItem().getTitle(), playlistid);
                    } else {
                        PointEvent.youngtunes_song_play_sh(page_type, source + "", 2, youtubeId, type, source1, 1, "", playlistid);
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        } else if (playBackType == 0) {
            PointEvent.youngtunes_song_play_sh(page_type, source + "", 1, youtubeId, type, source1, 1, player.playQueue.getItem().getTitle(), playlistid);
        } else if (playBackType == 1) {
            PointEvent.youngtunes_song_play_sh(page_type, source + "", 2, youtubeId, type, source1, 1, player.playQueue.getItem().getTitle(), playlistid);
        } else {
            PointEvent.youngtunes_song_play_sh(page_type, source + "", 2, youtubeId, type, source1, 1, player.playQueue.getItem().getTitle(), playlistid);
        }
    }


    private void initRecentAndFav(PlayQueueItem info) {
        if (info == null) {
            return;
        }
    }

    /**
     * Runs after the superclass download handler and marks DOWN_CLICK_BEFORE. Type 1 items with an
     * id open the add-to-download dialog. Other types open the playlist dialog when MUSIC_TYPE2 is
     * off, with the playlist cover or "" if none, and the add-to-download dialog when it is on.
     */
    @Override
    protected void onDownlaod(PlayQueueItem info) {
        super.onDownlaod(info);
        if (info != null) {
            SharedPreferencesUtil.setBoolean(this, "DOWN_CLICK_BEFORE", true);
            if (info.getType() == 1) {
                if (!TextUtils.isEmpty(info.getId())) {
                    SongList songList = new SongList(info.getTitle(), "", "", info.getUploader(), info.getId());
                    List<SongList> dataSource = new ArrayList<>();
                    dataSource.add(songList);
                    DialogUtil.showAddtoDownload(this, dataSource, 6);
                }
            } else {
                String cover = "";
                if (playList != null) {
                    cover = playList.cover;
                }
                if (!music_type2) {
                    showOperatDialog(info.getId(), info.getTitle(), info, false, cover);
                } else {
                    SongList songList = new SongList(info.getTitle(), "", "", info.getUploader(), info.getId());
                    List<SongList> dataSource = new ArrayList<>();
                    dataSource.add(songList);
                    DialogUtil.showAddtoDownload(this, dataSource, 6);
                }


            }
        }
    }

    /**
     * Builds the playlist download dialog for one item, or for all items when isDownloadAll is
     * set, and shows it with the given cover.
     */
    private void showOperatDialog(String youtube_id, String name, PlayQueueItem mplayQueueItem, boolean isDownloadAll, String cover) {
        PlayListsYoutubeDialog2 youtubeDialog = new PlayListsYoutubeDialog2(this, youtube_id, name, mplayQueueItem, isDownloadAll, cover);
        // 设置dialog弹窗的回调监听
        youtubeDialog.setClickLister(new PlayListsYoutubeDialog2.clickLicter() {
            @Override
            public void click(int flag) {
            }
        });
        if (!youtubeDialog.isShowing())
            youtubeDialog.show();
    }

    @Override
    public void playselected() {
        // Every selection shows the latest ad, and showAD also requests the next one.
        showAD();
    }

    /**
     * Next logs event 6, refreshes the ad and turns the disc forward. onPlayPre does the same with
     * event 5 and turns the disc back.
     */
    @Override
    protected void onPlayNext() {
        super.onPlayNext();
        pointEvent(6);
        showAD();
        mDisc.next();
    }

    @Override
    protected void onPlayPause() {
        // Play/pause logs event 7 and refreshes the ad. The disc follows the player through
        // onStateChanged.
        super.onPlayPause();
        pointEvent(7);
        showAD();
    }

    @Override
    protected void onPlayPre() {
        super.onPlayPre();
        pointEvent(5);
        showAD();
        mDisc.last();
    }

    @Override
    protected void onRepeatClick() {
        // Repeat logs event 4 and reloads the disc from the queue, whose contents or index may
        // have changed with the mode.
        super.onRepeatClick();
        pointEvent(4);
        if (mDisc != null && player != null) {
            mDisc.setMusicDataList(player.getPlayQueue().getStreams(), player.getPlayQueue().getIndex());
        }
    }

    /**
     * Each download-end broadcast lowers the task badge by one and hides it at zero. A hidden
     * badge is left alone, so the count never goes below the number shown. The count is parsed
     * from the badge's own text.
     */
    public class DownloadBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (tv_search_num.getVisibility() == View.VISIBLE) {
                    int count = Integer.valueOf(tv_search_num.getText().toString());
                    count--;
                    if (count == 0) {
                        tv_search_num.setVisibility(View.GONE);
                    } else {
                        tv_search_num.setVisibility(View.VISIBLE);
                        tv_search_num.setText(count + "");
                    }
                }
            }
        }
    }

    /**
     * The most recent loading dialog. Each showProgressDialog call replaces it, and
     * dismissProgressDialog only closes the current one.
     */
    public ProgressDialogs progressDialog;
    private DownloadBroadCastReceiver mReceiver;

    /**
     * isInvalidContext returns true while the activity is neither finishing nor destroyed. Only
     * then is a new cancelable dialog built and shown. Otherwise the previous reference is
     * returned, which may be null.
     */
    public ProgressDialogs showProgressDialog(CharSequence text) {
        if (isInvalidContext()) {
            progressDialog = new ProgressDialogs(this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setText(text);
            progressDialog.show();
        }
        return progressDialog;
    }

    public void dismissProgressDialog() {
        // Dismisses only while the activity is alive and the dialog is actually showing, so calls
        // from late callbacks do nothing after teardown.
        if (isInvalidContext() && null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public ProgressDialogs showProgressDialog(@StringRes int text) {
        if (isInvalidContext()) {
            progressDialog = new ProgressDialogs(this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            // A text id of 0 stands for the default loading message.
            if (text == 0) {
                progressDialog.setText(R.string.text_loading);
            } else {
                progressDialog.setText(text);
            }
            progressDialog.show();
        }
        return progressDialog;
    }

    /**
     * On API 17 and above a destroyed activity also counts as unusable. Earlier versions can only
     * check isFinishing.
     */
    private boolean isInvalidContext() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !(isDestroyed() || isFinishing());
        } else {
            return !isFinishing();
        }
    }

    CompositeDisposable mCompositeDisposable;

    /**
     * Subscribes on the io scheduler and delivers on the main thread, so the callbacks above can
     * change views directly.
     */
    public <T> void addSubscription(Flowable<T> bean, Subscriber<T> subscriber) {
        bean.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * The container is created on first use and emptied by clearDisposable and onUnsubscribe.
     */
    public void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public void clearDisposable() {
        if (mCompositeDisposable != null) {
            // clear, unlike dispose, leaves the container usable for later additions.
            mCompositeDisposable.clear();
        }
    }

    /**
     * Only a true argument starts the download-tip configuration check.
     */
    public void onSubOneMonthEnable(boolean isPurchaseSuccess) {
        if (isPurchaseSuccess) {
            initShowDownTip();
        }
    }

    /**
     * A ButterKnife-bound VIP button click logs event 16.
     */
    @OnClick(R.id.btn_getvip)
    public void onGetVipClick() {
        pointEvent(16);
    }

    /**
     * When PLAY_BACK_CHOOSE is -1 (unset) or 1 and DOWNLOAD_MODE is not yet saved, the server
     * switch is fetched. Any other PLAY_BACK_CHOOSE value does nothing.
     */
    public void initShowDownTip() {
        int songPlaytype = (int) SPUtil.getData(App.getInstance().getApplicationContext(), "PLAY_BACK_CHOOSE", -1);
        if (songPlaytype == -1) {
            if (!SharedPreferencesUtil.getBoolean(App.getInstance().getApplicationContext(), "DOWNLOAD_MODE", false)) {
                loadDownConfig();
            }
        } else if (songPlaytype == 1) {
            if (!SharedPreferencesUtil.getBoolean(App.getInstance().getApplicationContext(), "DOWNLOAD_MODE", false)) {
                loadDownConfig();
            }
        }

    }

    /**
     * Saves DOWNLOAD_MODE as true when the first tab1 entry's resolution matches the fixed string.
     * It never sets it to false, and failures are ignored.
     */
    private void loadDownConfig() {
        addSubscription(RequestSources.getBussinessDownLoad(), new ApiCallback2<SwitchBean>() {
            @Override
            public void onSuccess(SwitchBean response) {
                if (response == null || response.getStatus() != 200 ||
                        response.getData() == null ||
                        response == null || response.getData() == null) {
                    return;
                }
                if (response.getData().getTab1().getData().get(0).getResolution().equals("15712*174")) {
                    SharedPreferencesUtil.setBoolean(BackgroundPlayerActivity.this, "DOWNLOAD_MODE", true);
                }
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Holds RxJava 1 subscriptions, such as the bus listener, so they can all be ended in
     * onUnsubscribe.
     */
    private CompositeSubscription mSubscriptions;

    /**
     * Null subscriptions are ignored, and the container is created on the first add.
     */
    protected void addSubscription(Subscription s) {
        if (s == null) return;
        if (mSubscriptions == null) {
            mSubscriptions = new CompositeSubscription();
        }
        mSubscriptions.add(s);
    }

    /**
     * Clears the RxJava 2 container and unsubscribes the RxJava 1 one. In RxJava 1, anything added
     * after unsubscribe is unsubscribed at once, so this belongs at teardown.
     */
    public void onUnsubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
    }

    /**
     * Listens on the shared bus on the main thread and matches string events by equality; other
     * event objects fall through. The VIP refresh events call onSubOneMonthEnable(false).
     * GP_MUSIC_BACK_REFRESH reloads and reselects the disc only while isShowTop is true.
     */
    protected Subscription subscribeEvents() {
        return RxBus.getInstance().toObservable()
                .observeOn(rx.android.schedulers.AndroidSchedulers
                        .mainThread()).doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o.equals("GP_BUY_VIP_REFRESH")) {
                            onSubOneMonthEnable(false);
                        } else if (o.equals("GP_BUY_VIP_YEAR_REFRESH")) {
                            onSubOneMonthEnable(false);
                        } else if (o.equals("GP_MUSIC_BACK_REFRESH")) {
                            if (mDisc != null && player != null && isShowTop) {
                                mDisc.setMusicDataList(player.getPlayQueue().getStreams(), player.getPlayQueue().getIndex());
                                mDisc.selectOnePlay(player.getPlayQueue().getItem());
                                setPlayNextState();
                            }

                        }

                    }
                })
                .subscribe(RxBus.defaultSubscriber());
    }

    /**
     * Reads MUSIC_TYPE again and shows the current item's thumbnail over the player only in video
     * mode with MUSIC_TYPE2 on. In audio mode, or with MUSIC_TYPE2 off, the poster is hidden.
     */
    public void showVideoPoster() {
        int music_type = (int) SPUtil.getData(UiUtils.getContext(), "MUSIC_TYPE", 1);
        if ((music_type == 1) && (music_type2)) {
            if (player != null && player.getPlayQueue() != null) {
                PlayQueueItem currentPlayItem = player.getPlayQueue().getItem();
                if (currentPlayItem.getThumbnailUrl().contains("http")) {
                    GlideUtil.setImageDefault(this, iv_video_poster, currentPlayItem.getThumbnailUrl(), 0);
                } else {
                    GlideUtil.setImageDefault(this, iv_video_poster, currentPlayItem.getThumbnailUrl(), 0);
                }
            }
            iv_video_poster.setVisibility(View.VISIBLE);
        } else {
            iv_video_poster.setVisibility(View.GONE);
        }
    }

}
