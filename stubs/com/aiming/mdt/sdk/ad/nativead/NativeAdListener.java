/*
 * Stand-in for AdTiming's native ad listener (com.aiming.mdt.sdk), which no registry serves.
 * With the stand-in only onAdFailed is ever called.
 */
package com.aiming.mdt.sdk.ad.nativead;

import com.aiming.mdt.sdk.bean.AdInfo;

/** Events of a native ad. */
public interface NativeAdListener {
    void onAdReady(AdInfo adInfo);

    void onAdFailed(int error);

    void onAdClicked();
}
