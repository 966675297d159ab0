/*
 * Stand-in for MoPub's interstitial, which no registry serves in full (the SDK's own
 * dependencies are not served). Ads are not rebuilt: it loads nothing, is never ready, and
 * tells its listener there is no ad (NO_FILL) on the main thread, as the SDK reports failures.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** A full-screen ad that never loads. */
public class MoPubInterstitial {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;

    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Reports NO_FILL to the listener. */
    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NO_FILL);
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    /** Shows nothing: no ad is ever ready. */
    public boolean show() {
        return false;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
