/*
 * Stand-in for MoPub's NativeErrorCode, which no registry serves in full (the SDK's own
 * dependencies are not served). Ads are not rebuilt: every request ends in NETWORK_NO_FILL.
 */
package com.mopub.nativeads;

/** Why a native ad did not load. */
public enum NativeErrorCode {
    NETWORK_NO_FILL
}
