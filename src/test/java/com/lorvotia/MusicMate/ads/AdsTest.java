/*
 * Drives each ad-gated UIHelper starter, and an album screen's banner slot, with ads switched on
 * but no ad served. It checks that navigation goes ahead and that the banner stays empty. setUp
 * starts the in-process test server, which also points the app's base URL at it, and builds a
 * plain host Activity; tearDown stops the server and clears the URL. The first test runs the
 * starters in order and reads one started Intent from the shadow application after each run. Each
 * starter must therefore start exactly one activity before the next one runs.
 */
package com.lorvotia.MusicMate.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.icosillion.podengine.models.Podcast;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.TestHost;
import com.lorvotia.MusicMate.TestServer;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.localplayer.LocalMusic;
import com.lorvotia.MusicMate.newplayer.SyncBeans;
import com.lorvotia.MusicMate.newplayer.player.BackgroundPlayerActivity;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueue;
import com.lorvotia.MusicMate.ui.activity.AlbumActivity;
import com.lorvotia.MusicMate.ui.activity.LocalPlayerActivity;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.UIHelper;
import com.mopub.mobileads.MoPubView;

import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MusicServer;

/** With ads switched on but no ad to be had, the ad-gated starters and the banner slots. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The application's shadow records the activities that the starters launch, and the same
     * object is the context for the preference writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MusicServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        server = TestServer.start();
        // A bare Activity is enough as the context the starters launch from, and setup() takes it
        // through create, start and resume first.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void eachAdGatedNavigationReachesItsScreenWhenNoAdLoads() throws Exception {
        // Download mode turns ads on; the interval is stored in seconds as the home page stores the server's.
        SharedPreferencesUtil.setBoolean(app, "DOWNLOAD_MODE", true);
        // ServerSettingsTest checks that the home page stores this same 45 under this same key.
        SPUtil.saveData(app, "ADTIME_TIME_NEW3", 45);
        PlayList list = new PlayList(new SongList("Morning Light", "", "", "Nova Reed", "mmsong00001"));
        // The list is prepared before SyncBeans.initPlayList turns it into the queue that
        // showTypes 3 and 10 use.
        list.prepare();
        PlayQueue queue = SyncBeans.initPlayList(list);
        // The feed address sits under the test server's base URL, so the podcast starter (showType
        // 8) refers to a local feed.
        Podcast podcast = new Podcast(new URL(server.baseUrl() + "podcast/feed?id=p1"));
        LocalMusic music = new LocalMusic();
        music.name = "Tune";
        music.localPath = "/sdcard/Music/tune.mp3";

        // LinkedHashMap keeps insertion order, so the starters run, and any failure is reported,
        // in showType order; each key is the showType printed in the assertion message.
        Map<String, Runnable> starts = new LinkedHashMap<>();
        starts.put("1", () -> UIHelper.gotoDetail(host, list, 0, 103, 1, "101"));
        starts.put("3", () -> UIHelper.openNormalBlackAsNext(host, queue, 1, 104));
        starts.put("4", () -> UIHelper.gotoPlayerVideoActivity(host, "/sdcard/Movies/clip.mp4", 1));
        starts.put("5", () -> UIHelper.goLocalPlaying(host, "/sdcard/Music/tune.mp3", 3));
        starts.put("6", () -> UIHelper.goLocalPlaying(host, "My list", 7L));
        starts.put("8", () -> UIHelper.gotoPodcastDetailNew(host, podcast, "", 2, 0, 1, 1));
        starts.put("9", () -> UIHelper.gotoPlayerStorageActivity(host, Collections.singletonList(music), 0, 1, 1));
        starts.put("10", () -> UIHelper.gotoPlayerActivity2(host, queue, 1, 1, 1, 1));
        for (Map.Entry<String, Runnable> start : starts.entrySet()) {
            start.getValue().run();
            // No ad is ready, so the code goes on at once instead of holding the navigation for the ad.
            Intent screen = shadowOf(app).getNextStartedActivity();
            // Keys 4, 5 and 6 (the clip and the two local-playing starters) expect
            // LocalPlayerActivity, and keys 1, 3, 8, 9 and 10 expect BackgroundPlayerActivity. The
            // pattern [456] matches a single character, so "10" does not count as local.
            boolean local = start.getKey().matches("[456]");
            assertEquals("showType " + start.getKey(),
                    (local ? LocalPlayerActivity.class : BackgroundPlayerActivity.class).getName(),
                    screen.getComponent().getClassName());
        }
    }

    @Test
    public void bannerSlotOfAListScreenStaysEmptyWithNoAd() {
        // gotoAlbum only records the start. Its Intent is then handed to buildActivity, so
        // AlbumActivity is created with the extras that gotoAlbum put in it.
        UIHelper.gotoAlbum(host, "Top Tracks", "101", 0, 1);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Thirty seconds of main-looper time lets any delayed task posted while the screen was set
        // up, such as an ad load, run before the slot is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        ViewGroup slot = album.findViewById(R.id.banner_container);
        // The slot must hold exactly one child, a MoPubView with no children of its own: the
        // banner view is placed but nothing is loaded into it, and the screen keeps running.
        assertEquals(1, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof MoPubView);
        assertEquals(0, ((ViewGroup) slot.getChildAt(0)).getChildCount());
        assertFalse(album.isFinishing());
    }
}
