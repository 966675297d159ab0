/*
 * Stand-in for Google Mobile Ads' RewardedVideoAdListener (play-services-ads), which no
 * registry serves. With the stand-in only onRewardedVideoAdFailedToLoad is ever called.
 */
package com.google.android.gms.ads.reward;

/** Events of a rewarded video ad. */
public interface RewardedVideoAdListener {
    void onRewarded(RewardItem reward);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoCompleted();
}
