/*
 * Shows a native ad from the aiming mdt SDK inside a LinearLayout supplied by the caller.
 * showNativeAd creates an ad for the given unit id and loads it. When the SDK reports it ready,
 * the listener inflates native_ad_layout into the container and fills the title, body and
 * call-to-action text from the AdInfo. It then passes those views and the media view to a
 * NativeAdView, which it adds to the layout's ad-choices container. A load failure is only logged,
 * and showNativeAd is static, so it keeps its state in static fields rather than in the
 * newInstance singleton.
 */
package com.lorvotia.MusicMate.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aiming.mdt.sdk.ad.nativead.MediaView;
import com.aiming.mdt.sdk.ad.nativead.NativeAd;
import com.aiming.mdt.sdk.ad.nativead.NativeAdListener;
import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.lorvotia.MusicMate.R;

public class ADUtils {
    private static NativeAd nativeAd;
    private static View adView;
    private static ADUtils instance;

    private ADUtils() {
    }

    /**
     * Creates the single instance lazily, checking again inside the class lock so that two threads
     * racing the first call still produce one object.
     */
    public static ADUtils newInstance() {
        if (instance == null) {
            synchronized (ADUtils.class) {
                if (instance == null)
                    instance = new ADUtils();
            }
        }
        return instance;
    }

    public static void showNativeAd(final Context context, final LinearLayout nativeAdLayout, final String unitid) {
        // The ad is kept in a local variable so the ready callback binds the ad it was created
        // for, even if a later call has already replaced the static nativeAd.
        final NativeAd loadingAd = new NativeAd(unitid);
        nativeAd = loadingAd;
        nativeAd.setListener(new NativeAdListener() {

            @Override
            public void onAdReady(AdInfo adInfo) {
                nativeAdLayout.setBackgroundColor(Color.WHITE);

                // The view is inflated with attachToRoot false and added on the next line; the
                // cast requires the layout's root element to be a LinearLayout, otherwise it
                // throws ClassCastException.
                adView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.native_ad_layout, nativeAdLayout, false);

                nativeAdLayout.addView(adView);

                ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                nativeAdTitle.setText(adInfo.getTitle());
                nativeAdBody.setText(adInfo.getDesc());
                nativeAdCallToAction.setText(adInfo.getCallToActionText());

                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);

                NativeAdView nativeAdView = new NativeAdView(context);

                nativeAdView.setMediaView(nativeAdMedia);
                nativeAdView.setDescView(nativeAdBody);
                nativeAdView.setTitleView(nativeAdTitle);
                nativeAdView.setCallToActionView(nativeAdCallToAction);
                nativeAdView.setNativeAd(loadingAd);

                adChoicesContainer.addView(nativeAdView);
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdFailed(int i) {
                D.log("onError");
            }

        });
        nativeAd.loadAd(context);
    }
}
