/*
 * Stand-in for AdTiming's BannerAd (com.aiming.mdt.sdk), which no registry serves. The app only
 * declares fields of this type and never loads one; ads are not rebuilt.
 */
package com.aiming.mdt.sdk.ad.bannerad;

/** A banner placement; never loaded. */
public class BannerAd {
}
