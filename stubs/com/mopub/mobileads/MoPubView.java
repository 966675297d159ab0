/*
 * Stand-in for MoPub's banner view, which no registry serves in full (the SDK's own
 * dependencies are not served). Ads are not rebuilt: it loads nothing, shows nothing, and
 * tells its listener there is no ad (NO_FILL) on the main thread, as the SDK reports failures.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** An empty banner slot usable in layouts. */
public class MoPubView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerAdListener listener;
    private String adUnitId;

    public MoPubView(Context context) {
        super(context);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /** Reports NO_FILL to the listener. */
    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_FILL);
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}
