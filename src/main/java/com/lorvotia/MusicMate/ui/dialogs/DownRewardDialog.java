/*
 * Offers to play a rewarded video ad that the caller passes in. The constructor builds the window
 * and binds views immediately, so the watch button starts enabled and the spinner hidden. The
 * watch click plays the ad only if it is loaded and then closes; the close icon notifies
 * ICloseListener before closing.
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

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.util.DevicesUtils;

public class DownRewardDialog extends Dialog {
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

    private String youtubeId,name;
    private RewardedVideoAd mRewardedVideoAd;
    public DownRewardDialog(Context context, RewardedVideoAd mRewardedVideoAd,String youtubeId,String name) {
        super(context, R.style.LocatonDialogStyle);
        this.context = context;
        this.youtubeId = youtubeId;
        this.mRewardedVideoAd = mRewardedVideoAd;
        this.name = name;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setContentView(R.layout.pandora_box);
        // Binding in the constructor rather than in onCreate lets the texts below be set right
        // away, before show is ever called.
        ButterKnife.bind(this, this);
        tvTitle.setText(R.string.music_down_go_watch);
        tvMsg.setText(R.string.music_down_msg);
        tvSubMsg.setText(R.string.music_down_sub_msg);

        tvGoWatch.setEnabled(true);
        progressBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.ll_go_watch)
    public void onWatchClickListener() {
        tvGoWatch.setEnabled(false);
        // The dialog closes whether or not the ad was loaded, so with an unloaded ad the click
        // only dismisses; nothing in this class listens for the reward.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
        if (isShowing()) dismiss();
    }

    @OnClick(R.id.iv_close)
    public void onCloseclickListener() {
        // The close callback runs before dismissal and is skipped when setCloseMe was never
        // called.
        if (closeMe != null) closeMe.onClickListener();
        if (isShowing()) dismiss();
    }

    @Override
    public void show() {
        // context must be an Activity for this cast; a finishing Activity gets no window at all.
        if (((Activity) context).isFinishing()) return;
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // Width is 80% of the screen; multiplying first keeps more of the integer result: a 1079
        // px screen gives 8632 / 10 = 863 rather than 107 * 8 = 856.
        params.width = DevicesUtils.getScreenWidth(context) * 8 / 10;
        getWindow().setAttributes(params);
    }

    private ICloseListener closeMe;

    public void setCloseMe(ICloseListener closeMe) {
        this.closeMe = closeMe;
    }

    public interface ICloseListener {
        void onClickListener();
    }
}
