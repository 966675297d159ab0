/*
 * Stand-in for MoPub's MoPubNative, which no registry serves in full (the SDK's own
 * dependencies are not served). Ads are not rebuilt: a request loads nothing and tells the
 * listener there is no ad (NETWORK_NO_FILL) on the main thread, as the SDK reports failures.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Requests native ads, which never arrive. */
public class MoPubNative {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MoPubNativeNetworkListener listener;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.listener = listener;
    }

    /** Reports NETWORK_NO_FILL to the listener. */
    public void makeRequest() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
