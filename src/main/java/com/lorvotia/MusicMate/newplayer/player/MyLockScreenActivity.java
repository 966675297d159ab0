/*
 * Shows a full-screen music panel over the lock screen: a clock refreshed every 300 ms, the
 * current track's title, artist and artwork, previous, play-pause and next controls, a native ad
 * slot, and a popup that stores an on/off choice under USER_SELF_SHOW_LOCK. onCreate starts the
 * clock, binds to the BackgroundPlayer service and requests an ad. Once the service connects, the
 * activity registers itself as the player's PlayerEventListener, so track and state changes arrive
 * through onMetadataUpdate and onPlaybackUpdate. Control taps go straight to the player, and each
 * one also shows the last loaded ad and requests another. onDestroy stops the clock, destroys the
 * ad, releases the service binding and clears the static MainActivity.isShowLock flag.
 */
package com.lorvotia.MusicMate.newplayer.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdLayout;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.BaseActivity;
import com.lorvotia.MusicMate.mvc.apptools.admopub.AdNativeSingleTool;
import com.lorvotia.MusicMate.mvc.utils.ThreadUtil;
import com.lorvotia.MusicMate.newplayer.player.event.PlayerEventListener;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueueItem;
import com.lorvotia.MusicMate.ui.activity.MainActivity;
import com.lorvotia.MusicMate.ui.dialogs.TurnOffLockDialog;
import com.lorvotia.MusicMate.util.GlideUtil;
import com.lorvotia.MusicMate.util.HandlerUtil;
import com.lorvotia.MusicMate.util.MyPopupwindow;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SPUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyLockScreenActivity extends BaseActivity implements PlayerEventListener {
    private static String TAG = MyLockScreenActivity.class.getSimpleName();
    private Context context;
    private NativeAdLayout adParent;
    private AdapterHelper adapterHelper;
    private MoPubNative moPubNative;
    private NativeAd mNativeAd;

    @BindView(R.id.ll_ad_view)
    LinearLayout ll_ad_view;

    @BindView(R.id.lock_time)
    TextView mTime;
    @BindView(R.id.lock_date)
    TextView mDate;

    @BindView(R.id.iv_bkg)
    ImageView ivBkg;

    @BindView(R.id.iv_pre_music)
    ImageView ivPreMusic;

    @BindView(R.id.iv_next_music)
    ImageView ivNextMusic;

    @BindView(R.id.iv_pause_music)
    ImageView ivPauseMusic;

    @BindView(R.id.rl_control)
    RelativeLayout rlControl;

    @BindView(R.id.iv_more)
    ImageView ivMore;

    @BindView(R.id.control_progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.song_name)
    TextView song_name;
    @BindView(R.id.singer_name)
    TextView singer_name;


    @BindView(R.id.iv_setting)
    ImageView iv_setting;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.fram_banner)
    RelativeLayout framBanner;

    /**
     * True only while bindService has succeeded and unbind has not yet run. unbind checks it, so
     * unbindService runs at most once per binding.
     */
    private boolean serviceBound;
    private ServiceConnection serviceConnection;
    /**
     * Set by ServiceConnectionObj when the service connects and reset to null by unbind. Every
     * control handler null-checks it, because taps can come before the connection is made or after
     * the service has stopped.
     */
    protected BasePlayer player;
    private Handler mHandler;
    private Ad mAdInfo;
    private View adView;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_lock_screen;
    }

    @Override
    public boolean enableSlideClose() {
        return true;
    }

    @Override
    public boolean isLockScreen() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A translucent status bar is only requested on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Lets the window appear above the keyguard. The next flag dismisses a non-secure
        // keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        super.onCreate(savedInstanceState);
        context = this;
        // Static flag that stays true while this activity lives; onDestroy sets it back to false.
        MainActivity.isShowLock = true;
        PointEvent.youngtunes_lock_screen_sh();
        mHandler = HandlerUtil.getInstance(this);
        // Starts the clock at once. updateRunnable reposts itself, so it keeps running until
        // onDestroy removes it from the handler.
        mHandler.post(updateRunnable);

        // The connection holds this activity only weakly; see ServiceConnectionObj.
        serviceConnection = getServiceConnection();
        bind();

        adParent = new NativeAdLayout(this);
        adParent.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initAd();

        // Clears the rendered ad, hides the close button and sets isclosetype. A later showAD call
        // with a loaded ad makes the button visible again and renders the ad again.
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
    }

    /**
     * Creates the native ad loader through AdNativeSingleTool and issues the first request. A
     * successful load is stored in mNativeAd, but it is displayed at once only for the first load;
     * later loads just replace mNativeAd until the next showAD call. A failed load schedules a new
     * request 5 seconds later on the UI thread, so loading keeps retrying at that interval for as
     * long as it fails.
     */
    private void initAd() {
        moPubNative = AdNativeSingleTool.getInstance().initAd(context, "YOUR_MOPUB_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(final NativeAd moPubNativeAd) {
                Log.i(TAG, "onNativeLoad ..");
                mNativeAd = moPubNativeAd;

                if (!isFirstHadShow) {
                    isFirstHadShow = true;
                    showAD();
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                Log.i(TAG, "Native ad failed to load with error: " + errorCode.toString());
                // retry the request after a delay
                ThreadUtil.runUIThread(new Runnable() {
                    @Override
                    public void run() {
                        AdNativeSingleTool.getInstance().requestAd(moPubNative);
                    }
                }, 5 * 1000L);

            }
        });
        AdNativeSingleTool.getInstance().requestAd(moPubNative);
    }

    boolean isFirstShow = true;
    private boolean isClostAd = false;

    /**
     * adapterHelper is created on the first call and reused after that. With no ad loaded yet, the
     * method only sends a request. With an ad loaded, it renders mNativeAd into ll_ad_view (the
     * same ad again if no newer one has arrived) and then requests a replacement, which
     * onNativeLoad will store for the next call.
     */
    private void showAD() {
        if (adapterHelper == null) {
            adapterHelper = new AdapterHelper(context, 0, 3);
        }

        if (mNativeAd != null) {
            ivClose.setVisibility(View.VISIBLE);
            AdNativeSingleTool.getInstance().showAD(ll_ad_view, mNativeAd, adapterHelper);
        }
        AdNativeSingleTool.getInstance().requestAd(moPubNative);

    }


    /**
     * Becomes true at the first successful ad load, so only that load displays itself without a
     * control tap.
     */
    private boolean isFirstHadShow = false;

    /**
     * Formats the current time with one pattern and splits the result on '-'. For example,
     * "09:41-" followed by the weekday, month and day puts "09:41" into mTime and the rest into
     * mDate. The pattern and the split must change together, or times[1] will not exist. The
     * English locale keeps day and month names fixed whatever the device language. Reposting every
     * 300 ms makes a minute change show within about a third of a second.
     */
    Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm-EEE MMM d", Locale.ENGLISH);
            String time = format.format(new Date());
            String[] times = time.split("-");
            mTime.setText(times[0]);
            mDate.setText(times[1]);

            mHandler.postDelayed(updateRunnable, 300);
        }
    };


    /**
     * BIND_AUTO_CREATE starts BackgroundPlayer if it is not already running. serviceBound records
     * whether the binding succeeded. The player itself arrives later, asynchronously, in
     * ServiceConnectionObj.onServiceConnected.
     */
    private void bind() {
        final boolean bound = bindService(getBindIntent(), serviceConnection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            unbindService(serviceConnection);
        }
        serviceBound = bound;
    }

    /**
     * Does nothing unless bound, so calls from onServiceStopped, from a failed connection check
     * and from onDestroy can overlap without harm. The listener is removed before player is
     * nulled, because stopPlayerListener needs the player reference.
     */
    private void unbind() {
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
            stopPlayerListener();
            player = null;
        }
    }

    public Intent getBindIntent() {
        return new Intent(this, BackgroundPlayer.class);
    }

    public void stopPlayerListener() {
        // Only BasePlayerImpl carries an activity listener; any other BasePlayer is left as it is.
        if (player != null && player instanceof BackgroundPlayer.BasePlayerImpl) {
            ((BackgroundPlayer.BasePlayerImpl) player).removeActivityListener(this);
        }
    }

    private ServiceConnection getServiceConnection() {
        return new ServiceConnectionObj(this);
    }

    /**
     * A static nested class that holds the activity through a WeakReference, so the binding does
     * not keep a destroyed activity alive. Its callbacks return early once the activity has been
     * collected.
     */
    static class ServiceConnectionObj implements ServiceConnection {

        private WeakReference<MyLockScreenActivity> reference;

        ServiceConnectionObj(MyLockScreenActivity activity){
            reference = new WeakReference<>(activity);
        }

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            Log.d(getTag(), "Player service is connected");
            MyLockScreenActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            // Only a PlayerServiceBinder yields a player; any other binder leaves player
            // unchanged.
            if (service instanceof PlayerServiceBinder) {
                activity.player = ((PlayerServiceBinder) service).getPlayerInstance();
            }

            // The activity starts listening only if the player, its queue, its queue adapter and
            // its underlying player all exist. If any of them is missing, it unbinds, which also
            // clears player.
            if (activity.player == null || activity.player.getPlayQueue() == null || activity.player.getPlayQueueAdapter() == null || activity.player.getPlayer() == null) {
                activity.unbind();
            } else {
                activity.startPlayerListener();
            }

        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            // Nothing is cleared here; player keeps its last reference until unbind runs.
            Log.d(getTag(), "Player service is disconnected");
        }

        public String getTag() {
            return MyLockScreenActivity.TAG;
        }

    }

    public void startPlayerListener() {
        // Mirrors stopPlayerListener: the listener is attached only when the player is a
        // BasePlayerImpl.
        if (player != null && player instanceof BackgroundPlayer.BasePlayerImpl) {
            ((BackgroundPlayer.BasePlayerImpl) player).setActivityListener(this);
        }
    }

    @OnClick(R.id.iv_more)
    public void onMoreClickListener() {
        PointEvent.youngtunes_lock_screen_cl(7);
        TurnOffLockDialog turnOffLockDialog = new TurnOffLockDialog(this);
        if (!turnOffLockDialog.isShowing()) {
            turnOffLockDialog.show();
        }


    }

    /**
     * The clock stops and the ad is destroyed first. unbind runs after super.onDestroy and also
     * removes the player listener.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(updateRunnable);
        AdNativeSingleTool.getInstance().destroyAd(moPubNative);
        super.onDestroy();
        unbind();
        MainActivity.isShowLock = false;
        if (moPubNative != null) {
            moPubNative.destroy();
        }
    }


    @OnClick({R.id.rl_control,
            R.id.iv_next_music,
            R.id.iv_pause_music,
            R.id.iv_pre_music,
            R.id.iv_setting
    })
    public void onClickController(View view) {
        // Chooses the action by view id. rl_control is bound to this handler but has no case, so
        // its taps do nothing. Each playback case logs a PointEvent, tells the player if one is
        // connected, and then calls showAD, so every control tap also refreshes the ad slot.
        switch (view.getId()) {
            case R.id.iv_pre_music:
                PointEvent.youngtunes_lock_screen_cl(1);
                if (player != null) {
                    player.onPlayPrevious();
                }

                showAD();

                break;
            case R.id.iv_next_music:
                PointEvent.youngtunes_lock_screen_cl(2);
                if (player != null) {
                    player.onPlayNext();
                }
                showAD();
                break;
            case R.id.iv_pause_music:
                PointEvent.youngtunes_lock_screen_cl(3);
                if (player != null) {
                    player.onVideoPlayPause();
                }
                showAD();

                break;
            case R.id.iv_setting:
                // Anchors the popup on the settings icon with a top padding of 0.
                showPop(0, iv_setting);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the back key cannot leave the panel. Every other key goes to the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPlaybackUpdate(final int state, final int repeatMode, final boolean isShuffled, final PlaybackParameters parameters) {
        // Only the state is used; repeat mode, shuffle and playback parameters are ignored here.
        onStateChanged(state);
    }

    @Override
    public void onProgressUpdate(final int currentProgress, final int duration, final int bufferPercent) {
    }

    @Override
    public void onMetadataUpdate(final PlayQueueItem info) {
        // A null info leaves the panel untouched. An empty title or uploader hides its view;
        // otherwise the view shows the text.
        if (info != null) {
            if (!TextUtils.isEmpty(info.getTitle())) {
                // A title that contains ".mp3" anywhere is cut at its last dot; for example,
                // "Song.mp3" becomes "Song".
                if (info.getTitle().contains(".mp3")) {
                    String orgName = info.getTitle().substring(0, info.getTitle().lastIndexOf("."));
                    song_name.setText(orgName);
                } else {
                    song_name.setText(info.getTitle());
                }

                song_name.setVisibility(View.VISIBLE);
            } else {
                song_name.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(info.getUploader())) {
                singer_name.setText(info.getUploader());
                singer_name.setVisibility(View.VISIBLE);
            } else {
                singer_name.setVisibility(View.GONE);
            }

            // An empty thumbnail keeps the current background. A value containing "http" is loaded
            // as a URL and anything else as a local file path, with bg_lock_default as the
            // fallback image in both cases.
            if (!TextUtils.isEmpty(info.getThumbnailUrl())) {

                if (info.getThumbnailUrl().contains("http")) {
                    GlideUtil.setImageDefault(this,
                            ivBkg,
                            info.getThumbnailUrl(), R.drawable.bg_lock_default);
                } else {
                    GlideUtil.setImageDefault(
                            this, ivBkg, new File(info.getThumbnailUrl()),
                            R.drawable.bg_lock_default
                    );
                }
            }

        }
    }

    @Override
    public void onPlayBackError(final ExoPlaybackException error) {

    }


    @Override
    public void onServiceStopped() {
        // unbind drops the listener and the player reference, so later control taps no longer
        // reach a player.
        unbind();
    }


    /**
     * Builds a popup from pop_lock_select anchored to v. The stored USER_SELF_SHOW_LOCK value,
     * which defaults to 1 when unset, decides which checkmark is visible: 1 marks the "on" row and
     * any other value the "off" row. Tapping a row saves its value, 1 or 2, at once and swaps the
     * checkmarks.
     */
    private void showPop(int paddingTop, View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_lock_select, null);
        MyPopupwindow myPopupwindow = new MyPopupwindow(paddingTop, view, v);
        myPopupwindow.getInstance();
        View ly_select_on = view.findViewById(R.id.ly_select_on);
        ImageView iv_on_image = (ImageView) view.findViewById(R.id.iv_on_image);
        View ly_select_off = view.findViewById(R.id.ly_select_off);
        ImageView iv_off_image = (ImageView) view.findViewById(R.id.iv_off_image);

        int type = (Integer) SPUtil.getData(this, "USER_SELF_SHOW_LOCK", 1);
        if (type == 1) {
            iv_on_image.setVisibility(View.VISIBLE);
            iv_off_image.setVisibility(View.INVISIBLE);
        } else {
            iv_off_image.setVisibility(View.VISIBLE);
            iv_on_image.setVisibility(View.INVISIBLE);
        }
        ly_select_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_on_image.setVisibility(View.VISIBLE);
                iv_off_image.setVisibility(View.INVISIBLE);
                SPUtil.saveData(MyLockScreenActivity.this, "USER_SELF_SHOW_LOCK", 1);
            }
        });
        ly_select_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_off_image.setVisibility(View.VISIBLE);
                iv_on_image.setVisibility(View.INVISIBLE);
                SPUtil.saveData(MyLockScreenActivity.this, "USER_SELF_SHOW_LOCK", 2);
            }
        });
    }


    @Override
    protected String pageName() {
        return null;
    }

    /**
     * Playing, paused and completed each set their own icon on ivPauseMusic and make it tappable.
     * Any other state hides the button, blocks clicks on it and shows the progress bar instead.
     */
    protected void onStateChanged(int state) {
        switch (state) {
            case BasePlayer.STATE_PLAYING:
                ivPauseMusic.setImageResource(R.drawable.button_lock_start);
                break;
            case BasePlayer.STATE_PAUSED:
                ivPauseMusic.setImageResource(R.drawable.button_lock_stop);
                break;
            case BasePlayer.STATE_COMPLETED:
                ivPauseMusic.setImageResource(R.drawable.ic_replay_white);
                break;

        }

        if (state == BasePlayer.STATE_PLAYING
                || state == BasePlayer.STATE_PAUSED
                || state == BasePlayer.STATE_COMPLETED) {
            ivPauseMusic.setClickable(true);
            ivPauseMusic.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            ivPauseMusic.setClickable(false);
            ivPauseMusic.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set to true when the ad is closed with ivClose; nothing in this class resets it.
     */
    boolean isclosetype = false;
}
