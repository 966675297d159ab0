/*
 * Stand-in for Google Mobile Ads' NativeContentAd (play-services-ads), which no registry
 * serves. Ads are not rebuilt: none is ever loaded.
 */
package com.google.android.gms.ads.formats;

/** A native content ad. */
public abstract class NativeContentAd {
    public abstract void destroy();
}
