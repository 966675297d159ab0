/*
 * Stand-in for MoPub's AdapterHelper, which no registry serves in full (the SDK's own
 * dependencies are not served). Ads are not rebuilt: with no NativeAd ever loaded there is
 * nothing to render.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Makes the view of a native ad placed in a list; here an empty one. */
public class AdapterHelper {
    private final Context context;

    public AdapterHelper(Context context, int start, int interval) {
        this.context = context;
    }

    /** The view to show for {@code nativeAd}: {@code convertView} or an empty view. */
    public View getAdView(View convertView, ViewGroup parent, NativeAd nativeAd) {
        return convertView != null ? convertView : new View(context);
    }
}
