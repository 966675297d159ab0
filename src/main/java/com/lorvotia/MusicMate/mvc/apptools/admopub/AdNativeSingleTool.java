package com.lorvotia.MusicMate.mvc.apptools.admopub;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;

/**
 * Singleton for the MoPub native ads of the player screens: makes a loader, requests ads with it,
 * puts a loaded ad into the screen's ad container and destroys the loader.
 */
public class AdNativeSingleTool {
    private static AdNativeSingleTool instance;

    private AdNativeSingleTool() {
    }

    public static AdNativeSingleTool getInstance() {
        if (instance == null) {
            synchronized (AdNativeSingleTool.class) {
                if (instance == null) {
                    instance = new AdNativeSingleTool();
                }
            }
        }
        return instance;
    }

    /** A loader whose results go to {@code listener}; nothing is requested yet. */
    public MoPubNative initAd(Context context, String adUnitId, MoPubNative.MoPubNativeNetworkListener listener) {
        return new MoPubNative(context, adUnitId, listener);
    }

    public void requestAd(MoPubNative moPubNative) {
        if (moPubNative != null) {
            moPubNative.makeRequest();
        }
    }

    /** Replaces what the container shows with the ad's view. */
    public void showAD(LinearLayout adContainer, NativeAd nativeAd, AdapterHelper adapterHelper) {
        if (adContainer == null || nativeAd == null || adapterHelper == null) {
            return;
        }
        View adView = adapterHelper.getAdView(null, adContainer, nativeAd);
        adContainer.removeAllViews();
        adContainer.addView(adView);
    }

    public void destroyAd(MoPubNative moPubNative) {
        if (moPubNative != null) {
            moPubNative.destroy();
        }
    }
}
