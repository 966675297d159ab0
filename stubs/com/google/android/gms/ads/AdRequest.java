/*
 * Stand-in for Google Mobile Ads' AdRequest (play-services-ads), which no registry serves.
 * Ads are not rebuilt: a request carries nothing and every load ends in ERROR_CODE_NO_FILL.
 */
package com.google.android.gms.ads;

/** An ad request. */
public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
