/*
 * Keeps one lazily created MoPub banner view for the whole process and moves it between host
 * containers. initAd inflates the view from the ad_banner layout, attaches the shared listener and
 * requests an ad. show detaches the view from any current parent and makes it the only child of
 * the given container. destroyAd detaches and destroys the view and clears the field, so the next
 * initAd or show builds a fresh one. After a failed load, the listener schedules another load on
 * the UI thread ten seconds later.
 */
package com.lorvotia.MusicMate.mvc.apptools.admopub;

import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.mvc.utils.LogUtils;
import com.lorvotia.MusicMate.mvc.utils.ThreadUtil;

public class AdBannerTool {
    private static AdBannerTool instance;
    private String TAG = getClass().getSimpleName();
    /**
     * Shared by initAd, show, destroyAd and the retry runnable; null means no banner exists yet or
     * it was destroyed.
     */
    private MoPubView moPubView;

    private AdBannerTool() {
    }

    public static AdBannerTool getInstance() {
        if (instance == null) {
            synchronized (AdBannerTool.class) {
                if (instance == null) {
                    instance = new AdBannerTool();
                }
            }
        }
        return instance;
    }

    private MoPubView.BannerAdListener  listener=new MoPubView.BannerAdListener() {
        @Override
        public void onBannerLoaded(MoPubView banner) {
            LogUtils.i(TAG,  "onBannerLoaded");
        }

        @Override
        public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
            LogUtils.i(TAG, "onBannerFailed:"+errorCode.toString());
            ThreadUtil.runUIThread(new Runnable() {
                @Override
                public void run() {
                    // Checked when the delayed task runs, because destroyAd may have cleared the
                    // view during the wait; that ends the retry loop.
                    if (moPubView!=null){
                        moPubView.loadAd();
                    }
                }
            }, 10000);//10秒刷新
        }

        @Override
        public void onBannerClicked(MoPubView banner) {
            LogUtils.i(TAG,         "onBannerClicked");
        }

        @Override
        public void onBannerExpanded(MoPubView banner) {
            LogUtils.i(TAG,   "onBannerExpanded");
        }

        @Override
        public void onBannerCollapsed(MoPubView banner) {
            LogUtils.i(TAG,  "onBannerCollapsed");
        }
    };

    public void initAd(){
        if (moPubView==null){
            // Inflated with the application context, so the view is not bound to any one Activity
            // it is later shown in.
            moPubView = (MoPubView) View.inflate(App.getContext(), R.layout.ad_banner,null);
            moPubView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            moPubView.setBannerAdListener(listener);
        }
        // Runs on every call, so calling initAd on an existing view requests a new ad.
        moPubView.loadAd();
    }

    public void show(ViewGroup adContainer){
        if (adContainer == null){
            LogUtils.e(TAG, "show()"+"广告方法 moPubView的父容器adContainer为null");
            return;
        }
        // initAd always leaves moPubView set, so the recursive call takes the else branch and
        // recurses only once.
        if (moPubView==null){
            initAd();
            show(adContainer);
        }else {
            // A View can have only one parent; adding it to the new container without detaching it
            // first would throw IllegalStateException.
            if (moPubView.getParent()!=null){
                (( ViewGroup)moPubView.getParent()).removeView(moPubView);
            }
            // Clearing the container leaves the banner as its only child, even if it held other
            // views.
            adContainer.removeAllViews();
            adContainer.addView(moPubView);
        }
    }

    public void destroyAd() {
        if (moPubView !=null){
            if (moPubView.getParent()!=null){
                (( ViewGroup)moPubView.getParent()).removeView(moPubView);
            }
            moPubView.destroy();
            moPubView =null;
        }
    }



}
