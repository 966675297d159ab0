package com.lorvotia.MusicMate.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.bean.CommonBeans;
import com.lorvotia.MusicMate.data.bean.CreateListBeans;
import com.lorvotia.MusicMate.data.bean.ECloudLogin;
import com.lorvotia.MusicMate.data.bean.HomeNewBean;
import com.lorvotia.MusicMate.data.bean.LocalPlayListBean2;
import com.lorvotia.MusicMate.data.bean.LocalSongNew;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.data.db.LiteOrmHelper;
import com.lorvotia.MusicMate.data.event.ICallback;
import com.lorvotia.MusicMate.data.newnet.ApiCallback2;
import com.lorvotia.MusicMate.data.newnet.RequestSources;
import com.lorvotia.MusicMate.ui.dialogs.RateStarDialog;
import com.shapps.mintubeapp.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Shared small jobs of the song screens: sharing a link, song list conversions, the duration of a
 * song in seconds, the Me page's red dot, the push registration of saved playlists, and the
 * install channel and VIP state that analytics and ads read.
 */
public class ShareUtils {

    /**
     * The install channel stored under Constants.CHANNEL_NAME; "" when none is stored.
     */
    public static String getChannelName() {
        return SharedPreferencesUtil.getString(App.getContext(), Constants.CHANNEL_NAME, "");
    }

    /**
     * True while a VIP period is running: its end time (ms), stored under "VIP_END_TIME", lies
     * ahead. No VIP is ever assumed.
     */
    public static boolean isVIP() {
        return (Long) SPUtil.getData(App.getContext(), "VIP_END_TIME", 0L) > System.currentTimeMillis();
    }

    /**
     * A duration as the server writes it, "m:ss" or "h:mm:ss", in seconds; e.g. "1:02:03" gives
     * 3723. An empty or unreadable duration gives 0.
     */
    public static long timeToSeconds(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return 0;
        }
        long seconds = 0;
        try {
            for (String part : duration.trim().split(":")) {
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }

    /**
     * The songs' YouTube ids joined with commas, as the server's song list calls take them.
     */
    public static String songOrPlayListToSongIds(List<SongList> songs) {
        List<String> ids = new ArrayList<>();
        for (SongList song : songs) {
            ids.add(song.youtube_id);
        }
        return TextUtils.join(",", ids);
    }

    public static SongList songInfoToSongList(HomeNewBean.DataBean.SongsInfoBean info) {
        return info;
    }

    public static ArrayList<SongList> songInfoToSongList(List<? extends SongList> infos) {
        return infos == null ? new ArrayList<>() : new ArrayList<>(infos);
    }

    /**
     * Copies server songs into the song type of the new-songs page.
     */
    public static List<HomeNewBean.DataBean.SongsInfoBean> songsToInfos(List<SongList> songs) {
        List<HomeNewBean.DataBean.SongsInfoBean> infos = new ArrayList<>();
        for (SongList s : songs) {
            HomeNewBean.DataBean.SongsInfoBean info = new HomeNewBean.DataBean.SongsInfoBean();
            info.id = s.id;
            info.song_name = s.song_name;
            info.album_name = s.album_name;
            info.cover = s.cover;
            info.artist_name = s.artist_name;
            info.youtube_id = s.youtube_id;
            info.duration = s.duration;
            info.views = s.views;
            info.play_cnts = s.play_cnts;
            info.favorite = s.favorite;
            info.type = s.type;
            infos.add(info);
        }
        return infos;
    }

    /**
     * After a playlist was saved (isAdd), on the server (isNet) or on the device, the Me tab and
     * its favourites entry get a red dot (Constants.ME_BTM_RED_POINT, FAV_RED_POINT); either way
     * the screens are told through the bus event "RX_RED_POINT".
     */
    public static void redPointNetOrLocal(String id, String name, boolean isNet, boolean isAdd) {
        if (isAdd) {
            SPUtil.saveData(App.getContext(), Constants.FAV_RED_POINT, true);
            SPUtil.saveData(App.getContext(), Constants.ME_BTM_RED_POINT, true);
        }
        RxBus.getInstance().post("RX_RED_POINT");
    }

    /**
     * Tells the server that this device's push registration follows a playlist or song (type 1
     * playlist, 2 song, 3 favourite); nothing is sent before the device has a registration id.
     */
    public static void saveRegId(int type, String playlistId, String playlistName, String songId, String youtubeId) {
        String regId = SharedPreferencesUtil.getString(App.getContext(), "JPUSH_REGID", "");
        if (TextUtils.isEmpty(regId)) {
            return;
        }
        RequestSources.saveRagidAndPlaylist(type, regId, playlistName, playlistId, songId, youtubeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback2<CommonBeans>() {
                    @Override
                    public void onSuccess(CommonBeans model) {
                        LogUtil.d("saveRegId", "=onSuccess=" + model.getStatus());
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
     * Asks for the name of a new playlist of the user (filled in with "My playlist N+1", count
     * being the lists there are) and stores it on this device; an empty name is refused. The new
     * list is announced with LocalPlayListBean2; the callback (may be null) hears of a failure.
     */
    public static void showAddDialog(boolean isNet, final Context context, int count, final ICallback<CreateListBeans> callback) {
        DialogUtil.getWithEditTextDialog((Activity) context, R.string.me_create_playlist,
                context.getString(R.string.me_default_playlist, count + 1), R.string.confirm, R.string.cancel,
                new DialogUtil.IRenameInterfaces() {
                    @Override
                    public void onPosClickListener(String name) {
                        LocalSongNew list = new LocalSongNew();
                        list.setName(name);
                        list.setCover("");
                        list.setLastModify(System.currentTimeMillis());
                        if (LiteOrmHelper.getInstance().insert(list) == -1) {
                            if (callback != null) {
                                callback.onFailure(null, new IllegalStateException("playlist not stored"));
                            }
                            return;
                        }
                        RxBus.getInstance().post(new LocalPlayListBean2());
                    }

                    @Override
                    public void onNegClickListener(DialogInterface dialog) {
                    }
                });
    }

    /**
     * To a signed-out user, shows a tip (title, message) about keeping what they saved by signing
     * in; a tip of one kind is not shown twice with the same title.
     */
    public static void showCloudLoginTip(Context context, String title, int message, ECloudLogin kind) {
        String key = "CLOUD_TIP_" + kind.name();
        if (App.mACache.get("IS_LOGIN", false) || title.equals(SPUtil.getData(context, key, ""))) {
            return;
        }
        SPUtil.saveData(context, key, title);
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.confirm, null).show();
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            App.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void shareToEmailPlayerDesc(Context context, String url, String desc) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, desc);
        intent.putExtra(Intent.EXTRA_TEXT, desc + "\n" + url);
        start(context, intent);
    }

    public static void shareToMessenger(Activity activity, String text) {
        start(activity, sendText(text).setPackage("com.facebook.orca"));
    }

    public static void playerShareToSms(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        start(context, intent);
    }

    /**
     * Through the Twitter app when it is installed, else through the app the user picks.
     */
    public static void shareToTwitter(Context context, String text) {
        Intent intent = sendText(text);
        if (isAppInstalled("com.twitter.android")) {
            intent.setPackage("com.twitter.android");
        }
        start(context, intent);
    }

    /** Hears whether a Facebook share was handed on. */
    public interface IShareBackListener {
        void onShareBackSuccess(boolean isok);
    }

    /**
     * Shares a link through the Facebook app; the listener hears true when the app took it, false
     * when it is not installed. (The app reports nothing back, so callbackManager gets no result.)
     */
    public static void shareToFacebookUrl(Activity activity, CallbackManager callbackManager, String url,
                                          IShareBackListener listener) {
        boolean installed = isAppInstalled("com.facebook.katana");
        if (installed) {
            start(activity, sendText(url).setPackage("com.facebook.katana"));
        } else {
            ToastAUtil.showToast(activity, activity.getString(R.string.share_no_app));
        }
        if (listener != null) {
            listener.onShareBackSuccess(installed);
        }
    }

    /**
     * Called as a player screen opens: counts the opens and, at the fifth, asks for a rating
     * (RateStarDialog) unless the user has rated the app already.
     */
    public static void adjustRate(Activity activity) {
        int opens = SharedPreferencesUtil.getInt(activity, "PLAYER_OPENS", 0) + 1;
        SharedPreferencesUtil.setInt(activity, "PLAYER_OPENS", opens);
        if (opens == 5 && !SharedPreferencesUtil.getBoolean(activity, Constants.RATE_5_STAR, false)
                && !activity.isFinishing()) {
            new RateStarDialog(activity).show();
        }
    }

    private static Intent sendText(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    /**
     * Starts the share, or says that no app on the device can take it.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastAUtil.showToast(context, context.getString(R.string.share_no_app));
            return;
        }
        context.startActivity(intent);
    }

    // Coins (the coins page and the dialogs that spend or give them).

    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /** The coin balance. */
    public static int getCoins(Context context) {
        return (Integer) SPUtil.getData(context, Constants.CURRENT_COINS, 0);
    }

    /** The coins received today; 0 once the day stored under Constants.TODAY_TIME has passed. */
    public static int getTodayCoins(Context context) {
        return TimeUtils.getNoticeTime2(System.currentTimeMillis()).equals(SPUtil.getData(context, Constants.TODAY_TIME, ""))
                ? (Integer) SPUtil.getData(context, Constants.TODAY_COINS, 0) : 0;
    }

    /** Adds coins to the balance and to today's count. */
    public static void addCoins(Context context, int coins) {
        int today = getTodayCoins(context) + coins;
        SPUtil.saveData(context, Constants.TODAY_TIME, TimeUtils.getNoticeTime2(System.currentTimeMillis()));
        SPUtil.saveData(context, Constants.TODAY_COINS, today);
        SPUtil.saveData(context, Constants.CURRENT_COINS, getCoins(context) + coins);
    }

    /**
     * Spends cost coins when the balance holds them: then 24 hours without ads (vip, VIP_END_TIME)
     * and/or of the humor period (humor, HUMOR_END_TIME) start, or are added to a running one.
     * False, and nothing spent, when the balance is short.
     */
    public static boolean caculateCoinsExpend(Context context, int cost, boolean vip, boolean humor) {
        int coins = getCoins(context);
        if (coins < cost) {
            return false;
        }
        SPUtil.saveData(context, Constants.CURRENT_COINS, coins - cost);
        if (vip) {
            extendUntil(context, "VIP_END_TIME", DAY_MILLIS);
        }
        if (humor) {
            extendUntil(context, "HUMOR_END_TIME", DAY_MILLIS);
        }
        return true;
    }

    /**
     * The reward for the user's own act: with vip, hours of VIP time; else the reward for rating
     * the app (R.integer.rate_get_coins coins).
     */
    public static void addVipTimeSelf(boolean vip, int hours) {
        if (vip) {
            extendUntil(App.getContext(), "VIP_END_TIME", hours * 60 * 60 * 1000L);
        } else {
            addCoins(App.getContext(), UiUtils.getInteger(R.integer.rate_get_coins));
        }
    }

    /** Moves the end time (ms) under key to millis after now, or after its own value if that lies ahead. */
    private static void extendUntil(Context context, String key, long millis) {
        long end = (Long) SPUtil.getData(context, key, 0L);
        SPUtil.saveData(context, key, Math.max(end, System.currentTimeMillis()) + millis);
    }
}
