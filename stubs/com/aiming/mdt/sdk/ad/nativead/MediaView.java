/*
 * Stand-in for AdTiming's MediaView (com.aiming.mdt.sdk), which no registry serves. Ads are
 * not rebuilt: it stays an empty frame, usable in layouts.
 */
package com.aiming.mdt.sdk.ad.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Where an ad's image or video would show. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
