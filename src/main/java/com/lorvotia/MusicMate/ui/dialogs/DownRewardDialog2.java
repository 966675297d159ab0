/*
 * Gates a download behind a rewarded video ad that this dialog loads itself. The constructor
 * disables the watch button, shows a spinner and starts the load; onRewardedVideoAdLoaded
 * reenables the button, the click plays the ad, onRewarded records the reward, and
 * onRewardedVideoAdClosed reports canDownVideos(true) only if a reward came. A failed load also
 * reports true. dismiss destroys the ad and nulls the field, so later paths find no ad.
 */
package com.lorvotia.MusicMate.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.util.D;
import com.lorvotia.MusicMate.util.DevicesUtils;

public class DownRewardDialog2 extends Dialog implements RewardedVideoAdListener {
    private Context context;
    @BindView(R.id.tv_gowatch)
    TextView tvGoWatch;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_submsg)
    TextView tvSubMsg;

    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Set only by onRewarded; if no reward callback arrives before the ad closes it stays false
     * and onRewardedVideoAdClosed reports nothing.
     */
    private boolean enable = false;

    public DownRewardDialog2(Context context) {
        super(context, R.style.LocatonDialogStyle);
        this.context = context;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setContentView(R.layout.pandora_box);
        ButterKnife.bind(this, this);
        tvTitle.setText(R.string.music_down_go_watch);
        tvMsg.setText(R.string.music_down_msg);
        tvSubMsg.setText(R.string.music_down_sub_msg);

        tvGoWatch.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);

        // The dialog is registered as listener before loadAd so that the loaded or failed callback
        // reaches it.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build());
    }

    @OnClick(R.id.ll_go_watch)
    public void onWatchClickListener() {
        tvGoWatch.setEnabled(false);
        // The button was disabled at the top, so if the ad is not loaded it stays off while the
        // dialog remains open until closed.
        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    @OnClick(R.id.iv_close)
    public void onCloseclickListener() {
        if (context != null && mRewardedVideoAd != null) {
            // The ad is destroyed before dismiss, whose own destroy then sees a null field and
            // skips it.
            mRewardedVideoAd.destroy(context);
            mRewardedVideoAd = null;
        }
        if (isShowing()) dismiss();
    }

    @Override
    public void show() {
        if (((Activity) context).isFinishing()) return;
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = DevicesUtils.getScreenWidth(context) * 8 / 10;
        getWindow().setAttributes(params);
    }


    @Override
    public void onRewarded(RewardItem reward) {
        D.log("onRewarded! currency: " + reward.getType() + "  amount: " +
                reward.getAmount());
        enable = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        D.log("onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        D.log("onRewardedVideoAdClosed");
        // Reports only after a reward; a closed ad with no reward leaves the listener silent. The
        // ad is destroyed here so dismiss below skips its own destroy.
        if (enable && listener != null) listener.canDownVideos(true);
        if (context != null) {
            mRewardedVideoAd.destroy(context);
            mRewardedVideoAd = null;
        }
        if (isShowing()) dismiss();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        D.log("onRewardedVideoAdFailedToLoad" + errorCode);
        if (context != null && mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(context);
            mRewardedVideoAd = null;
        }

        // A failed load still reports true, so the download proceeds without any ad being watched.
        if (listener != null) listener.canDownVideos(true);
        if (isShowing()) dismiss();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        D.log("onRewardedVideoAdLoaded");
        // Only now can the user start the ad; until this callback the spinner shows and the button
        // is off.
        progressBar.setVisibility(View.GONE);
        tvGoWatch.setEnabled(true);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        D.log("onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        D.log("onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    public void setListener(IRewardCloseStationListener listener) {
        this.listener = listener;
    }

    private IRewardCloseStationListener listener;

    @Override
    public void dismiss() {
        // Destroying here covers closes that bypass the click handlers, such as the back key with
        // setCancelable(true); the null check stops a second dismiss from destroying twice.
        if (context != null && mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(context);
            mRewardedVideoAd = null;
        }
        super.dismiss();
    }

    public interface IRewardCloseStationListener {
        void canDownVideos(boolean enable);
    }

}
