/*
 * Manages one shared Facebook interstitial and ties it to navigation. initIntertitialAd must first
 * be called with an Activity to create and load the ad. showIntertitialAd then either shows the ad
 * or runs one of ten navigation actions at once. When the ad is shown, the requested ShowAdEvent
 * is stored, and the dismissal listener later resumes any paused player and performs that same
 * navigation. Display is limited by a minimum interval measured from showTime, and failed loads
 * are retried after 5 seconds. Load, error, click and dismiss events are forwarded to an optional
 * AdListener.
 */
package com.lorvotia.MusicMate.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.event.ShowAdEvent;
import com.lorvotia.MusicMate.localplayer.AudioPlayer;
import com.lorvotia.MusicMate.mvc.utils.ThreadUtil;
import com.lorvotia.MusicMate.newplayer.player.BackgroundPlayerActivity;
import com.lorvotia.MusicMate.ui.activity.AlbumActivity;
import com.lorvotia.MusicMate.ui.activity.LocalPlayerActivity;

public class AdLoadUtils {

    /**
     * The interstitial is null until initIntertitialAd runs and again after destroyIntertitialAd.
     */
    private InterstitialAd interstitialAd;
    public static final String TAG = "AdLoadUtils";
    /**
     * Holds the wall-clock millis of the last display; it starts at 0, so the first call always
     * passes the interval check.
     */
    private long showTime;
    private static AdLoadUtils instance;
    /**
     * Both player flags are read from preferences on every showIntertitialAd call and consulted
     * only when the ad is dismissed.
     */
    private boolean playState;
    private boolean localPlayState;
    /**
     * The pending navigation is set only when an ad is actually shown, and is consumed and cleared
     * on dismissal.
     */
    private ShowAdEvent showAdEvent;

    private AdLoadUtils() {
    }

    public static AdLoadUtils newInstance() {
        if (instance == null) {
            synchronized (AdLoadUtils.class) {
                if (instance == null)
                    instance = new AdLoadUtils();
            }
        }
        return instance;
    }

    /**
     * Holds the activity passed most recently to initIntertitialAd; the dismissal branches use it
     * to start activities and send broadcasts, and showIntertitialAd uses it to re-init.
     */
    private Activity mContext;

    /**
     * Creates and loads the ad only when none exists; later calls just update mContext. The
     * listener uses the latest mContext when the ad is dismissed.
     */
    public void initIntertitialAd(final Activity context) {
        mContext = context;
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context, "FB_INTERSTITIAL_PLACEMENT_ID");
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The listener is told about the close before any player resume or navigation
                    // runs.
                    if (adListener != null){
                        adListener.close();
                    }
                    // onVideoPlayPause toggles playback, so the isPlaying check ensures it can
                    // only resume the player, never pause it.
                    if (playState) {
                        if (App.getInstance().getBasePlayer() != null && !App.getInstance().getBasePlayer().isPlaying())
                            App.getInstance().getBasePlayer().onVideoPlayPause();
                    }
                    if (localPlayState) {
                        // The local player is resumed only when no navigation is pending and it
                        // exists and is not playing.
                        if (AudioPlayer.get() != null && showAdEvent == null && !AudioPlayer.get().isPlaying())
                            AudioPlayer.get().playPause();
                    }
                    // Dispatches on show type 1 to 10, with each type opening one destination; any
                    // other value leaves navigation out and only clears the event.
                    if (showAdEvent != null) {
                        if (showAdEvent.getShowType() == 1) {
                            UIHelper.gotoDetailNew(showAdEvent.getContext(), showAdEvent.getPlayList(), showAdEvent.getSource(), showAdEvent.isShuffed(), showAdEvent.getType(), showAdEvent.getSource1(), showAdEvent.getPage_type(), showAdEvent.getPlaylist_id());
                        }
                        if (showAdEvent.getShowType() == 2) {
                            mContext.startActivity(new Intent(mContext, LocalPlayerActivity.class));
                        }
                        if (showAdEvent.getShowType() == 3) {
                            Intent intent = new Intent(showAdEvent.getContext(), BackgroundPlayerActivity.class);
                            intent.putExtra("MAIN_COME_FROM2", showAdEvent.getSource1());
                            intent.putExtra("MAIN_COME_PAGE_TYPE", showAdEvent.getPage_type());
                            showAdEvent.getContext().startActivity(intent);
                        }
                        if (showAdEvent.getShowType() == 4) {
                            // On this dismissal path, types 4 to 6 send the background-player
                            // CLOSE broadcast before opening LocalPlayerActivity; the immediate
                            // path in showIntertitialAd sends no broadcast.
                            mContext.sendBroadcast(new Intent("com.lorvotia.MusicMate.player.BackgroundPlayer.CLOSE"));
                            Intent intent = new Intent();
                            intent.setClass(showAdEvent.getContext(), LocalPlayerActivity.class);
                            intent.putExtra("PATH_LOCAL", showAdEvent.getPath());
                            intent.putExtra("PATH_TYPE", showAdEvent.getType());
                            showAdEvent.getContext().startActivity(intent);
                        }
                        if (showAdEvent.getShowType() == 5) {
                            mContext.sendBroadcast(new Intent("com.lorvotia.MusicMate.player.BackgroundPlayer.CLOSE"));
                            Intent intent1 = new Intent(showAdEvent.getContext(), LocalPlayerActivity.class);
                            intent1.putExtra("PATH_LOCAL", showAdEvent.getPath());
                            intent1.putExtra("PATH_TYPE", showAdEvent.getType());
                            showAdEvent.getContext().startActivity(intent1);
                        }
                        if (showAdEvent.getShowType() == 6) {
                            mContext.sendBroadcast(new Intent("com.lorvotia.MusicMate.player.BackgroundPlayer.CLOSE"));
                            Intent intent1 = new Intent(showAdEvent.getContext(), LocalPlayerActivity.class);
                            intent1.putExtra("PATH_LOCAL", showAdEvent.getPath());
                            // Type 6 always passes PATH_TYPE 1 and adds the playlist id, whereas
                            // types 4 and 5 take PATH_TYPE from the event.
                            intent1.putExtra("PATH_TYPE", 1);
                            intent1.putExtra("PATH_PLAYLIST", showAdEvent.getPlaylistId());
                            showAdEvent.getContext().startActivity(intent1);
                        }
                        if (showAdEvent.getShowType() == 7) {
                            // Type 7 packs the album title, id, type, source and cover image into
                            // a Bundle for AlbumActivity.
                            Bundle bundle = new Bundle();
                            bundle.putString("BUNDLE_KEY_TITLE", showAdEvent.gettitle());
                            bundle.putString("key_id", showAdEvent.getid());
                            bundle.putInt("KEY_type", showAdEvent.getType());
                            bundle.putInt("SOURCE_FROM", showAdEvent.getSource());
                            bundle.putString("COVER_IMG", showAdEvent.getimgs());

                            Intent intent = new Intent(mContext, AlbumActivity.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                        if (showAdEvent.getShowType() == 8) {
                            UIHelper.gotoPodcastDetailNew(mContext, showAdEvent.getPlayList(), showAdEvent.getPodcast(), showAdEvent.getType(), showAdEvent.getIndex(), showAdEvent.getSource1(), showAdEvent.getPage_type());
                        }
                        if (showAdEvent.getShowType() == 9) {
                            UIHelper.gotoPlayerStorageActivity(mContext, showAdEvent.getPlayQueue(), showAdEvent.getSource1(), showAdEvent.getPage_type());
                        }
                        if (showAdEvent.getShowType() == 10) {
                            UIHelper.gotoPlayerActivity(showAdEvent.getContext(), showAdEvent.getPlayQueue(), showAdEvent.getType(), showAdEvent.getSource(), showAdEvent.getSource1(), showAdEvent.getPage_type());
                        }

                    }
                    // The event is cleared so that a later dismissal cannot replay it, and the
                    // next ad is preloaded right away.
                    showAdEvent = null;
                    if (interstitialAd != null)
                        interstitialAd.loadAd();

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    if (adListener != null){
                        // Concatenating with an empty string turns a null error message into the
                        // text "null".
                        adListener.failed(adError.getErrorMessage()+"");
                    }
                    // Retries the load 5000 ms later on the UI thread; the null check skips the
                    // retry if the ad was destroyed in the meantime.
                    ThreadUtil.runUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (interstitialAd != null)
                                interstitialAd.loadAd();
                        }
                    }, 5000);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (adListener != null){
                        adListener.ready();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    if (adListener != null){
                        adListener.click();
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }
            });
            // This is the first load after creation; later loads happen after dismissal, after an
            // error, or when an invalidated ad is found.
            interstitialAd.loadAd();
        }
    }

    /**
     * Returns true only when the ad was shown; navigation then waits for dismissal. On false,
     * navigation has already run, or nothing happened when the event is null. An invalidated ad
     * is reloaded and the navigation runs at once.
     */
    public boolean showIntertitialAd(final Context context, ShowAdEvent showAdEvent) {
        // The flags are read now, so dismissal uses the player settings that applied when the ad
        // was requested.
        playState = SharedPreferencesUtil.getBoolean(context, "IS_NEW_PLAYER_ON", false);
        localPlayState = SharedPreferencesUtil.getBoolean(context, "IS_LOCAL_PLAYER_ON", false);
        //判断时间间隔
        int time = (int) SPUtil.getData(context, "ADTIME_TIME_NEW3", 0);
        //间隔为0时使用默认的30秒，否则把秒换算成毫秒
        if (time == 0) {
            time = 30000;
        } else {
            // For example, a stored value of 45 becomes 45000 ms, so after a display at showTime
            // 100000 the ad cannot show again until the clock passes 145000.
            time = time * 1000;
        }
        //当前时间减去上次展示的时间与时间间隔做对比
        if (System.currentTimeMillis() - showTime > time && interstitialAd != null && interstitialAd.isAdLoaded()) {
            // An invalidated ad is reloaded and the navigation below runs without an ad.
            if (interstitialAd.isAdInvalidated()) {
                interstitialAd.loadAd();
            } else {
                // showTime is updated only here, so the interval counts from the last actual
                // display rather than from the last request.
                interstitialAd.show();
                showTime = System.currentTimeMillis();
                this.showAdEvent = showAdEvent;
                return true;
            }
        }
        // This returns before the re-init at the end, so a call with a null event never triggers
        // initIntertitialAd.
        if (showAdEvent == null) {
            return false;
        }
        // The immediate dispatch mirrors the dismissal branches, but type 2 uses the event's
        // context and types 7 to 9 use the caller's context instead of mContext.
        if (showAdEvent.getShowType() == 1) {
            UIHelper.gotoDetailNew(showAdEvent.getContext(), showAdEvent.getPlayList(), showAdEvent.getSource(), showAdEvent.isShuffed(), showAdEvent.getType(), showAdEvent.getSource1(), showAdEvent.getPage_type(), showAdEvent.getPlaylist_id());
        }
        if (showAdEvent.getShowType() == 2) {
            showAdEvent.getContext().startActivity(new Intent(showAdEvent.getContext(), LocalPlayerActivity.class));
        }
        if (showAdEvent.getShowType() == 3) {
            Intent intent = new Intent(showAdEvent.getContext(), BackgroundPlayerActivity.class);
            intent.putExtra("MAIN_COME_FROM2", showAdEvent.getSource1());
            intent.putExtra("MAIN_COME_PAGE_TYPE", showAdEvent.getPage_type());
            showAdEvent.getContext().startActivity(intent);
        }
        if (showAdEvent.getShowType() == 4) {
            Intent intent = new Intent();
            intent.setClass(showAdEvent.getContext(), LocalPlayerActivity.class);
            intent.putExtra("PATH_LOCAL", showAdEvent.getPath());
            intent.putExtra("PATH_TYPE", showAdEvent.getType());
            showAdEvent.getContext().startActivity(intent);
        }
        if (showAdEvent.getShowType() == 5) {
            Intent intent1 = new Intent(showAdEvent.getContext(), LocalPlayerActivity.class);
            intent1.putExtra("PATH_LOCAL", showAdEvent.getPath());
            intent1.putExtra("PATH_TYPE", showAdEvent.getType());
            showAdEvent.getContext().startActivity(intent1);
        }
        if (showAdEvent.getShowType() == 6) {
            Intent intent1 = new Intent(showAdEvent.getContext(), LocalPlayerActivity.class);
            intent1.putExtra("PATH_LOCAL", showAdEvent.getPath());
            intent1.putExtra("PATH_TYPE", 1);
            intent1.putExtra("PATH_PLAYLIST", showAdEvent.getPlaylistId());
            showAdEvent.getContext().startActivity(intent1);
        }
        if (showAdEvent.getShowType() == 7) {
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_KEY_TITLE", showAdEvent.gettitle());
            bundle.putString("key_id", showAdEvent.getid());
            bundle.putInt("KEY_type", showAdEvent.getType());
            bundle.putInt("SOURCE_FROM", showAdEvent.getSource());
            bundle.putString("COVER_IMG", showAdEvent.getimgs());

            Intent intent = new Intent(context, AlbumActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
        if (showAdEvent.getShowType() == 8) {
            UIHelper.gotoPodcastDetailNew(context, showAdEvent.getPlayList(), showAdEvent.getPodcast(), showAdEvent.getType(), showAdEvent.getIndex(), showAdEvent.getSource1(), showAdEvent.getPage_type());
        }
        if (showAdEvent.getShowType() == 9) {
            UIHelper.gotoPlayerStorageActivity(context, showAdEvent.getPlayQueue(), showAdEvent.getSource1(), showAdEvent.getPage_type());
        }
        if (showAdEvent.getShowType() == 10) {
            UIHelper.gotoPlayerActivity(showAdEvent.getContext(), showAdEvent.getPlayQueue(), showAdEvent.getType(), showAdEvent.getSource(), showAdEvent.getSource1(), showAdEvent.getPage_type());
        }
        // initIntertitialAd creates and loads a new ad only when interstitialAd is null, for
        // example after destroyIntertitialAd; otherwise it just reassigns mContext.
        if (mContext != null) {
            initIntertitialAd(mContext);
        }
        return false;
    }

    /**
     * After this runs, the next initIntertitialAd builds and loads a fresh ad, and any pending
     * 5-second retry finds null and does nothing.
     */
    public void destroyIntertitialAd(Context context) {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    /**
     * There is a single optional receiver: setting a new one replaces the old, and while it is
     * null every event is dropped.
     */
    private AdListener adListener;

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The callbacks report, in order of use: ready on load, failed with the error message, click,
     * and close on dismissal before any player resume or navigation.
     */
    public interface AdListener {
        void ready();

        void failed(String error);

        void click();

        void close();
    }

}
