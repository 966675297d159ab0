/*
 * Binds song search results with two view types: type 0 for song rows and type 1 for a native ad
 * layout. A song row shows the description, artist, duration, formatted view count and a cover
 * with a default placeholder. Its more icon and download icon both report to the same listener,
 * passing the tapped view so the receiver can tell them apart. Two stored preferences decide
 * whether the download icon and its red dot appear, and downMap marks which YouTube ids show the
 * downloaded icon. initAd creates the NativeAd and its callbacks before the first load, so
 * loadNativeAd depends on initAd having run.
 */
package com.lorvotia.MusicMate.ui.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.bean.TabSongBean;
import com.lorvotia.MusicMate.mvc.utils.ThreadUtil;
import com.lorvotia.MusicMate.util.GlideUtil;
import com.lorvotia.MusicMate.util.NumberUtils;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchSongsAdapter extends BaseMultiItemQuickAdapter<TabSongBean.DataBean.SongBean, BaseViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Keyed by YouTube id, where a non-null entry means the song shows the downloaded icon. It
     * starts empty so lookups work before setDownMap is called.
     */
    private Map<String, DownVideoBean> downMap = new HashMap<>();
    private List<TabSongBean.DataBean.SongBean> data;
    // fully qualified: BaseQuickAdapter declares its own nested OnItemClickListener
    private com.lorvotia.MusicMate.ui.adapter.OnItemClickListener<TabSongBean.DataBean.SongBean> listener;
    private String word;
    private View adView;

    /**
     * Created by initAd. loadNativeAd and the load callback both rely on it.
     */
    private NativeAd nativeAd;


    /**
     * Holds the last ad passed to onAdLoaded, even when that ad is then ignored.
     */
    private Ad mAdInfo;

    /**
     * A null map is tolerated because convert checks for null. Rows show the new map only once
     * they are rebound.
     */
    public void setDownMap(Map<String, DownVideoBean> downMap) {
        this.downMap = downMap;
    }

    public SearchSongsAdapter(Context context, List<TabSongBean.DataBean.SongBean> data, String word) {
        super(data);
        this.context = context;
        this.data = data;
        this.word = word;
        // Each row's type comes from its bean. Type 0 uses the search row layout and type 1 the
        // native ad layout.
        addItemType(0, R.layout.search_layout);
        addItemType(1, R.layout.item_native_ad_view);
    }

    /**
     * Builds the ad, registers the callbacks and starts the first load. The placeholder is
     * captured for showNativeAd.
     */
    private void initAd(NativeAdLayout mediaViewPlaceholder) {

        nativeAd = new NativeAd(mContext, "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // retry loading after a delay
                ThreadUtil.runUIThread(new Runnable() {
                    @Override
                    public void run() {
                        loadNativeAd();
                    }
                }, 5000);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                mAdInfo = ad;
                // Callbacks for any ad other than the current nativeAd instance are ignored.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // An ad already invalidated when it arrives is not shown.
                if (nativeAd.isAdInvalidated()) {
                    return;
                }
                showNativeAd(mediaViewPlaceholder);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        loadNativeAd();
    }

    /**
     * nativeAd is null until initAd has run.
     */
    public void loadNativeAd() {
        nativeAd.loadAd();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabSongBean.DataBean.SongBean contentsBean) {
        switch (helper.getItemViewType()) {
            case 0:
                // If the description or word is null, toLowerCase throws and the name falls back
                // to empty text.
                try {
                    String names = contentsBean.getDescription();
                    String anames = names.toLowerCase();
                    String words = word.toLowerCase();
                    helper.setText(R.id.tv_name, names);
                } catch (Exception e) {
                    helper.setText(R.id.tv_name, "");
                }
                try {
                    // A null artist is shown as "null". The catch clears the text only if the call
                    // itself throws.
                    helper.setText(R.id.tv_auth, contentsBean.getArtist_name() + "");
                } catch (Exception e) {
                    helper.setText(R.id.tv_auth, "");
                }
                final ImageView iv = helper.getView(R.id.iv_cover);
                final TextView tvDuration = helper.getView(R.id.tv_duration);
                final TextView tvLookNum = helper.getView(R.id.tv_look_num);
                tvDuration.setText(contentsBean.getLength_formated());
                tvLookNum.setText(NumberUtils.getNumFm(context, contentsBean.getBrowser_count()));
                GlideUtil.setImageDefault(context, iv, contentsBean.getCover(), R.drawable.song_default_h);
                helper.getView(R.id.iv_more_icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This icon and the download icon call the same onItemClick, so the
                        // receiver must tell them apart by the view passed in.
                        if (listener != null) {
                            listener.onItemClick(helper.getLayoutPosition() - getHeaderLayoutCount(), contentsBean, v);
                        }
                    }
                });
                // Download controls show if either DOWNLOAD_MODE or PRIORITY_SWITCH_STATUS is
                // true, and both default to false. For example, DOWNLOAD_MODE false with
                // PRIORITY_SWITCH_STATUS true still shows them.
                boolean fmcStatus = SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_MODE", false);
                boolean priority = fmcStatus || (boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS", false);
                //下载
                helper.getView(R.id.iv_down).setVisibility(priority ? View.VISIBLE : View.GONE);
                helper.getView(R.id.down_dot).setVisibility(priority ? View.VISIBLE : View.GONE);

                // The previous lines make the dot follow priority. This check then hides it again
                // once DOWN_SEARCH_RED has been stored.
                final boolean downRed = SharedPreferencesUtil.getBoolean(context, "DOWN_SEARCH_RED", false);
                if (priority) {
                    if (downRed) {
                        helper.getView(R.id.down_dot).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.down_dot).setVisibility(View.VISIBLE);
                    }
                }

                final AppCompatImageView iv_down = helper.getView(R.id.iv_down);
                // The icon shows the downloaded state only when downMap has an entry for this
                // song's id.
                if (downMap != null && downMap.get(contentsBean.getYoutube_id()) != null) {
                    iv_down.setImageResource(R.drawable.ic_down_status_download);
                } else {
                    iv_down.setImageResource(R.drawable.button_download_select);
                }
                helper.getView(R.id.iv_down).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The flag is stored before the click is forwarded.
                            // notifyDataSetChanged then rebinds every row, so all red dots
                            // disappear together. Without a listener, nothing happens.
                            SharedPreferencesUtil.setBoolean(context, "DOWN_SEARCH_RED", true);
                            listener.onItemClick(helper.getLayoutPosition() - getHeaderLayoutCount(), contentsBean, v);
                            notifyDataSetChanged();
                        }
                    }
                });
                break;
            case 1:
                ((NativeAdLayout) helper.getView(R.id.mediaViewPlaceholder)).getChildCount();
                break;
        }
    }

    public void setListener(com.lorvotia.MusicMate.ui.adapter.OnItemClickListener<TabSongBean.DataBean.SongBean> listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
    }

    public void showNativeAd(NativeAdLayout mediaViewPlaceholder) {
    }
}
