/*
 * Stand-in for AdTiming's NativeAdView (com.aiming.mdt.sdk), which no registry serves. Ads are
 * not rebuilt: no ad ever loads, so there is nothing to bind and the setters keep nothing.
 */
package com.aiming.mdt.sdk.ad.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The frame an ad's views are registered with; empty here. */
public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView mediaView) {
    }

    public void setTitleView(View view) {
    }

    public void setDescView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setNativeAd(NativeAd nativeAd) {
    }
}
