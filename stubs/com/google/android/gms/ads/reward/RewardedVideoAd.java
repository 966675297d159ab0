/*
 * Stand-in for Google Mobile Ads' RewardedVideoAd (play-services-ads), which no registry
 * serves. Ads are not rebuilt: the only implementation (MobileAds) never loads one.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/** A rewarded video ad. */
public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();

    void destroy(Context context);
}
