/*
 * Runs the coins page: reads and changes the coin balance kept on the device, wires the page's
 * buttons, and sends the results to the view through ICoinsFragView. Every reward path (day
 * check-in, tap, rewarded video, rating dialog) adds coins, logs an event and then calls
 * loadCoins, so the page shows the new balance. Daily limits are kept as a saved date string and,
 * for taps, a saved count. A saved date that differs from today counts as a new day. detachView
 * stops both countdown timers and destroys the video ad before the base drops the view.
 */
package com.lorvotia.MusicMate.mvp.presenters;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.mvp.views.ICoinsFragView;
import com.lorvotia.MusicMate.ui.dialogs.RateStarDialog;
import com.lorvotia.MusicMate.util.Constants;
import com.lorvotia.MusicMate.util.PointEvent;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.ShareUtils;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.TimeUtils;
import com.lorvotia.MusicMate.util.UIHelper;

import java.util.Locale;
import java.util.Random;

/**
 * The coins page's work. Coins are kept on the device (ShareUtils): the day check-in gives
 * DAY_CHECK_COINS once a calendar day, each tap of "tap to get" one coin up to a daily limit, a
 * watched rewarded video VIDEO_COINS, rating the app its reward. It also runs the VIP and humor
 * countdowns and the invite text.
 */
public class CoinsFragPresenter extends BasePresenter<ICoinsFragView> {

    static final int DAY_CHECK_COINS = 20;
    static final int VIDEO_COINS = 30;
    /**
     * Preference keys: the date of the last check-in, the date of the last tap, and how many taps
     * were made on that date.
     */
    private static final String DAY_CHECK_DATE = "DAY_CHECK_DATE";
    private static final String TAP_GET_DATE = "TAP_GET_DATE";
    private static final String TAP_GET_COUNT = "TAP_GET_COUNT";
    private static final String REWARD_AD_UNIT = "ca-app-pub-0000000000000000/0000000000";

    private final Activity activity;
    /**
     * Created by the first setWatchVideoPreparing and reused, so its listener is registered only
     * once.
     */
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Held so that a new countdown can cancel the old one, and so that detachView can stop both.
     */
    private CountDownTimer vipTimer;
    private CountDownTimer humorTimer;

    public CoinsFragPresenter(Activity activity, ICoinsFragView view) {
        super(view);
        this.activity = activity;
    }

    /** Shows the balance, today's coins, the rating row and the running periods. */
    public void loadCoins() {
        // The view may already be gone, e.g. when a timer or an ad callback fires after the page
        // was destroyed.
        if (mvpView == null) return;
        long now = System.currentTimeMillis();
        // A saved end time minus now. With no saved end the time reads as 0, which gives a
        // negative remainder and a period that is not running. Example: an end 90000 ms from now
        // gives vipLeft = 90000, so the period shows as running.
        long vipLeft = (Long) SPUtil.getData(activity, "VIP_END_TIME", 0L) - now;
        long humorLeft = (Long) SPUtil.getData(activity, "HUMOR_END_TIME", 0L) - now;
        mvpView.initDatas(ShareUtils.getCoins(activity), ShareUtils.getTodayCoins(activity),
                SharedPreferencesUtil.getBoolean(activity, Constants.RATE_5_STAR, false),
                vipLeft > 0, vipLeft, humorLeft > 0, humorLeft);
    }

    /** There is no remote invite switch, so the invite line always shows. */
    public void showInviteViewOrNot(TextView tvInvite) {
        tvInvite.setVisibility(View.VISIBLE);
        PointEvent.youngtunes_invite_friend_sh(inviteCode(), 0);
    }

    public void setHowToUseClick(Button button) {
        button.setOnClickListener(v -> UIHelper.gotoHowToUseActivity(activity));
    }

    /** The check-in gives its coins once a calendar day; the button says so once it is used. */
    public void setDayCheckClick(final Button button) {
        showDayChecked(button);
        button.setOnClickListener(v -> {
            // Checked on every tap, not only at setup, so a second tap on the same day only shows
            // the message.
            if (today().equals(SPUtil.getData(activity, DAY_CHECK_DATE, ""))) {
                toast(activity.getString(R.string.coins_day_checked));
                return;
            }
            // Saving today's date is what makes every later tap today hit the check above.
            SPUtil.saveData(activity, DAY_CHECK_DATE, today());
            ShareUtils.addCoins(activity, DAY_CHECK_COINS);
            PointEvent.youngtunes_coins_cl(2, DAY_CHECK_COINS);
            toast(activity.getString(R.string.coins_got, DAY_CHECK_COINS));
            showDayChecked(button);
            loadCoins();
        });
    }

    private void showDayChecked(Button button) {
        boolean checked = today().equals(SPUtil.getData(activity, DAY_CHECK_DATE, ""));
        button.setText(checked ? R.string.coins_day_checked : R.string.coins_day_check);
    }

    /** Each tap gives one coin, at most maxCount taps a day. */
    public void setTapGetClick(final Button button, final int maxCount) {
        showTapsLeft(button, maxCount);
        button.setOnClickListener(v -> {
            // tapsToday is 0 when the saved date is not today, so the count starts over each day
            // without any reset. Example: maxCount 10 with nine taps today gives taps = 9; one
            // more coin is given, and the next tap hits the limit.
            int taps = tapsToday();
            if (taps >= maxCount) {
                toast(activity.getString(R.string.coins_tap_limit));
                return;
            }
            // Date and count are written together, so the count always belongs to the saved date.
            // On the first tap of a new day, taps is 0 and the count becomes 1.
            SPUtil.saveData(activity, TAP_GET_DATE, today());
            SPUtil.saveData(activity, TAP_GET_COUNT, taps + 1);
            ShareUtils.addCoins(activity, 1);
            PointEvent.youngtunes_coins_cl(3, 1);
            showTapsLeft(button, maxCount);
            loadCoins();
        });
    }

    private void showTapsLeft(Button button, int maxCount) {
        // Shows the taps left, e.g. "7" when maxCount is 10 and three taps were made today.
        button.setText(activity.getString(R.string.coins_tap_get, maxCount - tapsToday()));
    }

    private int tapsToday() {
        return today().equals(SPUtil.getData(activity, TAP_GET_DATE, ""))
                ? (Integer) SPUtil.getData(activity, TAP_GET_COUNT, 0) : 0;
    }

    /** Loads a rewarded video; the watch button stays off until one is ready. */
    public void setWatchVideoPreparing() {
        // The button goes off first, so it can't be used while the next video loads, including
        // after a video is closed.
        if (mvpView != null) mvpView.setWatchVideoEnable(false);
        if (rewardedVideoAd == null) {
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
            rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewarded(RewardItem reward) {
                    // Coins come only from this callback, not from opening, starting or closing
                    // the video.
                    ShareUtils.addCoins(activity, VIDEO_COINS);
                    PointEvent.youngtunes_coins_cl(4, VIDEO_COINS);
                    loadCoins();
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    // Starts loading another video, which turns the button off until that one is
                    // ready.
                    setWatchVideoPreparing();
                }

                @Override
                public void onRewardedVideoAdLoaded() {
                    if (mvpView != null) mvpView.setWatchVideoEnable(true);
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                }

                @Override
                public void onRewardedVideoAdOpened() {
                }

                @Override
                public void onRewardedVideoStarted() {
                }

                @Override
                public void onRewardedVideoCompleted() {
                }
            });
        }
        rewardedVideoAd.loadAd(REWARD_AD_UNIT, new AdRequest.Builder().build());
    }

    public void setWatchVideoClick(Button button) {
        button.setOnClickListener(v -> {
            // Guards against a tap before a video has finished loading.
            if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                rewardedVideoAd.show();
            }
        });
    }

    public void setRateStarClick(Button button) {
        button.setOnClickListener(v -> {
            RateStarDialog dialog = new RateStarDialog(activity);
            // The dialog calls loadCoins back, so a rating reward shows in the balance at once.
            dialog.setCoinsListener(this::loadCoins);
            dialog.show();
        });
    }

    public void setMarqueeInvite(TextView tvInvite) {
        tvInvite.setText(activity.getString(R.string.coins_invite_text, inviteCode()));
        // A TextView scrolls its marquee only while selected.
        tvInvite.setSelected(true);
    }

    /** Shares the invite text with the code through the app the user picks. */
    public void setInviteClick(Button button) {
        button.setOnClickListener(v -> {
            PointEvent.youngtunes_invite_friend_cl(1, inviteCode());
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.coins_invite_text, inviteCode()));
            activity.startActivity(Intent.createChooser(send, activity.getString(R.string.coins_invite)));
        });
    }

    public void setVipCountDown(TextView tv, long duration) {
        // Cancelling first keeps two timers from writing to the same TextView.
        if (vipTimer != null) vipTimer.cancel();
        vipTimer = countDown(tv, R.string.coins_vip_left, duration);
    }

    public void setHumorCountDown(TextView tv, long duration) {
        if (humorTimer != null) humorTimer.cancel();
        humorTimer = countDown(tv, R.string.coins_humor_left, duration);
    }

    /** Shows the time left each second; at the end the page is reloaded (the row hides). */
    private CountDownTimer countDown(final TextView tv, final int format, long duration) {
        tv.setText(activity.getString(format, TimeUtils.formatDuration(duration)));
        return new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv.setText(activity.getString(format, TimeUtils.formatDuration(millisUntilFinished)));
            }

            @Override
            public void onFinish() {
                // loadCoins works out the time left again from the saved end time. At or past the
                // end, the running flag is false, which hides the row.
                loadCoins();
            }
        }.start();
    }

    /** This device's invite code, made once (six letters and digits). */
    private String inviteCode() {
        String code = (String) SPUtil.getData(activity, Constants.INVITE_CODE, "");
        if (TextUtils.isEmpty(code)) {
            // nextInt gives 0 to 899999999, so the number is 100000000 to 999999999. In base 36
            // every such number is six characters, the smallest being 1NJCHS. Locale.US keeps the
            // uppercasing the same on every device, and saving the code keeps it the same across
            // launches.
            code = Integer.toString(100000000 + new Random().nextInt(900000000), 36).toUpperCase(Locale.US);
            SPUtil.saveData(activity, Constants.INVITE_CODE, code);
        }
        return code;
    }

    private static String today() {
        // The daily limits compare this string with the saved dates, so a new day starts whenever
        // its value changes.
        return TimeUtils.getNoticeTime2(System.currentTimeMillis());
    }

    private void toast(String msg) {
        if (mvpView != null) mvpView.showToast(msg);
    }

    @Override
    public void detachView() {
        // Cancelled here so that no tick or finish touches the page's views after detach.
        if (vipTimer != null) vipTimer.cancel();
        if (humorTimer != null) humorTimer.cancel();
        if (rewardedVideoAd != null) rewardedVideoAd.destroy(activity);
        super.detachView();
    }
}
