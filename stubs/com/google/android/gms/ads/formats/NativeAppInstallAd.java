/*
 * Stand-in for Google Mobile Ads' NativeAppInstallAd (play-services-ads), which no registry
 * serves. Ads are not rebuilt: none is ever loaded.
 */
package com.google.android.gms.ads.formats;

/** A native app-install ad. */
public abstract class NativeAppInstallAd {
    public abstract void destroy();
}
