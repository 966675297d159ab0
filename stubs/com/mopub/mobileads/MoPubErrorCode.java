/*
 * Stand-in for MoPub's MoPubErrorCode, which no registry serves in full (the SDK's own
 * dependencies are not served). Ads are not rebuilt: every load ends in NO_FILL.
 */
package com.mopub.mobileads;

/** Why an ad did not load. */
public enum MoPubErrorCode {
    NO_FILL
}
