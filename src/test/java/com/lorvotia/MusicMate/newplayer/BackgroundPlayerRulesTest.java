/*
 * Robolectric tests that drive the BackgroundPlayer service through a ServiceController, against a
 * local test server. Utils.YTBHTTP sends stream lookups to the server's video/info endpoint, and
 * ShadowMediaPlayer gives every source a duration of SONG_MS. start saves the play mode, starts
 * the service with a queue, takes the BasePlayer from App and waits until it plays. Later intents
 * reach the running service through send, using the same controller. Song ends and the sleep timer
 * are reached by advancing the main looper's clock. tearDown destroys the service if one was
 * started, then stops the server.
 */
package com.lorvotia.MusicMate.newplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.lorvotia.MusicMate.TestHost;
import com.lorvotia.MusicMate.TestServer;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.localplayer.preference.Preferences;
import com.lorvotia.MusicMate.newplayer.player.BackgroundPlayer;
import com.lorvotia.MusicMate.newplayer.player.BasePlayer;
import com.lorvotia.MusicMate.newplayer.player.MyLockScreenActivity;
import com.lorvotia.MusicMate.newplayer.player.event.PlayerEventListener;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueue;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueueItem;
import com.lorvotia.MusicMate.newplayer.util.NavigationHelper;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.shapps.mintubeapp.utils.RxBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.schabi.newpipe.extractor.utils.Utils;

import server.MusicServer;

/**
 * The rules the background player's jobs rest on: how it moves through the queue by repeat mode,
 * where queues sent to a running player go, a failing stream, the sleep timer, the lock screen's
 * conditions and the CLOSE broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPlayerRulesTest {
    /**
     * 120000 ms is 120 s, so idling for SONG_MS / 1000 + 1 = 121 seconds passes the end of a song.
     */
    private static final int SONG_MS = 120000;
    private MusicServer server;
    private Application app;
    private ServiceController<BackgroundPlayer> service;

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // A static field shared across tests, pointed at this test's server before any service
        // starts.
        Utils.YTBHTTP = server.baseUrl() + "video/info?v=";
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
    }

    @After
    public void tearDown() {
        // Every test sets the service through start or directly, but the check keeps tearDown from
        // failing if one did not.
        if (service != null) {
            service.destroy();
        }
        TestServer.stop(server);
    }

    @Test
    public void movesThroughTheQueueByTheRepeatModeWhichTheButtonCycles() {
        BasePlayer player = start(BasePlayer.REPEAT_ALL, 0, "mmsong00001", "mmsong00002", "mmsong00003");
        // With REPEAT_ALL at index 0 of 3, previous wraps to the last index, 2.
        player.onPlayPrevious();
        assertEquals(2, player.getPlayQueue().getIndex());
        // From index 2, the end of the song wraps to index 0.
        playToTheEnd(player);
        assertEquals(0, player.getPlayQueue().getIndex());

        // Off stops after the last song; one plays the same song again; then back to all.
        player.onRepeatClicked();
        assertEquals(BasePlayer.REPEAT_OFF, player.getPlayMode());
        player.onPlayPrevious();
        TestServer.await(player::isPlaying);
        // From index 0, previous lands on index 2. After 121 seconds that song has ended, and with
        // repeat off playback stops there.
        idle(SONG_MS / 1000 + 1);
        assertFalse(player.isPlaying());
        assertEquals(2, player.getPlayQueue().getIndex());
        player.onRepeatClicked();
        assertEquals(BasePlayer.REPEAT_ONE, player.getPlayMode());
        // With REPEAT_ONE, play resumes, and the end of the song plays index 2 again.
        player.onVideoPlayPause();
        playToTheEnd(player);
        assertEquals(2, player.getPlayQueue().getIndex());
        // The third click closes the cycle ALL → OFF → ONE → ALL.
        player.onRepeatClicked();
        assertEquals(BasePlayer.REPEAT_ALL, player.getPlayMode());
    }

    @Test
    public void queuesSentToARunningPlayerGoByTheirMode() {
        BasePlayer player = start(BasePlayer.REPEAT_ONE, 1, "mmsong00001", "mmsong00002", "mmsong00003");
        // Enqueue appends mmsong00004 at index 3 and leaves the current index at 1.
        send(NavigationHelper.getPlayerEnqueueIntent(app, BackgroundPlayer.class, queue(0, "mmsong00004")));
        assertEquals("mmsong00004", player.getPlayQueue().getStreams().get(3).getId());
        assertEquals(1, player.getPlayQueue().getIndex());

        // Play-next inserts after the current item and moves to it, so the index goes from 1 to 2.
        send(NavigationHelper.getPlayerEnqueueAddPlayNextIntent(app, BackgroundPlayer.class, queue(0, "mmsong00005")));
        assertEquals(2, player.getPlayQueue().getIndex());
        assertEquals("mmsong00005", player.getPlayQueue().getItem().getId());
        TestServer.await(player::isPlaying);

        // A new queue takes the place of the old one, in its order (no repeat mode shuffles).
        send(NavigationHelper.getPlayerIntent(app, BackgroundPlayer.class,
                queue(2, "mmsong00006", "mmsong00007", "mmsong00008", "mmsong00009")));
        // The new queue replaces the old one: 4 items, index 2 taken from the sent queue, which is
        // mmsong00008.
        assertEquals(4, player.getPlayQueue().size());
        assertEquals(2, player.getPlayQueue().getIndex());
        assertEquals("mmsong00008", player.getPlayQueue().getItem().getId());
    }

    @Test
    public void aSongWhoseStreamCannotBeFoundStopsAndPlayPauseTriesAgain() {
        // The server is set to answer 500, so the stream lookup for the song fails.
        server.failWith(500);
        // Assigned to the field so tearDown destroys this service too. The song's lookup fails, so
        // start cannot be used, because it waits for playback.
        service = Robolectric.buildService(BackgroundPlayer.class,
                NavigationHelper.getPlayerIntent(app, BackgroundPlayer.class, queue(0, "mmsong00001"))).create().startCommand(0, 1);
        BasePlayer player = App.getInstance().getBasePlayer();
        // Only onPlayBackError records anything; the other callbacks are left empty.
        List<ExoPlaybackException> errors = new ArrayList<>();
        ((BackgroundPlayer.BasePlayerImpl) player).setActivityListener(new PlayerEventListener() {
            public void onPlayBackError(ExoPlaybackException error) {
                errors.add(error);
            }

            public void onPlaybackUpdate(int state, int repeatMode, boolean shuffled, PlaybackParameters parameters) {
            }

            public void onProgressUpdate(int position, int duration, int bufferPercent) {
            }

            public void onMetadataUpdate(PlayQueueItem item) {
            }

            public void onServiceStopped() {
            }
        });
        TestServer.await(() -> !errors.isEmpty());
        assertFalse(player.isPlaying());
        // After failWith(0), the same play/pause call is expected to look up the stream again and
        // play.
        server.failWith(0);
        player.onVideoPlayPause();
        TestServer.await(player::isPlaying);
    }

    @Test
    public void theSleepTimerTakesTheLatestTimeAndZeroCancelsIt() {
        BasePlayer player = start(BasePlayer.REPEAT_ALL, 0, "mmsong00001");
        // A second start replaces the first, so the timer counts 40 seconds instead of 20.
        sleepAfter(20);
        sleepAfter(40);
        // At 30 seconds, 20 has passed but 40 has not, so the player still plays.
        idle(30);
        assertTrue(player.isPlaying());
        // 30 + 11 = 41 seconds passes 40, so the player stops.
        idle(11);
        assertFalse(player.isPlaying());

        player.onVideoPlayPause();
        sleepAfter(20);
        // Zero, sent after 20, cancels the pending timer, so 30 seconds later the player still
        // plays.
        sleepAfter(0);
        idle(30);
        assertTrue(player.isPlaying());
    }

    @Test
    public void theLockScreenShowsOnlyWhilePlayingAndOnce() {
        BasePlayer player = start(BasePlayer.REPEAT_ALL, 0, "mmsong00001");
        // The first screen-off while playing starts MyLockScreenActivity.
        screenOff();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(MyLockScreenActivity.class.getName(), lock.getComponent().getClassName());
        ActivityController<MyLockScreenActivity> shown = Robolectric.buildActivity(MyLockScreenActivity.class, lock).setup();
        // With the lock screen built, a second screen-off starts nothing.
        screenOff();
        assertNull(shadowOf(app).getNextStartedActivity());
        shown.pause().stop().destroy();

        // Once the lock screen is closed and the player is paused, a screen-off starts nothing.
        player.onVideoPlayPause();
        screenOff();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theCloseBroadcastStopsThePlayerAndTheService() {
        BasePlayer player = start(BasePlayer.REPEAT_ALL, 0, "mmsong00001");
        // ACTION_CLOSE stops playback, clears the inner player and makes the service stop itself.
        app.sendBroadcast(new Intent(BackgroundPlayer.ACTION_CLOSE));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        assertNull(player.getPlayer());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /** Starts the service with a queue of the songs as the app builds it, and waits until it plays. */
    private BasePlayer start(int mode, int index, String... ids) {
        // The mode is saved before the service is created; the repeat test expects getPlayMode to
        // return it.
        Preferences.savePlayMode(mode);
        // startCommand(0, 1) passes no flags and start id 1. send then uses start id 2 on the same
        // controller.
        service = Robolectric.buildService(BackgroundPlayer.class,
                NavigationHelper.getPlayerIntent(app, BackgroundPlayer.class, queue(index, ids))).create().startCommand(0, 1);
        // The player comes from the App instance, not from the service object.
        BasePlayer player = App.getInstance().getBasePlayer();
        TestServer.await(player::isPlaying);
        return player;
    }

    private static PlayQueue queue(int index, String... ids) {
        // Each id becomes a SongList with the title "Song " plus the id and the artist "Artist".
        List<SongList> songs = new ArrayList<>();
        for (String id : ids) {
            songs.add(new SongList("Song " + id, "", "", "Artist", id));
        }
        PlayList playList = new PlayList();
        playList.addSong(songs, 0);
        playList.playingIndex = index;
        // SyncBeans.initPlayList turns the PlayList and its playingIndex into the PlayQueue the
        // intents carry.
        return SyncBeans.initPlayList(playList);
    }

    private void send(Intent intent) {
        // Delivers the intent to the already running service, then drains the main looper so the
        // queue change is applied before asserting.
        service.withIntent(intent).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void playToTheEnd(BasePlayer player) {
        // Waits for playback, idles past the 120-second song, then waits until the next song (or
        // the repeated one) plays.
        TestServer.await(player::isPlaying);
        idle(SONG_MS / 1000 + 1);
        TestServer.await(player::isPlaying);
    }

    private void sleepAfter(int seconds) {
        // The value is stored before the event is posted, and the tests expect the latest stored
        // value to be the one used.
        SharedPreferencesUtil.setLong(app, "TIME_SLEEP", seconds);
        RxBus.getInstance().post("TIME_SLEEP_TIME_START");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(int seconds) {
        // idleFor advances the main looper's clock by the given seconds and runs the tasks that
        // fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
