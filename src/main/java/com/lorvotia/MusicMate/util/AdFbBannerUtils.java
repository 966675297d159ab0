/*
 * Keeps one Facebook Audience Network banner, 50dp high, in a container and rebuilds it after load
 * errors. initView, which show also reaches, destroys any current banner, then builds a new one
 * and loads it. On success the listener detaches the banner from any earlier parent, empties the
 * container and adds the banner at full width. The adView field is the shared state: release
 * destroys and clears it, which also makes pending retries for that banner do nothing.
 */
package com.lorvotia.MusicMate.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.lorvotia.MusicMate.mvc.utils.ThreadUtil;

public class AdFbBannerUtils {

    private final String TAG = AdFbBannerUtils.class.getSimpleName();

    public void show(final Context context, final ViewGroup adContainer) {
        initView(context, adContainer);
    }

    /**
     * The current banner is null before the first initView and after release; error retries
     * compare their own banner against this field to tell whether it is still current.
     */
    private AdView adView;

    public AdView initView(final Context context, final ViewGroup adContainer) {
        if (adView != null)
            this.release();
        try {
            adView = new AdView(context, "FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            final AdView thisView = adView;
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Rebuilds the banner through initView, which destroys the failed one, 5 s
                    // after each error, unless it was released or replaced meanwhile. This
                    // repeats until a load succeeds.
                    ThreadUtil.runUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (adView == thisView)
                                initView(context, adContainer);
                        }
                    }, 5000);

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The banner is removed from any parent first, since adding a view that
                    // already has a parent throws IllegalStateException.
                    if (adView.getParent() != null)
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    adContainer.removeAllViews();

                    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The centering rule only takes effect when adContainer is a RelativeLayout;
                    // other ViewGroups convert these params to their own type.
                    adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    adContainer.addView(adView, adParams);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            adView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null if the AdView constructor threw, because release has already cleared the
        // field; an exception thrown after construction still returns the new banner.
        return adView;
    }

    public void release() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }
}
