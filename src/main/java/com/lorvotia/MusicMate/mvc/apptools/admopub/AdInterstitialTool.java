/*
 * Gates page navigation behind one shared MoPub interstitial. showAd(Context, ShowAdEvent) uses
 * stored preferences and a cooldown to decide whether to show the ad. If it shows the ad, it keeps
 * the event and returns true; the navigation runs only when the dismiss callback calls
 * adDismissed, which also resumes playback that was flagged on. Otherwise it navigates at once,
 * requests a load and returns false. initAd must run with an Activity before any ad can become
 * ready. The listener reloads seven seconds after a failure and right after each dismissal.
 */
package com.lorvotia.MusicMate.mvc.apptools.admopub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.event.ShowAdEvent;
import com.lorvotia.MusicMate.localplayer.AudioPlayer;
import com.lorvotia.MusicMate.mvc.utils.LogUtils;
import com.lorvotia.MusicMate.mvc.utils.ThreadUtil;
import com.lorvotia.MusicMate.newplayer.player.BackgroundPlayerActivity;
import com.lorvotia.MusicMate.ui.activity.AlbumActivity;
import com.lorvotia.MusicMate.ui.activity.LocalPlayerActivity;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.UIHelper;

public class AdInterstitialTool {
    private String TAG = getClass().getSimpleName();
    private static AdInterstitialTool instance;

    /**
     * Last Activity passed to initAd; adDismissed launches several destinations and sends the
     * close broadcast from it, and destroyAd clears it.
     */
    private Activity mContext;

    private AdInterstitialTool() {
    }

    public static AdInterstitialTool getInstance() {
        if (instance == null) {
            synchronized (AdInterstitialTool.class) {
                if (instance == null) {
                    instance = new AdInterstitialTool();
                }
            }
        }
        return instance;
    }

    /**
     * Created once by initAd and reused; it is null before initAd and after destroyAd, which makes
     * isCanShow false.
     */
    private MoPubInterstitial moPubInterstitial;
    public void  initAd(final Activity context) {
        if (context == null){
            return;
        }
        mContext = context;
        // The listener is attached only on creation, so later initAd calls with another Activity
        // keep the interstitial built with the first one; only mContext changes.
        if (moPubInterstitial==null){
            moPubInterstitial = new MoPubInterstitial(context, "YOUR_INTERSTITIAL_AD_UNIT_ID");
            moPubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    LogUtils.i(TAG, "onInterstitialLoaded");
                    // The interstitial has been successfully loaded.
                    if (moPubInterstitial.isReady()){
                        LogUtils.i(TAG, "isReady..");
                    }else {
                        LogUtils.i(TAG, "onInterstitialLoaded but not Ready..");
                    }
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                    Log.i(TAG, "onInterstitialFailed:"+errorCode.toString());

                    ThreadUtil.runUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Null check because destroyAd may clear the field before the delayed
                            // reload runs, which ends the retry loop.
                            if (moPubInterstitial !=null){
                                moPubInterstitial.load();
                            }
                        }
                    }, 7000);//7秒后重新加载

                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                    LogUtils.i(TAG, "onInterstitialShown");
                    // The interstitial has been shown on screen.
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {
                    LogUtils.i(TAG, "onInterstitialClicked");
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    LogUtils.i(TAG, "onInterstitialDismissed");
                    // The interstitial has been dismissed.
                    if (moPubInterstitial != null){
                        // The next ad is requested before the deferred navigation runs.
                        moPubInterstitial.load();
                    }
                    adDismissed();
                }
            });
        }
        // Requests a load on every call, including when the interstitial already existed.
        moPubInterstitial.load();
    }
    public boolean isCanShow(){
        // False whenever no interstitial exists or MoPub reports it not ready.
        return moPubInterstitial!=null && moPubInterstitial.isReady();
    };

    /**
     * Does not wait for an ad: when none is ready it only starts loading through initAd, so the ad
     * can appear on a later call.
     */
    public void showAd(Activity activity) {
        if (isCanShow()){
            moPubInterstitial.show();
        }else {
            initAd(activity);
        }
    }

    /**
     * Does nothing when no ad is ready; unlike the Activity overload, it never triggers a load.
     */
    public void showAd(){
        if (isCanShow()){
            moPubInterstitial.show();
        }
    }

    /**
     * Afterwards, isCanShow stays false until initAd runs again, so showAd(Context, ShowAdEvent)
     * always navigates immediately.
     */
    public void destroyAd() {
        mContext = null;
        if (moPubInterstitial !=null){
            moPubInterstitial.destroy();
            moPubInterstitial =null;
        }
    }

    /**
     * Epoch millis of the last shown ad; it starts at 0, so the first eligible call always passes
     * the cooldown.
     */
    private long showTime;
    /**
     * Navigation waiting for the ad to close; set only when showAd shows the ad, and cleared at
     * the end of adDismissed.
     */
    private ShowAdEvent showAdEvent;
    /**
     * Video-player flag read on each showAd(Context, ShowAdEvent) call and read again by
     * adDismissed.
     */
    private boolean playState;
    /**
     * Local-music flag, read and used the same way as playState.
     */
    private boolean localPlayState;

    //开始播放
    private void adDismissed() {
        // Resumes video only if its flag was on at request time and the player is not playing now.
        if (playState&& App.getInstance().getBasePlayer()!=null && !App.getInstance().getBasePlayer().isPlaying()){
            App.getInstance().getBasePlayer().onVideoPlayPause();//视频播放
        }
        // Music resumes only when no navigation is pending; with a deferred event, the destination
        // screen takes over instead.
        if (localPlayState&& AudioPlayer.get()!=null && showAdEvent==null && !AudioPlayer.get().isPlaying()){
            AudioPlayer.get().playPause();//音乐播放
        }
        // Continue with the navigation that was deferred while the ad was shown
        if (showAdEvent!=null){

            // showType picks one destination among 1 to 10, and any other value navigates nowhere.
            // These branches match the immediate ones in showAd, except that types 4 to 6 first
            // send the close broadcast, and types 2, 7, 8 and 9 launch from mContext instead of
            // the event's own context or the caller's.
            if (showAdEvent.getShowType()==1){
                UIHelper.gotoDetailNew(showAdEvent.getContext(),showAdEvent.getPlayList(),showAdEvent.getSource(),showAdEvent.isShuffed(),showAdEvent.getType(),showAdEvent.getSource1(),showAdEvent.getPage_type(),showAdEvent.getPlaylist_id());
            }
            if (showAdEvent.getShowType()==2){
                mContext.startActivity(new Intent(mContext, LocalPlayerActivity.class));
            }
            if (showAdEvent.getShowType()==3){
                Intent intent = new Intent(showAdEvent.getContext(), BackgroundPlayerActivity.class);
                intent.putExtra("MAIN_COME_FROM2", showAdEvent.getSource1());
                intent.putExtra("MAIN_COME_PAGE_TYPE", showAdEvent.getPage_type());
                showAdEvent.getContext().startActivity(intent);
            }
            if (showAdEvent.getShowType()==4){
                mContext.sendBroadcast(new Intent("com.lorvotia.MusicMate.player.BackgroundPlayer.CLOSE"));
                Intent local = new Intent();
                local.setClass(showAdEvent.getContext(), LocalPlayerActivity.class);
                local.putExtra("PATH_LOCAL",showAdEvent.getPath());
                local.putExtra("PATH_TYPE",showAdEvent.getType());
                showAdEvent.getContext().startActivity(local);
            }
            if (showAdEvent.getShowType()==5){
                mContext.sendBroadcast(new Intent("com.lorvotia.MusicMate.player.BackgroundPlayer.CLOSE"));
                Intent localFolder = new Intent(showAdEvent.getContext(), LocalPlayerActivity.class);
                localFolder.putExtra("PATH_LOCAL",showAdEvent.getPath());
                localFolder.putExtra("PATH_TYPE",showAdEvent.getType());
                showAdEvent.getContext().startActivity(localFolder);
            }
            if (showAdEvent.getShowType()==6){
                mContext.sendBroadcast(new Intent("com.lorvotia.MusicMate.player.BackgroundPlayer.CLOSE"));
                Intent intent = new Intent(showAdEvent.getContext(), LocalPlayerActivity.class);
                intent.putExtra("PATH_LOCAL",showAdEvent.getPath());
                // PATH_TYPE is fixed at 1 for playlist launches instead of taking the event's
                // type.
                intent.putExtra("PATH_TYPE",1);
                intent.putExtra("PATH_PLAYLIST",showAdEvent.getPlaylistId());
                showAdEvent.getContext().startActivity(intent);
            }
            if (showAdEvent.getShowType()==7){
                Bundle bundle=new Bundle();
                bundle.putString("BUNDLE_KEY_TITLE",showAdEvent.gettitle());
                bundle.putString("key_id",showAdEvent.getid());
                bundle.putInt("KEY_type",showAdEvent.getType());
                bundle.putInt("SOURCE_FROM",showAdEvent.getSource());
                bundle.putString("COVER_IMG",showAdEvent.getimgs());
                Intent intent = new Intent(mContext, AlbumActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
            if (showAdEvent.getShowType()==8){
                UIHelper.gotoPodcastDetailNew(mContext, showAdEvent.getPlayList(), showAdEvent.getPodcast(), showAdEvent.getType(), showAdEvent.getIndex(), showAdEvent.getSource1(), showAdEvent.getPage_type());
            }
            if (showAdEvent.getShowType()==9){
                UIHelper.gotoPlayerStorageActivity(mContext, showAdEvent.getPlayQueue(), showAdEvent.getSource1(), showAdEvent.getPage_type());
            }
            if (showAdEvent.getShowType()==10){
                UIHelper.gotoPlayerActivity(showAdEvent.getContext(),showAdEvent.getPlayQueue(),showAdEvent.getType(),showAdEvent.getSource(),showAdEvent.getSource1(),showAdEvent.getPage_type());
            }
        }
        // Cleared even when no branch matched, so a later dismissal never replays this event.
        showAdEvent = null;
    }

    public boolean showAd(final Context context, ShowAdEvent showAdEvent) {
        // Both player flags are read again on every call, so adDismissed sees the state at request
        // time.
        playState = SharedPreferencesUtil.getBoolean(context, "IS_NEW_PLAYER_ON", false);
        localPlayState = SharedPreferencesUtil.getBoolean(context, "IS_LOCAL_PLAYER_ON", false);
        // Stored value is the cooldown in seconds; 0 or absent falls back to 30000 ms. For
        // example, a stored 45 gives 45000 ms.
        int adTimeNew=  (int) SPUtil.getData(context,"ADTIME_TIME_NEW3",0);
        if (adTimeNew==0){
            adTimeNew=30000;
        }else{
            adTimeNew=adTimeNew*1000;
        }

        // Either preference enables ads; with both false, navigation always happens immediately.
        boolean  isShowAd = false;//是否显示广告适合就显示
        if (SharedPreferencesUtil.getBoolean(context,"DOWNLOAD_MODE",false)){
            isShowAd = true;
        }
        if ((boolean) SPUtil.getData(context,"PRIORITY_SWITCH_STATUS",false))   //开关是否开启
        {
            isShowAd = true;
        }
        //尝试显示广告
        if (isShowAd && System.currentTimeMillis() - showTime > adTimeNew && isCanShow()){
            // Cooldown example: 30000 ms with the last ad at t=100000. A call at t=120000 gives
            // 20000, which is not above 30000, so it navigates at once. A call at t=131000 shows
            // the ad if one is ready.
            moPubInterstitial.show();
            // Stamped only when an ad is actually shown, so skipped calls do not restart the
            // cooldown.
            showTime = System.currentTimeMillis();
            // Returning true means the caller must not navigate itself, because adDismissed will.
            // A still-pending earlier event is overwritten here.
            this.showAdEvent = showAdEvent;
            return true;
        }else {
            // With no event there is nowhere to navigate, and this path skips the reload below.
            if (showAdEvent == null) {
                return false;
            }
            // The immediate branches send no close broadcast, and they use the caller's context
            // for types 7, 8 and 9.
            if (showAdEvent.getShowType()==1){
                UIHelper.gotoDetailNew(showAdEvent.getContext(),showAdEvent.getPlayList(),showAdEvent.getSource(),showAdEvent.isShuffed(),showAdEvent.getType(),showAdEvent.getSource1(),showAdEvent.getPage_type(),showAdEvent.getPlaylist_id());
            }
            if (showAdEvent.getShowType()==2){
                showAdEvent.getContext().startActivity(new Intent(showAdEvent.getContext(), LocalPlayerActivity.class));
            }
            if (showAdEvent.getShowType()==3){
                Intent intent = new Intent(showAdEvent.getContext(), BackgroundPlayerActivity.class);
                intent.putExtra("MAIN_COME_FROM2", showAdEvent.getSource1());
                intent.putExtra("MAIN_COME_PAGE_TYPE", showAdEvent.getPage_type());
                showAdEvent.getContext().startActivity(intent);
            }
            if (showAdEvent.getShowType()==4){
                Intent local = new Intent();
                local.setClass(showAdEvent.getContext(), LocalPlayerActivity.class);
                local.putExtra("PATH_LOCAL",showAdEvent.getPath());
                local.putExtra("PATH_TYPE",showAdEvent.getType());
                showAdEvent.getContext().startActivity(local);
            }
            if (showAdEvent.getShowType()==5){
                Intent localFolder = new Intent(showAdEvent.getContext(), LocalPlayerActivity.class);
                localFolder.putExtra("PATH_LOCAL",showAdEvent.getPath());
                localFolder.putExtra("PATH_TYPE",showAdEvent.getType());
                showAdEvent.getContext().startActivity(localFolder);
            }
            if (showAdEvent.getShowType()==6){
                Intent intent = new Intent(showAdEvent.getContext(), LocalPlayerActivity.class);
                intent.putExtra("PATH_LOCAL",showAdEvent.getPath());
                intent.putExtra("PATH_TYPE",1);
                intent.putExtra("PATH_PLAYLIST",showAdEvent.getPlaylistId());
                showAdEvent.getContext().startActivity(intent);
            }
            if (showAdEvent.getShowType()==7){
                Bundle bundle=new Bundle();
                bundle.putString("BUNDLE_KEY_TITLE",showAdEvent.gettitle());
                bundle.putString("key_id",showAdEvent.getid());
                bundle.putInt("KEY_type",showAdEvent.getType());
                bundle.putInt("SOURCE_FROM",showAdEvent.getSource());
                bundle.putString("COVER_IMG",showAdEvent.getimgs());
                Intent intent = new Intent(context, AlbumActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
            if (showAdEvent.getShowType()==8){
                UIHelper.gotoPodcastDetailNew(context, showAdEvent.getPlayList(), showAdEvent.getPodcast(), showAdEvent.getType(), showAdEvent.getIndex(), showAdEvent.getSource1(), showAdEvent.getPage_type());
            }
            if (showAdEvent.getShowType()==9){
                UIHelper.gotoPlayerStorageActivity(context, showAdEvent.getPlayQueue(), showAdEvent.getSource1(), showAdEvent.getPage_type());
            }
            if (showAdEvent.getShowType()==10){
                UIHelper.gotoPlayerActivity(showAdEvent.getContext(),showAdEvent.getPlayQueue(),showAdEvent.getType(),showAdEvent.getSource(),showAdEvent.getSource1(),showAdEvent.getPage_type());
            }
            // Requesting a load after a skipped or unready call lets an ad be ready for a later
            // call.
            if (moPubInterstitial !=null){
                moPubInterstitial.load();
            }
            // For a non-null event, false means the navigation has already been done here.
            return false;
        }
    }
}
