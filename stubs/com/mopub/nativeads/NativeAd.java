/*
 * Stand-in for MoPub's NativeAd, which no registry serves in full (the SDK's own dependencies
 * are not served). Ads are not rebuilt: MoPubNative never delivers one, so none is ever made.
 */
package com.mopub.nativeads;

/** A loaded native ad; never made by the stand-in. */
public final class NativeAd {
    private NativeAd() {
    }

    public void destroy() {
    }
}
