/*
 * Shows a list of ambient sound tracks in a RecyclerView, draws a waveform for the track that is
 * playing, lets the user mute or unmute all tracks and shows a banner ad to non-VIP users.
 * onViewCreated builds the track list and NoiseAdapter. Whenever the adapter switches players it
 * reports an audio session id, and prepareVisualizer attaches a Visualizer to that session and
 * feeds its waveform bytes into MusicWave. The banner first tries a Facebook ad and, on error,
 * hides the container. A guide screen opens the first time the tab becomes visible. onDestroyView
 * releases the Visualizer and the adapter's players.
 */
package com.lorvotia.MusicMate.ui.fragment;

import ak.sh.ay.musicwave.MusicWave;

import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.bean.NoiseBean;
import com.lorvotia.MusicMate.ui.activity.GuideActivity;
import com.lorvotia.MusicMate.ui.adapter.NoiseAdapter;
import com.lorvotia.MusicMate.util.ShareUtils;
import com.lorvotia.MusicMate.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class NoiseFragment extends SubscripBaseFragment {


    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.musicWave)
    MusicWave mMusicWave;
    @BindView(R.id.iv_volume_off)
    ImageView mIvVolumeOff;
    /**
     * At most one Visualizer is held at a time; it is replaced on each player change and released
     * in onDestroyView.
     */
    private Visualizer mVisualizer;
    private NoiseAdapter noiseAdapter;
    /**
     * Mute state, starting unmuted; onViewClicked flips it on every tap.
     */
    private boolean soundOn = true;
    @BindView(R.id.banner_container)
    LinearLayout adContainer;
    AdView fAdView;
    boolean isFacebookAds = true;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();

        // Detached fragments and VIP users skip the banner entirely; loadFacebookAds is the only
        // place that makes the container visible.
        if (!isAdded() || ShareUtils.isVIP()) return;
        loadFacebookAds();

    }

    private void loadAdmob() {
        adContainer.setVisibility(View.GONE);

        new AdRequest.Builder().build();
    }

    private void loadFacebookAds() {
        adContainer.setVisibility(View.VISIBLE);
        //FACEBOOK
        fAdView = new AdView(getActivity(), "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // On a load error the container is hidden again, so a failed ad takes no space.
        fAdView.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                isFacebookAds = false;
                adContainer.setVisibility(View.GONE);
                loadAdmob();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                isFacebookAds = true;
            }
        });
        adContainer.addView(fAdView);
        fAdView.loadAd();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The cache flag written after the guide launches keeps it from opening again on later
            // visits to this tab.
            if (!App.mACache.get("SHOW_NOISE_GUIDE", false)) {
                // The launch is posted through the RecyclerView to run on the UI thread after 100
                // ms, and the flag is set only once the guide has been started.
                mRecyclerview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UIHelper.showGuide(getContext(), GuideActivity.TYPE_NOISE);
                        App.mACache.put("SHOW_NOISE_GUIDE", true);
                    }
                },100);

            }
        }
    }

    private void initData() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        List<NoiseBean> list = new ArrayList<>();

        // getString and getActivity need an attached fragment; when it is not attached the list
        // stays empty and no adapter is set.
        if (isAdded()) {
            list.add(new NoiseBean(getString(R.string.Rain), R.drawable.icon_rain, R.raw.rain));
            list.add(new NoiseBean(getString(R.string.RainInsideCar), R.drawable.icon_raincar, R.raw.raininsidecar));
            list.add(new NoiseBean(getString(R.string.Restaurant), R.drawable.icon_restaurant, R.raw.restaurant));
            list.add(new NoiseBean(getString(R.string.Campfire), R.drawable.icon_campfire, R.raw.campfire));
            list.add(new NoiseBean(getString(R.string.OceanWaves), R.drawable.icon_ocenwave, R.raw.oceanwaves));
            list.add(new NoiseBean(getString(R.string.WaterFlow), R.drawable.icon_waterflow, R.raw.waterflow));
            list.add(new NoiseBean(getString(R.string.Birdsong), R.drawable.icon_birdsong, R.raw.birdsong));
            list.add(new NoiseBean(getString(R.string.SummerNight), R.drawable.icon_summernight, R.raw.summernight));
            list.add(new NoiseBean(getString(R.string.WindPalmTree), R.drawable.icon_windtree, R.raw.windpalmtree));
            list.add(new NoiseBean(getString(R.string.BeachMorning), R.drawable.icon_beachmorning, R.raw.beachmorning));
            list.add(new NoiseBean(getString(R.string.River), R.drawable.icon_river, R.raw.river));
            list.add(new NoiseBean(getString(R.string.Farm), R.drawable.icon_farm, R.raw.farm));
            list.add(new NoiseBean(getString(R.string.HorseWalking), R.drawable.ic_horse_walking, R.raw.horsewalking));
            list.add(new NoiseBean(getString(R.string.Ship), R.drawable.icon_ship, R.raw.ship));
            list.add(new NoiseBean(getString(R.string.Car), R.drawable.icon_car, R.raw.car));
            list.add(new NoiseBean(getString(R.string.Trains), R.drawable.icon_train, R.raw.trains));
        }

        if (isAdded()) {
            noiseAdapter = new NoiseAdapter(getActivity(), list);
            mRecyclerview.setAdapter(noiseAdapter);
            // The adapter reports the audio session of the player it switched to, so the waveform
            // follows the current track.
            noiseAdapter.setOnPlayerChangeListener(new NoiseAdapter.OnPlayerChangeListener() {
                @Override
                public void onPlayerChange(int audioSessionId) {
                    prepareVisualizer(audioSessionId);
                }
            });
        }
        // An empty capture is passed so MusicWave has no samples until a Visualizer starts
        // delivering waveform data.
        mMusicWave.updateVisualizer(new byte[]{});
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_noise;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mVisualizer != null)
            mVisualizer.release();
        noiseAdapter.releaseAll();
    }

    private void prepareVisualizer(int audioSessionId) {

        // The previous Visualizer is released before a new one is created for the new session, so
        // only one stays attached.
        if (mVisualizer != null) {
            mVisualizer.release();
        }

        try {
            // Create the Visualizer object and attach it to the player's audio session.
            mVisualizer = new Visualizer(audioSessionId);

            // getCaptureSizeRange returns a min/max pair, and index 1 picks the largest capture
            // size.
            mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {

                    mMusicWave.updateVisualizer(bytes);
                }

                public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                }
            }, Visualizer.getMaxCaptureRate() / 2, true, false);
            mVisualizer.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick(R.id.iv_volume_off)
    public void onViewClicked() {
        // The icon shows the state after the tap: muting sets sounds_off and unmuting sets
        // sounds_on.
        if (soundOn) {
            noiseAdapter.volumeOff();
            mIvVolumeOff.setImageResource(R.drawable.sounds_off);
        } else {
            noiseAdapter.volumeOn();
            mIvVolumeOff.setImageResource(R.drawable.sounds_on);
        }
        soundOn = !soundOn;
    }
}
