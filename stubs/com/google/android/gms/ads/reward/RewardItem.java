/*
 * Stand-in for Google Mobile Ads' RewardItem (play-services-ads), which no registry serves.
 * Ads are not rebuilt, so no reward is ever given.
 */
package com.google.android.gms.ads.reward;

/** The reward for watching a video ad. */
public interface RewardItem {
    String getType();

    int getAmount();
}
