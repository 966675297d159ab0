/*
 * Plays the current song of the shared `DataSource.playList` in an embedded YouTube player view.
 * It shows the song's title, progress and play mode, and handles the prev/next/pause, favorite,
 * share, playlist and power-save buttons. `onCreate` and `onNewIntent` take the shared playlist,
 * wire the player listeners in `playMusic`, then fill the views. From then on, player state
 * callbacks and RxBus events keep the controls in step. `playYoutube` is the one method here that
 * calls `loadVideoById`, and it also records the song as recently played. Favorites go to a local
 * repository when logged out, or to the user's first cloud playlist when logged in. The Play
 * billing service is bound to check for subscriptions and may lead to a subscription tip.
 */
package com.lorvotia.MusicMate.ui.activity;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.aiming.mdt.sdk.ad.nativead.NativeAd;
import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.android.vending.billing.IInAppBillingService;
import com.facebook.CallbackManager;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.data.DataHolder;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.CloudPlayListBean;
import com.lorvotia.MusicMate.data.bean.CommonBeans;
import com.lorvotia.MusicMate.data.bean.FavStatusBean;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.PlayMode;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.data.bean.SwitchBean;
import com.lorvotia.MusicMate.data.bean.SwitchTabOneBean;
import com.lorvotia.MusicMate.data.event.FavoriteChangeEvent;
import com.lorvotia.MusicMate.data.event.ICallback;
import com.lorvotia.MusicMate.data.newnet.ApiCallback2;
import com.lorvotia.MusicMate.data.newnet.RequestSources;
import com.lorvotia.MusicMate.oldplayer.YoutubePlayerView;
import com.lorvotia.MusicMate.ui.adapter.PopPlayListAdapter;
import com.lorvotia.MusicMate.ui.dialogs.ShareDialog;
import com.lorvotia.MusicMate.ui.popwindow.FavAndListsDialog;
import com.lorvotia.MusicMate.ui.popwindow.PlayListPop;
import com.lorvotia.MusicMate.ui.popwindow.RecDialog;
import com.lorvotia.MusicMate.util.Constants;
import com.lorvotia.MusicMate.util.D;
import com.lorvotia.MusicMate.util.DevicesUtils;
import com.lorvotia.MusicMate.util.LogUtil;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.ShareUtils;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.TimeUtils;
import com.lorvotia.MusicMate.util.ToastAUtil;
import com.shapps.mintubeapp.event.ChangeSongEvent;
import com.shapps.mintubeapp.event.PlayEvent;
import com.shapps.mintubeapp.event.RecentChangeEvent;
import com.shapps.mintubeapp.event.ShowPlayerEvent;
import com.shapps.mintubeapp.utils.RxBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements the playlist adapter's listener so the playlist popup can ask for the current song
 * and index, and report song clicks and removals back to this screen.
 */
public class PlayingActivity extends BaseActivity implements PopPlayListAdapter.IPlayListListener {


    @BindView(R.id.iv_playlist)
    ImageView mIvPlayList;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_album)
    TextView mTvAlbum;
    @BindView(R.id.iv_play_bg)
    ImageView mIvPlayBg;
    @BindView(R.id.img_favorite)
    ImageView mImgFavorite;

    @BindView(R.id.iv_play_type)
    ImageView mIvPlayType;
    @BindView(R.id.iv_play_pre)
    ImageView mIvPlayPre;
    @BindView(R.id.iv_play_pause)
    ImageView mIvPlayPause;
    @BindView(R.id.iv_play_next)
    ImageView mIvPlayNext;

    @BindView(R.id.img_pupo)
    View img_pupo;
    @BindView(R.id.ytb_player)
    YoutubePlayerView playerView;
    @BindView(R.id.tv_bottom)
    LinearLayout tv_bottom;
    @BindView(R.id.control_progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.iv_power_save)
    ImageView mIvPowerSave;
    @BindView(R.id.v_dot)
    View mVdot;
    public static final String TAG = "PLAYING_TAG";
    public static final String BUNDLE_KEY_PLAYLIST = "BUNDLE_KEY_PLAYLIST";
    @BindView(R.id.l_total)
    TextView tvTotal;
    @BindView(R.id.l_current)
    TextView tvCurrent;
    @BindView(R.id.l_bottom_seek_progress)
    SeekBar seekBar;
    @BindView(R.id.btn_getvip)
    TextView tvGetVip;
    @BindView(R.id.tv_tip_vip)
    TextView tvTipVip;
    @BindView(R.id.ll_get_root)
    View vGetVip;
    @BindView(R.id.ll_downloads)
    View vGodown;
    /**
     * Holds the same object as `DataSource.playList`, so changes made here to `playingIndex`,
     * `playMode` or `songs` are seen by any other code reading that static field.
     */
    private PlayList playList;
    PlayListPop playListPop;

    /**
     * Mirrors the playing flag of the last `PlayEvent` received on the bus; the pause button's
     * selected state is set from it.
     */
    boolean isPlaying;

    CallbackManager callbackManager;
    PopupWindow mPoptoFav = null;

    /**
     * Intent extra "TYPE", default 0; it is only passed through to the analytics calls.
     */
    int type;

    /**
     * Created lazily by `addDisposable` on first use; holds the billing SKU query started in
     * `searchGPCanBuy`.
     */
    CompositeDisposable mCompositeDisposable;
    /**
     * Billing service interface, set in `onServiceConnected` and reset to null on disconnect.
     * `initVipStatus`, `searchGPCanBuy` and `clickPerMonth` each return early while it is null.
     */
    IInAppBillingService mService;

    private View adView;
    private AdInfo mAdInfo;
    private NativeAd nativeAd;
    private NativeAdView nativeAdView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_playing;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is visible, so playback is not cut by the display
        // timing out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        type=getIntent().getIntExtra("TYPE", 0);
        callbackManager = CallbackManager.Factory.create();
        // Takes the playlist prepared by whoever started this screen; the activity owns no song
        // list of its own.
        playList = DataSource.playList;

        // With no playlist or no current song, setup stops here: the player is never initialized
        // and billing is never bound, so `isBind` stays false and `onDestroy` skips the unbind.
        if (playList == null || playList.getCurrentSong() == null) {
            return;
        }
        // Must be read before `initData`, which picks between the local favorite flag and a server
        // query based on it.
        isLogin = App.mACache.get("IS_LOGIN", false);
        // Registers the listeners and initializes the player. Playback of the current song starts
        // only from the player-ready callback set up here, not from `onCreate` itself.
        playMusic();
        // Setting `income` true suppresses the mode toast while `initPlayMode` draws the icon at
        // startup. It goes false only when the user changes the mode.
        income = true;
        initData();
        initPlayMode();
        // Source code for analytics, defaulting to 4 when the caller gave none; `source1` defaults
        // to 0.
        source = getIntent().getIntExtra("MAIN_COME_FROM", 4);
        source1= getIntent().getIntExtra("MAIN_COME_FROM2", 0);

        playlistid= getIntent().getStringExtra("MAIN_COME_PLAYLIST_ID");
        search_keyword= DataHolder.getInstance().getSearchWord();

        // Remaps two caller codes before any analytics call: 10 becomes 13 and 16 becomes 14.
        // `onNewIntent` reads `source` again without this remap.
        if (source == 10) {
            source = 13;
        }else if(source==16){
            source=14;
        }
        initSharePoint();

        // On the first visits, builds the favorite tip and schedules message 1 after 20,000 ms;
        // `showPopTip` then writes `FIRST_IN_PLAYING` false, so the tip is shown once.
        if (App.mACache.get("FIRST_IN_PLAYING", true)) {
            initPopTip();
            mPopHandler.sendEmptyMessageDelayed(1, 20 * 1000);
        }

        if (playListPop != null && playListPop.isShowing()) {
            playListPop.dismiss();
        }
        reqTime = System.currentTimeMillis();

        // Releases every JZ video player instance so no other video keeps playing alongside this
        // one.
        JZVideoPlayer.releaseAllVideos();

        ShareUtils.adjustRate(this);
        img_pupo.setVisibility(View.INVISIBLE);
        // Binding is asynchronous; the subscription check runs later from `onServiceConnected`.
        loadIsVipOrNot();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //记录上次的播放节目
        SPUtil.saveData(this, "RECENT_PLAYER", 1);
        isResume = true;
        // Undoes `onPause` in reverse order (timers, unmute, resume, play), because `onPause`
        // mutes and pauses the player when background play is off.
        if (playerView != null) {
            playerView.resumeTimers();
            playerView.unMute();
            playerView.onResume();
            playerView.play();
        }
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result to the Facebook callback manager first, so results for the share
        // dialog created with it are delivered.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // 1002 is the request code of the subscription purchase flow
        if (requestCode == 1002) {
            // Posted for any result of the purchase flow, success or not.
            RxBus.getInstance().post(new ShowPlayerEvent());
            LogUtil.d(TAG, "===requestCode===:" + requestCode);
            // A null result intent is replaced by an empty one, so the extras read as defaults:
            // response code 0 and null purchase data and signature.
            if (data == null) data = new Intent();
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            // On `RESULT_OK`, only the `productId` of the purchase JSON is used. A monthly-product
            // purchase sets `GP_VIP_USER` true and posts `GP_BUY_VIP_REFRESH` on the bus. Other
            // products change nothing, and JSON errors are printed and ignored.
            if (resultCode == RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    LogUtil.d(TAG, "===activityResult:" + jo.toString());
                    String sku = jo.getString("productId");

                    if (sku.equals("youngtunes_pro_month")) {
                        PointEvent.youngtunes_vip_result(8, 1, "no", 1);
                        SharedPreferencesUtil.setBoolean(App.getInstance().getApplicationContext(), "GP_VIP_USER", true);
                        onSubOneMonthEnable(false);
                        RxBus.getInstance().post("GP_BUY_VIP_REFRESH");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Any result other than `RESULT_OK`, such as a cancelled purchase, is only
                // reported to analytics.
                PointEvent.youngtunes_vip_result(8, 2, "no", 1);
            }
        }
    }

    /**
     * Shows the red dot on the share button until a share click stores `SHARE_POINT` false; the
     * cached value then hides it on every later visit.
     */
    private void initSharePoint() {
        if (App.mACache.get("SHARE_POINT", true)) {
            mVdot.setVisibility(View.VISIBLE);
        } else {
            mVdot.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the mode to drawable levels: `LIST` 0, `SHUFFLE` 1, `SINGLE` 2. A toast naming the new
     * mode appears only when `income` is false, i.e. after a user change, not at startup.
     */
    private void initPlayMode() {
        switch (playList.playMode) {
            case LIST:
                mIvPlayType.setImageLevel(0);
                if (!income) {
                    ToastAUtil.showToast(this, getString(R.string.list_toast));
                }
                break;
            case SHUFFLE:
                mIvPlayType.setImageLevel(1);
                if (!income) {
                    ToastAUtil.showToast(this, getString(R.string.shuffle_toast));
                }
                break;
            case SINGLE:
                mIvPlayType.setImageLevel(2);
                if (!income) {
                    ToastAUtil.showToast(this, getString(R.string.single_toast));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on start and again on each `ChangeSongEvent` and matching `FavoriteChangeEvent`, so it
     * redraws everything from `playList.getCurrentSong()` at the moment it runs.
     */
    private void initData() {
        if (playList.getCurrentSong() == null) return;
        mTvAlbum.setText(playList.name);

        // With both artist and song name set, the title reads "Artist - Song". For example, artist
        // "A" and song "B" show "A - B".
        if (!TextUtils.isEmpty(playList.getCurrentSong().artist_name) && !TextUtils
                .isEmpty(playList.getCurrentSong().getSong_name())) {
            mTvName.setText(playList.getCurrentSong().getArtist_name() + " - " + playList.getCurrentSong()
                    .getSong_name());
        }
        else if (!TextUtils.isEmpty(playList.getCurrentSong().artist_name) && TextUtils
                .isEmpty(playList.getCurrentSong().getSong_name())) {
            // Artist only: the artist alone is shown.
            mTvName.setText(playList.getCurrentSong().artist_name);
        }
        else if (!TextUtils.isEmpty(playList.getCurrentSong().artist_name) && TextUtils
                .isEmpty(playList.getCurrentSong().getSong_name())) {
            mTvName.setText(playList.getCurrentSong().getSong_name());
        } else {
            // In the remaining case the song name is shown through string concatenation, so a null
            // name appears as the text "null".
            mTvName.setText("" + (playList.getCurrentSong().getSong_name()));
        }

        // Logged out, the icon follows the song's local favorite flag. Logged in,
        // `isSongFavStatus` asks the server and redraws the icon when the reply arrives.
        if (!isLogin) {
            mImgFavorite.setImageResource(playList.getCurrentSong().favorite ? R.drawable.ic_favorite_1 : R.drawable.ic_favorite_3);
        }else{
            isSongFavStatus();
        }
        //rec
        tv_bottom.setOnTouchListener(new View.OnTouchListener() {
            // Upward swipes on the bottom bar open the recommendations dialog for the current
            // song. `initData` runs on every song change, so this listener is replaced each time,
            // resetting its state.
            private float downX;
            private float downY;
            private float upX;
            private float upY;
            // Makes one gesture open at most one dialog: it is set on `ACTION_DOWN` and cleared as
            // soon as the dialog opens.
            private boolean firstdown = false;
            private boolean ismove=false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    //滑动事件开始
                    case MotionEvent.ACTION_DOWN: {
                        // Starts a gesture; `ismove` is set but not read in this listener.
                        firstdown = true;
                        ismove=false;
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        upX = event.getX();
                        upY = event.getY();
                        ismove=true;
                        // Opens the dialog once the move is mostly vertical and longer than 10 px.
                        // Example: down at (100, 300), move to (103, 280) gives |3| < |20| and 20
                        // > 10, and 280 < 300 means upward, so the dialog opens.
                        if (Math.abs((upX - downX)) < Math.abs((upY - downY)) && Math.abs((upY - downY)) > 10) {//向上滑动
                            if (firstdown) {
                                firstdown = false;
                                if (upY < downY) {
                                    if (playList != null && playList.getCurrentSong() != null && playList.getCurrentSong().song_name != null) {
                                        PointEvent.youngtunes_song_play_cl(source + "", "13", download, youtubeId, "default_old_playing",1,type,source1,0,playList.getCurrentSong().song_name,playlistid);
                                    }

                                    if (getCurrentSong() != null && getCurrentSong().getYoutube_id() != null) {
                                        new RecDialog(PlayingActivity.this, getCurrentSong().getYoutube_id()).show();
                                    }
                                }
                            }
                        }
                        break;
                    }
                    //滑动事件结束
                    case MotionEvent.ACTION_UP: {
                        // Catches short upward motions under 10 px that never fired on
                        // `ACTION_MOVE`. `upX` and `upY` change only on `ACTION_MOVE`, so after a
                        // plain tap they still hold the previous gesture's last move position.
                        if (Math.abs((upX - downX)) < Math.abs((upY - downY)) && Math.abs((upY - downY)) < 10&&firstdown) {
                            firstdown = false;
                            if (upY < downY) {
                                if (playList != null && playList.getCurrentSong() != null && playList.getCurrentSong().song_name != null) {
                                    PointEvent.youngtunes_song_play_cl(source + "", "13", download, youtubeId, "default_old_playing",1,type,source1,0,playList.getCurrentSong().song_name,playlistid);
                                }

                                if (getCurrentSong() != null && getCurrentSong().getYoutube_id() != null) {
                                    new RecDialog(PlayingActivity.this, getCurrentSong().getYoutube_id()).show();
                                }
                            }
                        }
                        // `ACTION_UP` returns false; `DOWN`, `MOVE` and any other action fall
                        // through to return true, so the view keeps receiving the rest of the
                        // gesture.
                        return false;
                    }
                }
                return true;
            }
        });
    }


    @Override
    protected Subscription subscribeEvents() {
        // Events are handled on the main thread, so views can be updated directly. `playYoutube`
        // posts `ChangeSongEvent` on this same bus, which is how a song change redraws the title
        // here.
        return RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof PlayEvent) {
                            isPlaying = ((PlayEvent) o).isPlaying;
                            mIvPlayPause.setSelected(isPlaying);
                        } else if (o instanceof FavoriteChangeEvent) {//收藏数量变化,收藏或取消
                            FavoriteChangeEvent event = (FavoriteChangeEvent) o;

                            if (event != null && event.song != null && event.song.youtube_id != null && playList != null
                                    && playList.getCurrentSong() != null && playList.getCurrentSong().youtube_id != null) {
                                // Only an event for the song now playing, matched by YouTube id,
                                // is applied. Its favorite flag is copied onto the playlist entry
                                // before redrawing.
                                if (event.song.youtube_id.equals(playList.getCurrentSong().youtube_id)) {
                                    playList.getCurrentSong().favorite = event.song.favorite;
                                    initData();
                                }
                            }
                        } else if (o instanceof ChangeSongEvent) {
                            initData();
                        } else if (o.equals("GP_BUY_VIP_REFRESH")) {
                            onSubOneMonthEnable(false);
                        }
                    }
                })
                .subscribe(RxBus.defaultSubscriber());
    }

    /**
     * Connection to the Play billing service bound in `loadIsVipOrNot`.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            // As soon as the service connects, checks the user's subscriptions (the "subs" type)
            // to decide whether the subscription tip is needed.
            mService = IInAppBillingService.Stub.asInterface(service);
            initVipStatus(true);
        }
    };

    /**
     * Power-save state: 100 means normal brightness and 0 means dimmed. The power-save button
     * switches between exactly these two values.
     */
    int power_save = 100;
    /**
     * Created while the activity is constructed on the main thread, so everything posted here runs
     * on the main thread; `onDestroy` removes whatever is still queued.
     */
    final Handler uiHandler = new Handler();
    long reqTime = 0;

    /**
     * Called from `onCreate` and again from `onNewIntent`. Each call sets the listeners anew and
     * calls `initialize` on the player again.
     */
    private void playMusic() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar's progress is in seconds, since its max comes from the duration in
                // seconds, so it is multiplied by 1000 for `formatDuration`. Example: progress 75
                // gives 75000 ms.
                tvCurrent.setText("" + TimeUtils.formatDuration(progress * 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only in states 1 (playing) and 2 (paused), the same codes used in the
                // state switch below. In other states the bar moves but playback does not.
                if (playerView.getPlaybackState() == 1 || playerView.getPlaybackState() == 2) {
                    int progress = seekBar.getProgress();
                    playerView.seekTo(progress, true);
                }
            }
        });
        playerView.initialize();
        playerView.setCurrentTimeListener(new YoutubePlayerView.NumberReceivedListener() {
            @Override
            public void onReceive(final float value) {
                Log.d(TAG, "setCurrentTimeListener==>" + value);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Float seconds are rounded for the bar; the label uses the rounded
                        // milliseconds. Example: 12.6 s sets progress 13 and formats 12600 ms.
                        seekBar.setProgress(Math.round(value));
                        tvCurrent.setText("" + TimeUtils.formatDuration(Math.round(value * 1000)));
                    }
                });
            }
        });
        playerView.setDurationListener(new YoutubePlayerView.NumberReceivedListener() {
            @Override
            public void onReceive(final float value) {
                Log.d(TAG, "setDurationListener==>" + value);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Sets the seek range from the duration in seconds. Example: 215.4 gives a
                        // max of 215, and the label formats 215400 ms.
                        seekBar.setMax(Math.round(value));
                        tvTotal.setText("" + TimeUtils.formatDuration(Math.round(value * 1000)));
                    }
                });
            }
        });
        playerView.setVideoLoadedFractionListener(new YoutubePlayerView.NumberReceivedListener() {
            @Override
            public void onReceive(float value) {
                Log.d(TAG, "setVideoLoadedFractionListener==>" + value);
            }
        });

        // Runs when the player reports ready. This is where the current song is first loaded after
        // `playMusic`, so nothing plays until the player is ready.
        playerView.setOnPlayerReadyRunnable(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "setOnPlayerReadyRunnable==>");
                // The thread only posts to `uiHandler`, so the player calls themselves run on the
                // main thread.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                playerView.play();
                                playYoutube(getCurrentSong());
                            }
                        });
                    }
                };
                thread.start();
            }
        });

        playerView.setOnPlaybackStateChange(new Runnable() {
            @Override
            public synchronized void run() {
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // `onDestroy` sets `playerView` to null, so a runnable still
                                // queued at that point must not touch it.
                                if (playerView != null) {
                                    int state = playerView.getPlaybackState();
                                    switch (state) {
                                        case -1: //未开始
                                            // The unstarted and buffering states show the spinner
                                            // and hide the play/pause button; the playing and
                                            // paused states do the reverse and set its selected
                                            // state.
                                            Log.d(TAG, "setOnPlaybackStateChange==>UNSTARTED");
                                            progressBar.setVisibility(View.VISIBLE);
                                            mIvPlayPause.setVisibility(View.INVISIBLE);
                                            break;
                                        case 0: //结束
                                            Log.d(TAG, "setOnPlaybackStateChange==>ENDED");
                                            // When a song ends, playback auto-advances with
                                            // `playList.next()`, which in `SINGLE` mode gets no
                                            // `isUserAction` argument, unlike the next button. An
                                            // empty list stops playback here.
                                            if (playList != null && playList.songs != null && playList.songs.size() > 0) {
                                                SongList nxt = playList.next();
                                                playYoutube(nxt);
                                            }
                                            break;
                                        case 1: //播放中
                                            Log.d(TAG, "setOnPlaybackStateChange==>PLAYING");
                                            progressBar.setVisibility(View.GONE);
                                            mIvPlayPause.setVisibility(View.VISIBLE);
                                            mIvPlayPause.setSelected(true);
                                            break;
                                        case 2: //暂停
                                            Log.d(TAG, "setOnPlaybackStateChange==>PAUSED");
                                            progressBar.setVisibility(View.GONE);
                                            mIvPlayPause.setVisibility(View.VISIBLE);
                                            mIvPlayPause.setSelected(false);
                                            break;
                                        case 3: //缓冲中
                                            Log.d(TAG, "setOnPlaybackStateChange==>BUFFERING");
                                            progressBar.setVisibility(View.VISIBLE);
                                            mIvPlayPause.setVisibility(View.INVISIBLE);
                                            break;
                                        case 5: //开始播放
                                            Log.d(TAG, "setOnPlaybackStateChange==>CUED");
                                            break;
                                    }
                                }
                            }
                        });
                    }
                };
                thread.start();
            }
        });
    }

    /**
     * Set true by the next, previous and play/pause buttons and never set back to false in this
     * class. It is passed to `next`/`last` only in `SINGLE` mode.
     */
    private boolean isUserAction = false;


    @OnClick({R.id.iv_go_web, R.id.iv_share, R.id.iv_share_song, R.id.iv_play_next, R.id.img_back, R.id.iv_playlist, R.id.iv_power_save, R.id.iv_play_type, R.id.iv_play_pre, R.id.iv_play_pause, R.id.img_favorite, R.id.img_pupo, R.id.ll_downloads, R.id.tv_rec, R.id.iv_play_1au})
    public void onViewClicked(View view) {
        // Caches the current YouTube id for the analytics calls and the share dialog. If the
        // current song has none, the previous value (initially "") is kept.
        if(getCurrentSong()!=null&&getCurrentSong().getYoutube_id()!=null){
            youtubeId=getCurrentSong().getYoutube_id();
        }
        switch (view.getId()) {
            case R.id.img_back:
                if (playList != null && playList.getCurrentSong() != null && playList.getCurrentSong().song_name != null) {
                    PointEvent.youngtunes_song_play_cl(source+"", "1", download, youtubeId, "default_old_playing",1,type,source1,0,playList.getCurrentSong().song_name,playlistid);
                }
                finishGoing();
                break;
            case R.id.img_favorite:
                // Logged-out favorite: toggles the local flag through the repository on an io
                // thread and handles the result on the main thread. Errors from the request are
                // ignored, and so are exceptions thrown while building it.
                if(!isLogin){
                    try {
                        if (playList != null && playList.getCurrentSong() != null && playList.getCurrentSong().song_name != null) {
                            PointEvent.youngtunes_song_play_cl(source+"", "2", download, youtubeId, "default_old_playing",1,type,source1,0,playList.getCurrentSong().song_name,playlistid);
                        }

                        AppRepository.getInstance().setSongAsFavorite(playList.getCurrentSong(), !playList
                                .getCurrentSong().favorite).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                                .mainThread()).subscribe(new Subscriber<SongList>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(SongList songList) {
                                // The icon is drawn from the playing song's flag. The toast and
                                // analytics branch follow the flag of the `songList` returned by
                                // the repository.
                                mImgFavorite.setImageResource(playList.getCurrentSong().favorite ? R.drawable.ic_favorite_1 : R.drawable.ic_favorite_3);
                                if(songList!=null&&songList.favorite){
                                    if (playList != null && playList.getCurrentSong() != null && playList.getCurrentSong().song_name != null) {
                                        PointEvent.youngtunes_song_play_cl(source+"", "2", download, youtubeId, "default_old_playing",1,type,source1,0,playList.getCurrentSong().song_name,playlistid);
                                    }
                                    ToastAUtil.showToast(PlayingActivity.this, getResources().getString(R.string.favorite_success));

                                    showFirstFavDialog();

                                    if(search_keyword!=null&&search_keyword.length()>0){
                                        DataHolder.getInstance().getSearchPoint(search_keyword).setLike_music_numAdd();
                                    }
                                    // Local favorites are reported with "0" as both playlist name
                                    // and playlist id.
                                    saveRagid("0","0",songList.getId()+"",songList.getYoutube_id()+"");

                                }else{
                                    if (playList != null && playList.getCurrentSong() != null && playList.getCurrentSong().song_name != null) {
                                        PointEvent.youngtunes_song_play_cl(source+"", "9", download, youtubeId, "default_old_playing",1,type,source1,0,playList.getCurrentSong().song_name,playlistid);
                                    }
                                    ToastAUtil.showToast(PlayingActivity.this, getResources().getString(R.string.remove_favorite_success));
                                    if(search_keyword!=null&&search_keyword.length()>0){
                                        DataHolder.getInstance().getSearchPoint(search_keyword).setLike_music_numRemove();
                                    }
                                }

                                // Also reaches this screen's own bus subscription, which redraws
                                // via `initData` when the ids match.
                                RxBus.getInstance().post(new FavoriteChangeEvent(songList));
                            }

                        });
                    }catch (Exception e){}
                }else{
                    // Logged-in favorite: goes through the cloud favorite playlist. The first tap
                    // may first fetch that playlist's id.
                    userSongFavOperation();
                }

                break;
            case R.id.img_pupo:
                PointEvent.youngtunes_song_more_sh();

                // Opens the add-to-list dialog for the current song in mode 2.
                if (playList != null && playList.getCurrentSong() != null) {
                    PlayList pl = new PlayList();
                    pl.addSong(playList.getCurrentSong());

                    FavAndListsDialog dialog = new FavAndListsDialog(PlayingActivity.this, getCurrentSong(), null, 2);
                    PointEvent.youngtunes_addto_sh(1);
                    dialog.show();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                }
                break;
            case R.id.iv_go_web:
                if (getCurrentSong() != null) {
                    // Opens the song's YouTube watch page with `ACTION_VIEW`; a null id produces a
                    // URL ending in "v=null".
                    Uri uri = Uri.parse("https://www.youtube.com/watch?v=" + getCurrentSong().getYoutube_id());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                break;
            case R.id.iv_play_next:
                adShow();
                isUserAction = true;
                if (playList != null && playList.getCurrentSong() != null && playList.getCurrentSong().song_name != null) {
                    PointEvent.youngtunes_song_play_cl(source+"", "6", download, youtubeId, "default_old_playing",1,type,source1,0,playList.getCurrentSong().song_name,playlistid);
                }

                if (playList != null && playList.getCurrentSong() != null&&playList.getCurrentSong().getYoutube_id()!=null) {
                    // Reports play length for the outgoing song before switching, with the source
                    // code mapped by `getSourcePlay`.
                    PointEvent.youngtunes_song_play_length(getSourcePlay(source),playList.getCurrentSong().getYoutube_id()+"",playList.albumId+"","","");
                }

                // `SINGLE` mode calls the `next` overload that takes the user-action flag; the
                // other modes call the plain `next()`. `playYoutube` then loads whichever song it
                // returns.
                playYoutube(playList.playMode == PlayMode.SINGLE ? playList.next(isUserAction) : playList.next());
                if(search_keyword!=null&&search_keyword.length()>0){
                    DataHolder.getInstance().getSearchPoint(search_keyword).setNext_music_numAdd();
                }
                break;
            case R.id.iv_play_pause:
                isUserAction = true;
                adShow();
                if (playList != null && playList.getCurrentSong() != null && playList.getCurrentSong().song_name != null) {
                    PointEvent.youngtunes_song_play_cl(source+"", "7", download, youtubeId, "default_old_playing",1,type,source1,0,playList.getCurrentSong().song_name,playlistid);
                }
                if (playerView != null) {
                    // Toggles only between paused (2) and playing (1). In the other states the
                    // press does nothing, and the button is hidden in unstarted and buffering
                    // states anyway.
                    if (playerView.getPlaybackState() == 2) {
                        playerView.play();
                    } else if (playerView.getPlaybackState() == 1) {
                        playerView.pause();
                    }
                }
                break;
            case R.id.iv_play_pre:
                adShow();
                isUserAction = true;
                //PlayLength pre
                if (playList != null && playList.getCurrentSong() != null&&playList.getCurrentSong().getYoutube_id()!=null) {
                    PointEvent.youngtunes_song_play_length(getSourcePlay(source),playList.getCurrentSong().getYoutube_id()+"",playList.albumId+"","","");
                }

                if (playList != null && playList.getCurrentSong() != null && playList.getCurrentSong().song_name != null) {
                    PointEvent.youngtunes_song_play_cl(source+"", "5", download, youtubeId, "default_old_playing",1,type,source1,0,playList.getCurrentSong().song_name,playlistid);
                }

                // Same as next, but steps backwards through `last()` and records no search
                // statistic.
                playYoutube(playList.playMode == PlayMode.SINGLE ? playList.last(isUserAction) : playList.last());
                break;
            case R.id.iv_play_type:
                if (playList != null && playList.getCurrentSong() != null && playList.getCurrentSong().song_name != null) {
                    PointEvent.youngtunes_song_play_cl(source+"", "4", download, youtubeId, "default_old_playing",1,type,source1,0,playList.getCurrentSong().song_name,playlistid);
                }

                // Cycles to the following mode. `income` is set false so `initPlayMode` shows a
                // toast for the new mode.
                playList.playMode = (PlayMode.switchNextMode(playList.playMode));
                income = false;
                initPlayMode();
                break;

            case R.id.iv_playlist:
                if (playList != null && playList.getCurrentSong() != null && playList.getCurrentSong().song_name != null) {
                    PointEvent.youngtunes_song_play_cl(source+"", "10", download, youtubeId, "default_old_playing",1,type,source1,0,playList.getCurrentSong().song_name,playlistid);
                }
                showPlayListPop();
                break;
            // Flips between dimmed and normal. `changeAppBrightness(0)` becomes a window
            // brightness of 1/255, and 255 becomes full brightness; both change only this window's
            // attributes.
            case R.id.iv_power_save:
                //Screen Power Saver
                switch (power_save) {
                    case 100:
                        power_save = 0;
                        mIvPowerSave.setImageResource(R.drawable.battery);
                        changeAppBrightness(0);
                        break;
                    case 0:
                        power_save = 100;
                        mIvPowerSave.setImageResource(R.drawable.batteryw);
                        changeAppBrightness(255);
                        break;
                }
                break;
            case R.id.iv_share_song:
            case R.id.iv_share:
                if (playList != null && playList.getCurrentSong() != null && playList.getCurrentSong().song_name != null) {
                    PointEvent.youngtunes_song_play_cl(source+"", "8", download, youtubeId, "default_old_playing",1,type,source1,0,playList.getCurrentSong().song_name,playlistid);
                }

                // Any share tap clears the red dot for good, even when no dialog can be shown.
                App.mACache.put("SHARE_POINT", false);
                initSharePoint();
                // Shown only when the current song has a YouTube id, but it shares the id cached
                // in `youtubeId` at the top of this method.
                if (playList != null && playList.getCurrentSong() != null && playList.getCurrentSong().getYoutube_id() != null) {
                    ShareDialog dialog = new ShareDialog(this, callbackManager,
                            youtubeId);

                    if (!dialog.isShowing()) {
                        dialog.show();
                    }

                }

                if(search_keyword!=null&&search_keyword.length()>0){
                    DataHolder.getInstance().getSearchPoint(search_keyword).setShare_music_numAdd();
                }

                break;
            case R.id.ll_downloads:
                // The downloads entry only records analytics here.
                if (playList != null && playList.getCurrentSong() != null && playList.getCurrentSong().song_name != null) {
                    PointEvent.youngtunes_song_play_cl(source+"", "14", download, youtubeId, "default_old_playing",1,type,source1,0,playList.getCurrentSong().song_name,playlistid);
                }
                break;
            case R.id.tv_rec:
                if (playList != null && playList.getCurrentSong() != null && playList.getCurrentSong().song_name != null) {
                    PointEvent.youngtunes_song_play_cl(source+"", "13", download, youtubeId, "default_old_playing",1,type,source1,0,playList.getCurrentSong().song_name,playlistid);
                }

                if (getCurrentSong() != null && getCurrentSong().getYoutube_id() != null) {
                    new RecDialog(PlayingActivity.this, getCurrentSong().getYoutube_id()).show();
                }
                break;
        }
    }

    /**
     * Posts `ChangeSongEvent` before loading, so subscribers redraw from
     * `playList.getCurrentSong()`. Callers must already have moved the playlist to the new song,
     * through `next`/`last` or by setting `playingIndex`.
     */
    private void playYoutube(SongList songList) {
        RxBus.getInstance().post(new ChangeSongEvent());
        if (songList != null && playerView != null) {
            String videoId = songList.getYoutube_id();
            if (!TextUtils.isEmpty(videoId)) {
                playerView.loadVideoById(videoId);
                LogUtil.d("videoid==" + videoId);
            } else {
                // A song without a YouTube id is not loaded; a short toast is shown instead.
                ToastAUtil.showToast(this, "empty");
            }
        }

        //add to the recent play list
        if (DataSource.recentPlayList != null && playList != null && playList.getCurrentSong() != null) {
            // Adds `playList.getCurrentSong()`, not the argument, to the recent list, and only
            // songs of type 1. The list is then saved on an io thread. `RecentChangeEvent` is
            // posted whether or not a song was added.
            try {
                if (playList.getCurrentSong().getType() == 1) {
                    DataSource.recentPlayList.addSong(playList.getCurrentSong());
                    AppRepository.getInstance().update(DataSource.recentPlayList).subscribeOn(Schedulers.io()).subscribe(RxBus.defaultSubscriber());
                }
            } catch (Exception e) {}
            RxBus.getInstance().post(new RecentChangeEvent());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared in `onPause`, `onStop` and `onDestroy`, and set only in `onResume`.
        isResume = false;

        // "Play in the background" (Settings) keeps the song playing when the screen is left.
        if (playerView != null && !(Boolean) SPUtil.getData(this, Constants.PLAY_BACKGROUND, false)) {
            // With background play off, the player is muted, paused and its timers stopped, in the
            // reverse of the order `onResume` uses.
            playerView.mute();
            playerView.onPause();
            playerView.pause();
            playerView.pauseTimers();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
        // Runs whether or not background play is enabled.
        if (playerView != null)
            playerView.stopLoading();
    }


    /**
     * Sets this window's brightness: -1 hands control back to the system, and any value up to 0 is
     * raised to 1 before dividing by 255. Example: 0 gives 1/255 ≈ 0.004, 128 gives ≈ 0.502, 255
     * gives 1.0.
     */
    public void changeAppBrightness(int brightness) {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            lp.screenBrightness = (brightness <= 0 ? 1 : brightness) / 255f;

        }
        window.setAttributes(lp);
    }

    private void hidePopList() {
        if (playListPop != null && playListPop.isShowing()) {
            playListPop.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is destroyed before the handlers are cleared. Runnables still queued see
        // `playerView` as null and skip their work.
        if (playerView != null) {
            playerView.destroy();
            playerView = null;
        }

        int model = (Integer) SPUtil.getData(this, "PLAY_BACK_CHOOSE", -1);
        if (model == -1 || model == 1) {
            if (backFinish) {
            }
        }

        // Removes the pending first-visit tip message and every queued UI runnable, so none runs
        // after the activity is gone.
        if (mPopHandler != null) {
            mPopHandler.removeCallbacksAndMessages(null);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        isResume = false;
        isfinish = true;

        // Unbinds only when `bindService` reported success. `isBind` stays false when `onCreate`
        // returned early.
        if (isBind) {
            if (mServiceConn != null) {
                unbindService(mServiceConn);
            }
        }

    }

    /**
     * Builds a new popup on every open, passing this activity as the listener for song clicks and
     * removals.
     */
    private void showPlayListPop() {
        PointEvent.youngtunes_song_play_listmanage_sh();
        playListPop = new PlayListPop(this, playList, this);

        playListPop.setAnimationStyle(R.style.mypopwindow_anim_style);
        playListPop.onShow();
        playListPop.setListController(new PlayListPop.IPlayListController() {
            // Each call advances the play mode and returns the new one, updating the icon and
            // toast just as the mode button does.
            @Override
            public PlayMode getCurrentPlayMode() {
                playList.playMode = PlayMode.switchNextMode(playList.playMode);
                income = false;
                initPlayMode();
                return playList.playMode;
            }

            // Clearing the list closes the popup and leaves the screen through `finishGoing`.
            @Override
            public void onClearClickListener() {
                playListPop.dismiss();
                if (serviceIntent != null)
                    stopService(serviceIntent);
                finishGoing();
            }
        });

        playListPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    @Override
    public SongList getCurrentSong() {
        return playList == null ? null : playList.getCurrentSong();
    }

    /**
     * Jumps straight to the tapped position, which must be a valid index into `playList.songs`,
     * then plays that song.
     */
    @Override
    public void onSongClickListener(int position, SongList playListBean) {

        if (playList != null) {
            playList.playingIndex = position;
        }
        if (playListPop != null) {
            playListPop.dismiss();
        }

        PointEvent.youngtunes_song_play_listmanage_cl(4);

        if (playList != null && playList.getCurrentSong() != null) {
            playYoutube(playList.getCurrentSong());
        }
    }

    /**
     * Returns true only when the song was in the list. Identity comparison decides whether the
     * playing song changed: removing the playing song loads whichever song the playlist makes
     * current, while removing another song leaves playback alone.
     */
    @Override
    public boolean onRemoveClickListener(int position, SongList songList) {
        PointEvent.youngtunes_song_play_listmanage_cl(5);
        if (playList.songs.contains(songList)) {
            SongList cur = playList.getCurrentSong();
            playList.removeSong(songList);
            if (playList.getCurrentSong() != cur && playList.getCurrentSong() != null && !TextUtils.isEmpty(playList
                    .getCurrentSong().getYoutube_id())) {
                playYoutube(playList.getCurrentSong());
            }
            return true;
        }
        return false;
    }

    /**
     * Unlike `getCurrentSong`, this reads `playList` without a null check.
     */
    @Override
    public int getCurrentSongIndex() {
        return playList.playingIndex;
    }


    /**
     * Fixed at 2 and only passed to analytics.
     */
    private int download = 2;
    private int source;
    private int source1;
    /**
     * Extra "MAIN_COME_PLAYLIST_ID" from the starting intent, passed to analytics.
     */
    private String playlistid;
    /**
     * Search word from `DataHolder` at start. When non-empty, favorite, next and share actions
     * update that search's statistics.
     */
    private String search_keyword;
    boolean isLogin;
    boolean income = false;
    boolean isfinish = false;
    boolean isResume = false;
    /**
     * Server-side favorite state for logged-in users. It is set by `isSongFavStatus` and flipped
     * after a successful toggle, and `userSongFavOperation` uses it to choose add (1) or remove
     * (0).
     */
    boolean isFav = false;
    Intent serviceIntent;
    boolean backFinish = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open playlist popup. Otherwise it leaves through `finishGoing`, and
        // the key is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (playListPop != null && playListPop.isShowing()) {
                playListPop.dismiss();
                return true;
            }
            finishGoing();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Message 1, sent 20 s after the first visit, shows the favorite tip.
     */
    final Handler mPopHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.what == 1) {
                showPopTip();
            }
        }
    };

    private void initPopTip() {
        View vv = LayoutInflater.from(this).inflate(R.layout.tip_to_favorite, null);
        // A 57 × 43 dp tip bubble. Tapping it dismisses it, and touching outside is allowed too.
        mPoptoFav = new PopupWindow(vv, (int) DevicesUtils.dipToPx(PlayingActivity.this, 57), (int) DevicesUtils
                .dipToPx(PlayingActivity.this, 43));
        mPoptoFav.setBackgroundDrawable(getResources().getDrawable(R.drawable.tips_bg1));
        mPoptoFav.setOutsideTouchable(true);
        vv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPoptoFav != null && mPoptoFav.isShowing()) {
                    mPoptoFav.dismiss();
                }
            }
        });
    }

    private void showPopTip() {
        if (mImgFavorite != null) {
            // The flag is cleared before showing, so the tip is tried only once.
            App.mACache.put("FIRST_IN_PLAYING", false);
            int[] loc = new int[2];
            mImgFavorite.getLocationOnScreen(loc);
            if (mPoptoFav != null && !mPoptoFav.isShowing()) {
                // Places the bubble 8 dp right of the heart icon's left edge, with its bottom 10
                // dp below the icon's top. Example at density 2: icon at (600, 1500) and popup
                // height 86 give (616, 1434).
                mPoptoFav.showAtLocation(mImgFavorite, Gravity.NO_GRAVITY, loc[0] + (int) DevicesUtils
                        .dipToPx(PlayingActivity.this, 8), loc[1] - mPoptoFav.getHeight() + (int) DevicesUtils
                        .dipToPx(PlayingActivity.this, 10));
            }
        }
    }

    private void finishGoing() {
        // Posts `FAV_OR_UNFAV_PLAYLIST` before finishing, so other bus subscribers can refresh
        // favorites changed here.
        RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
        finish();
    }

    private void isSongFavStatus() {
        if(playList !=null&&playList.getCurrentSong()!=null) {
            if (isLogin) {
                int songId = playList.getCurrentSong().getId();
                String youtubeIf = playList.getCurrentSong().getYoutube_id();

                // Asks the server by song id and YouTube id. A non-zero `fav_flag` on the first
                // entry means favorite. A non-200 status or an empty list leaves `isFav`
                // unchanged.
                DataSource.isSongFavStatus(songId + "", youtubeIf + "", new ICallback<FavStatusBean>() {
                    @Override
                    public void onResponse(Call<FavStatusBean> call, Response<FavStatusBean> response) {
                        super.onResponse(call, response);
                        if (response != null && response.body() != null) {
                            FavStatusBean bean = response.body();
                            if (bean.getStatus() == 200) {
                                if (bean.getData() != null) {
                                    List<FavStatusBean.DataBean> dl = bean.getData();
                                    if (dl.size() > 0) {
                                        isFav = dl.get(0).getFav_flag() == 0 ? false : true;
                                        // Keeps the playlist entry's flag in step with `isFav`, so
                                        // later redraws match the server.
                                        playList.getCurrentSong().favorite = isFav;
                                        mImgFavorite.setImageResource(isFav ? R.drawable.ic_favorite_1 : R.drawable
                                                .ic_favorite_3);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<FavStatusBean> call, Throwable t) {
                        super.onFailure(call, t);
                        D.log(t.getMessage() + "");
                    }
                });
            }
        }
    }
    /**
     * The user's cloud playlist used for favorites; found once by `getFavPlayListId` and reused
     * afterwards.
     */
    private CloudPlayListBean.DataBean.PlaylistsBean favPlayList;

    private void getFavPlayListId() {
        if(isLogin){
            // Both ids come from preferences saved at login. Without a third-party id the lookup
            // is skipped and the favorite tap has no effect.
            String tpId = (String) SPUtil.getData(PlayingActivity.this, "LOGIN_TPID", "");
            String userId = (String) SPUtil.getData(PlayingActivity.this, "LOGIN_USERID", "");
            if (!TextUtils.isEmpty(tpId)) {
                DataSource.onLoadUserInfoPlayList(userId, tpId, new ICallback<CloudPlayListBean>() {
                    @Override
                    public void onResponse(Call<CloudPlayListBean> call, Response<CloudPlayListBean> response) {
                        super.onResponse(call, response);
                        if (response != null && response.body() != null) {
                            if (response.body().getStatus() == 200) {
                                if (response.body().getData() != null && response.body().getData().getPlaylists() != null) {
                                    // Sorts the user's playlists by their own ordering and takes
                                    // the first as the favorites list. It then retries the
                                    // favorite toggle, now that the playlist is known.
                                    Collections.sort(response.body().getData().getPlaylists());
                                    List<CloudPlayListBean.DataBean.PlaylistsBean> playlists = response.body().getData().getPlaylists();
                                    if (playlists.size() > 0) {
                                        favPlayList = playlists.get(0);
                                        userSongFavOperation();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CloudPlayListBean> call, Throwable t) {
                        super.onFailure(call, t);
                        D.log(t.getMessage() + "");
                    }
                });
            }
        }
    }

    /**
     * Without a known favorites playlist, it fetches one and re-enters. Otherwise it sends add (1)
     * when the song is not a favorite and remove (0) when it is.
     */
    private void userSongFavOperation() {
        if(favPlayList!=null) {
            if (playList.getCurrentSong() != null) {
                String videoId = playList.getCurrentSong().getYoutube_id();
                int songId = playList.getCurrentSong().getId();
                String duration = "";
                String count = "";
                String videoname = "";
                // Song id 0 is sent with its name, duration and view count as well; other songs
                // send these three as empty strings.
                if (songId == 0) {
                    videoname = playList.getCurrentSong().getSong_name();
                    duration = playList.getCurrentSong().getDuration();
                    count = playList.getCurrentSong().getViews();
                }

                // The count defaults to "0", and commas are removed before sending. Example:
                // "1,234,567" is sent as "1234567".
                count = TextUtils.isEmpty(count) ? "0" : count;

                DataSource.userSongFavOperation(favPlayList.getPlaylist_id(), !isFav ? 1 : 0, songId + "", videoId, videoname, ShareUtils.timeToSeconds(duration) + "", count.replace(",",""), new ICallback<CommonBeans>() {
                    @Override
                    public void onResponse(Call<CommonBeans> call, Response<CommonBeans> response) {
                        super.onResponse(call, response);
                        if (response != null && response.body() != null) {
                            CommonBeans bean = response.body();
                            if (bean.getStatus() == 200) {
                                // `isFav` is flipped only after the server answers 200; any other
                                // status shows the server's message instead.
                                isFav = !isFav;
                                if (isFav) {
                                    ToastAUtil.showToast(PlayingActivity.this, getString(R.string.favorite_success));

                                    // A successful add also reports the song and playlist to
                                    // `saveRagid`.
                                    saveRagid("" + favPlayList.getName(), "" + favPlayList.getPlaylist_id(), songId + "", videoId + "");
                                } else {
                                    ToastAUtil.showToast(PlayingActivity.this, getResources().getString(R.string.remove_favorite_success));
                                }
                                mImgFavorite.setImageResource(isFav ? R.drawable.ic_favorite_1 : R.drawable.ic_favorite_3);
                                RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                            } else {
                                ToastAUtil.showToast(PlayingActivity.this, bean.getMsg() + "");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonBeans> call, Throwable t) {
                        super.onFailure(call, t);
                        D.log(t.getMessage() + "");
                    }
                });
            }
        }else{
            getFavPlayListId();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Repeats most of the `onCreate` setup for a reused activity, including a second
        // `playMusic`. The source remap, `source1`, playlist id, search word, tip and billing
        // binding are not repeated.
        playList = DataSource.playList;
        if (playList == null || playList.getCurrentSong() == null) {
            return;
        }
        isLogin = App.mACache.get("IS_LOGIN", false);
        playMusic();
        income = true;
        initData();
        initPlayMode();
        source = intent.getIntExtra("MAIN_COME_FROM", 4);
        initSharePoint();
        JZVideoPlayer.releaseAllVideos();
        // Only has an effect if the billing service is already connected from `onCreate`.
        initVipStatus(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void adShow() {
    }

    public void adClose() {

    }


    public void loadNativeAd() {

    }


    private void showFirstFavDialog() {
    }

    boolean isBind = false;

    private void loadIsVipOrNot() {
        //bind the Google Play billing service
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Limits the bind to the Play Store package. The result goes in `isBind` so `onDestroy`
        // only unbinds a successful bind.
        serviceIntent.setPackage("com.android.vending");
        isBind = bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    public void initVipStatus(boolean isOneMonth) {
        if (mService != null) {
            try {
                // Queries owned items with billing API version 3, of type "subs" when `isOneMonth`
                // is true and "inapp" otherwise. Anything further happens only when the response
                // code is 0.
                Bundle ownedItems = mService.getPurchases(3, getPackageName(),
                        isOneMonth ? "subs" : "inapp", null);

                int response = ownedItems.getInt("RESPONSE_CODE");
                if (response == 0) {
                    ArrayList<String> ownedSkus =
                            ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    ArrayList<String> purchaseDataList =
                            ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signatureList =
                            ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    String continuationToken =
                            ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                    LogUtil.d(TAG, "continuationToken:" + continuationToken);

                    // The three lists are read at the same index, so they must be aligned. Owning
                    // the monthly or the yearly subscription ends the check here, and no tip is
                    // set up.
                    for (int i = 0; i < purchaseDataList.size(); ++i) {
                        String purchaseData = purchaseDataList.get(i);
                        String signature = signatureList.get(i);
                        String sku = ownedSkus.get(i);
                        LogUtil.d(TAG, "purchaseData:" + purchaseData
                                + "; signature:" + signature
                                + "; sku:" + sku
                        );
                        if (sku.equals("youngtunes_pro_month")) {
                            onSubOneMonthEnable(false);
                            return;
                        }
                        if (sku.equals("youngtunes_pro_year")) {
                            onSubOneMonthEnable(false);
                            return;
                        }
                    }

                    // With neither subscription owned, `GP_VIP_USER` is stored false and the price
                    // query decides whether to show the tip.
                    if (ownedSkus == null || !ownedSkus.contains("youngtunes_pro_month") && !ownedSkus.contains("youngtunes_pro_year")) {
                        SharedPreferencesUtil.setBoolean(App.getInstance().getApplicationContext(), "GP_VIP_USER", false);
                    }

                    searchGPCanBuy(true, ownedSkus);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addDisposable(Disposable d) {
        // Lazily creates the container so disposables can be added before anything else touches
        // it.
        if(mCompositeDisposable==null){
            mCompositeDisposable=new CompositeDisposable() ;
        }
        mCompositeDisposable.add(d);
    }

    public void clearDisposable(){
        if(mCompositeDisposable!=null){
            mCompositeDisposable.clear();
        }
    }

    /**
     * `subOrIne` true asks for the monthly subscription ("subs"); false asks for the one-time
     * product ("inapp").
     */
    public void searchGPCanBuy(final boolean subOrIne, final ArrayList<String> ownedSkus) {
        if (mService == null) return;
        addDisposable(Observable.create(new ObservableOnSubscribe<Bundle>() {
            @Override
            public void subscribe(ObservableEmitter<Bundle> e) throws Exception {
                ArrayList<String> skuList = new ArrayList<String>();
                if (subOrIne) {
                    skuList.add("youngtunes_pro_month");
                } else {
                    skuList.add("youngtunes_pro");
                }

                Bundle querySkus = new Bundle();
                querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                // A blocking service call, made on an io thread by `subscribeOn`. A null reply
                // completes the stream without emitting.
                Bundle skuDetails = mService.getSkuDetails(3, getPackageName(), subOrIne ? "subs" : "inapp", querySkus);
                if (skuDetails != null) {
                    e.onNext(skuDetails);
                }
                e.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(Bundle skuDetails) throws Exception {
                int response = skuDetails.getInt("RESPONSE_CODE");
                if (response == 0) {
                    ArrayList<String> responseList
                            = skuDetails.getStringArrayList("DETAILS_LIST");

                    // A JSON error in this consumer reaches the error consumer, which only logs
                    // it.
                    for (String thisResponse : responseList) {
                        JSONObject object = new JSONObject(thisResponse);
                        String sku = object.getString("productId");
                        String price = object.getString("price");
                        // The tip is set up when the monthly subscription is on sale and the user
                        // owns neither subscription.
                        if (sku.equals("youngtunes_pro_month")) {
                            if (ownedSkus == null || !ownedSkus.contains("youngtunes_pro_month") && !ownedSkus.contains("youngtunes_pro_year")) {
                                onSubOneMonthEnable(true);
                            }
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.d(TAG, "error=" + throwable.getMessage());
            }
        }));
    }


    /**
     * Only `true` leads to the tip; callers pass `false` when the user already subscribes.
     */
    public void onSubOneMonthEnable(boolean enable) {
        if (enable) {
            initShowDownTip();
        }
    }

    public void showDownOrNot(boolean isConfig) {
        // A true `PRIORITY_SWITCH_STATUS` preference forces the configured text, whatever the
        // caller passed.
        boolean back = (boolean) SPUtil.getData(this, "PRIORITY_SWITCH_STATUS", false);
        if (back)
            isConfig = true;

        if (tvTipVip != null) {
            // Configured shows `get_vip_tip`; otherwise `get_vip_no_down`.
            tvTipVip.setText(isConfig ? R.string.get_vip_tip : R.string.get_vip_no_down);
        }
    }

    @OnClick(R.id.btn_getvip)
    public void onGetVipClick() {
        // Unlike the other handlers, the analytics call here reads the current song's name without
        // a null check, so it relies on a current song being present.
        PointEvent.youngtunes_song_play_cl(source+"", "16", download, youtubeId, "default_old_playing",1,type,source1,0,playList.getCurrentSong().song_name,playlistid);
        clickPerMonth();
    }

    /**
     * Id of the last song seen by `onViewClicked`, used for analytics and the share dialog.
     */
    String youtubeId = "";

    public void clickPerMonth() {
        if (mService == null) return;
        try {
            // Requests a purchase intent for the monthly subscription, with billing API version 3
            // and a fixed payload string.
            Bundle pendingBuyIntent = mService
                    .getBuyIntent(3, getPackageName(), "youngtunes_pro_month", "subs", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");

            if (pendingBuyIntent != null) {
                PendingIntent pendingIntent = pendingBuyIntent.getParcelable("BUY_INTENT");
                int resp = pendingBuyIntent.getInt("RESPONSE_CODE");
                if (resp == 0 && pendingIntent != null) {
                    if (pendingIntent.getIntentSender() != null) {
                        // Started with request code 1002, which `onActivityResult` handles. It is
                        // launched only when the response code is 0 and an intent sender is
                        // present.
                        startIntentSenderForResult(pendingIntent.getIntentSender(),
                                1002,
                                new Intent(),
                                Integer.valueOf(0),
                                Integer.valueOf(0),
                                Integer.valueOf(0));
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    public void initShowDownTip() {
        // `PLAY_BACK_CHOOSE` -1 or 1 checks `DOWNLOAD_MODE` and otherwise asks the server. Any
        // other value goes straight to the configured tip text.
        int model = (Integer) SPUtil.getData(App.getInstance().getApplicationContext(), "PLAY_BACK_CHOOSE", -1);
        if (model == -1 || model == 1) {
            if (SharedPreferencesUtil.getBoolean(App.getInstance().getApplicationContext(), "DOWNLOAD_MODE", false)) {
                showDownOrNot(true);
            } else {
                loadDownConfig();
            }
        } else {
            showDownOrNot(true);
        }
    }

    private void loadDownConfig() {
        // `addSubscription` takes the request and callback; a failure falls back to the
        // unconfigured text.
        addSubscription(RequestSources.getBussinessDownLoad(), new ApiCallback2<SwitchBean>() {
            @Override
            public void onSuccess(SwitchBean bean) {
                if (bean != null && bean.getStatus() == 200) {
                    if (bean.getData() != null) {
                        if (bean != null) {
                            if (bean.getData() != null) {
                                List<SwitchTabOneBean> tab1 = bean.getData().getTab1().getData();
                                // Compares the first `tab1` entry's resolution with a fixed marker
                                // value: a match means configured. Every other outcome, including
                                // a non-200 status or missing data, shows the unconfigured text.
                                if (tab1.get(0).getResolution().equals("15712*174")) {
                                    showDownOrNot(true);
                                } else {
                                    showDownOrNot(false);
                                }
                            } else {
                                showDownOrNot(false);
                            }
                        } else {
                            showDownOrNot(false);
                        }
                    } else {
                        showDownOrNot(false);
                    }
                } else {
                    showDownOrNot(false);
                }
            }

            @Override
            public void onFailure(String msg) {
                showDownOrNot(false);
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Drops the fraction, then formats in GMT so no time-zone offset is added. Example: 3725.9
     * gives "01:02:05"; hours wrap after 24, so 90000 gives "01:00:00".
     */
    private String toHHMMSS(float floatSeconds) {
        int secondsLeft = (int) floatSeconds;
        Date date = new Date(secondsLeft * 1000);
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        TimeZone gmt = TimeZone.getTimeZone("GMT");
        df.setTimeZone(gmt);

        return df.format(date);
    }

    private void saveRagid(final String pl_name, final String pl_id, final String songid, final String youtubeId) {
        // Reads the stored push registration id. When it is empty, nothing is sent.
        final String regid= SharedPreferencesUtil.getString(this, "JPUSH_REGID", "");

        if(TextUtils.isEmpty(regid)){
            return;
        }
        LogUtil.d("saveRegId", "=onSuccess=params=[" + "regid:" + regid+"; pl_name=" + pl_name+"; pl_id=" + pl_id+"; songid=" + songid+"; youtubeId=" + youtubeId+ "]");

        // Sends type 2 with the registration id, playlist name and id, song id and YouTube id. The
        // request runs on an io thread, and its result is only logged.
        RequestSources.saveRagidAndPlaylist(2,regid,pl_name,pl_id+"",songid+"",youtubeId+"").subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiCallback2<CommonBeans>() {
            @Override
            public void onSuccess(CommonBeans commonBeans) {
                LogUtil.d("saveRegId", "=onSuccess=" + commonBeans.getStatus()+"=" + commonBeans.getMsg());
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

    /**
     * Maps source codes for the play-length report: 8 to "3", 9 to "1", 7 to "4", 10 to "5", and
     * any other to "2". Example: the default source 4 gives "2"; in `onCreate`, 10 has already
     * been remapped to 13, which gives "2".
     */
    private String getSourcePlay(int source){
        String sourceP="";
       switch (source){
           case 8:
               sourceP="3";
               break;
           case 9:
               sourceP="1";
               break;
           case 7:
               sourceP="4";
               break;
           case 10:
               sourceP="5";
               break;
           default:
               sourceP="2";
               break;
       }
       return sourceP;
    }
}
