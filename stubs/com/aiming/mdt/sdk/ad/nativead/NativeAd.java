/*
 * Stand-in for AdTiming's native ad (com.aiming.mdt.sdk), which no registry serves. Ads are
 * not rebuilt: loadAd loads nothing and tells the listener there is no ad (onAdFailed) on the
 * main thread, as the SDK reports failures.
 */
package com.aiming.mdt.sdk.ad.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A native ad placement that never fills. */
public class NativeAd {
    /** The error code given to onAdFailed: no ad to show. */
    public static final int NO_FILL = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeAdListener listener;

    public NativeAd(String placementId) {
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Reports NO_FILL to the listener. */
    public void loadAd(Context context) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdFailed(NO_FILL);
            }
        });
    }
}
