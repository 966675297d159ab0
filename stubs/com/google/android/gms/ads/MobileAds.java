/*
 * Stand-in for Google Mobile Ads' MobileAds (play-services-ads), which no registry serves.
 * Ads are not rebuilt: the rewarded video it hands out loads nothing and tells its listener
 * there is no ad (ERROR_CODE_NO_FILL) on the main thread, as the SDK reports failures.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/** Entry point of the ads SDK. */
public final class MobileAds {
    private MobileAds() {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new NoFillRewardedVideoAd();
    }

    private static final class NoFillRewardedVideoAd implements RewardedVideoAd {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return false;
        }

        @Override
        public void show() {
        }

        @Override
        public void destroy(Context context) {
            handler.removeCallbacksAndMessages(null);
            listener = null;
        }
    }
}
