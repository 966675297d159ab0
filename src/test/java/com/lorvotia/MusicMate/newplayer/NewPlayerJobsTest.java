/*
 * Robolectric tests that drive the app from its main screen through a playlist into the background
 * player service and its screens, asserting on the shared player that App holds. Robolectric only
 * records the services the app starts, so play() takes the recorded queue intent, builds and
 * starts BackgroundPlayer by hand, and registers its binder for later binds. Every activity
 * controller goes into one list, which tearDown destroys newest first before the service and the
 * test server. The main looper is idled after each click so that posted work has run before a
 * check.
 */
package com.lorvotia.MusicMate.newplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.TestHost;
import com.lorvotia.MusicMate.TestServer;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.newplayer.player.BackgroundPlayer;
import com.lorvotia.MusicMate.newplayer.player.BackgroundPlayerActivity;
import com.lorvotia.MusicMate.newplayer.player.BasePlayer;
import com.lorvotia.MusicMate.newplayer.player.MyLockScreenActivity;
import com.lorvotia.MusicMate.newplayer.util.NavigationHelper;
import com.lorvotia.MusicMate.ui.activity.AlbumActivity;
import com.lorvotia.MusicMate.ui.activity.MainActivity;
import com.lorvotia.MusicMate.ui.popwindow.FavAndListsDialog;
import com.lorvotia.MusicMate.ui.popwindow.RecDialog;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.UIHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.schabi.newpipe.extractor.utils.Utils;

import server.MusicServer;

/**
 * The online player's jobs from the app's start: a playlist tapped with the new player chosen
 * plays in the background service and its screen drives it; "play next" from a song's menu;
 * the more menu; the lock-screen player.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPlayerJobsTest {
    private MusicServer server;
    private Application app;
    private ServiceController<BackgroundPlayer> service;
    /**
     * Holds controllers in build order. openAlbum uses index 0 as its context, so play() must add
     * MainActivity first; tearDown walks the list backwards.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // Points the extractor's video-info lookups at the local test server.
        Utils.YTBHTTP = server.baseUrl() + "video/info?v=";
        // Every media source reports a 600000 ms (ten-minute) duration and no preparation delay,
        // so no song ends during the sleep-timer test's 61-second idle.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        App.mACache.put("SHOW_MAIN_GUIDE", true);
        // The class doc has this choice route a tapped song to the new player; play() then checks
        // that BackgroundPlayerActivity was started.
        SPUtil.saveData(app, "PLAY_BACK_CHOOSE", 0);
    }

    @After
    public void tearDown() {
        // Newest first, so a screen opened on top is torn down before the one beneath it.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        // Set only once play() has built the service.
        if (service != null) {
            service.destroy();
        }
        TestServer.stop(server);
    }

    @Test
    public void aPlaylistPlaysInTheServiceAndItsScreenDrivesIt() {
        BackgroundPlayerActivity screen = play("101");
        BasePlayer player = App.getInstance().getBasePlayer();
        assertEquals(6, player.getPlayQueue().size());
        assertEquals("Stay With Me", text(screen, R.id.metadata_title));

        click(screen, R.id.control_forward);
        assertEquals(1, player.getPlayQueue().getIndex());
        // The title changes only after the next song's info arrives from the server, so it is
        // awaited rather than asserted at once.
        TestServer.await(() -> "Run Away".equals(text(screen, R.id.metadata_title)));
        click(screen, R.id.control_backward);
        assertEquals(0, player.getPlayQueue().getIndex());
        TestServer.await(player::isPlaying);
        click(screen, R.id.control_play_pause);
        assertFalse(player.isPlaying());

        // A list starts repeating the whole queue; the button moves on to off.
        assertEquals(BasePlayer.REPEAT_ALL, player.getPlayMode());
        click(screen, R.id.control_repeat);
        assertEquals(BasePlayer.REPEAT_OFF, player.getPlayMode());
        // The screen opened again shows the mode that was kept.
        BackgroundPlayerActivity again = openScreen(new Intent(app, BackgroundPlayerActivity.class));
        assertEquals(text(screen, R.id.control_repeat), text(again, R.id.control_repeat));
    }

    @Test
    public void playNextFromASongMenuPutsTheSongAfterTheCurrentOne() {
        play("101");
        BasePlayer player = App.getInstance().getBasePlayer();
        // Makes the shadow ActivityManager list BackgroundPlayer as running, for app code that
        // asks which services are running.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, BackgroundPlayer.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        SharedPreferencesUtil.setBoolean(app, "DOWNLOAD_MODE", true);
        AlbumActivity album = openAlbum("103");

        songRow(album, 0).findViewById(R.id.iv_more_icon).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView rows = menu.findViewById(R.id.user_oper_list);
        // Taps position 1 of the song's menu list, the play-next row according to this test's
        // name.
        rows.performItemClick(null, 1, 1);
        // The menu's request exists only as a recorded startService intent, so it is delivered by
        // hand with start id 2, since play() used 1.
        service.withIntent(nextQueueIntent()).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();

        // The index stays 0 while the size goes from 6 to 7, with the album's first song in slot
        // 1, right after the playing song.
        assertEquals(0, player.getPlayQueue().getIndex());
        assertEquals(7, player.getPlayQueue().size());
        assertEquals("City Rain", player.getPlayQueue().getStreams().get(1).getTitle());
    }

    @Test
    public void theMoreMenuSavesShowsLyricsRelatedListsAndSetsTheSleepTimer() {
        BackgroundPlayerActivity screen = play("106");
        BasePlayer player = App.getInstance().getBasePlayer();

        more(screen, R.id.ll_save);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FavAndListsDialog);
        ShadowDialog.getLatestDialog().dismiss();

        more(screen, R.id.ll_about);
        Dialog related = ShadowDialog.getLatestDialog();
        assertTrue(related instanceof RecDialog);
        // The related lists come from the server, so the test waits until the dialog's adapter has
        // rows.
        TestServer.await(() -> ((RecyclerView) related.findViewById(R.id.listrec)).getAdapter().getItemCount() > 0);
        related.dismiss();

        more(screen, R.id.ll_lrc);
        TestServer.await(() -> screen.findViewById(R.id.tv_lrc).getVisibility() == View.VISIBLE);
        assertTrue(text(screen, R.id.tv_lrc).startsWith("Morning light on the window"));

        more(screen, R.id.ll_timer);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are collected in tree order, so index 1 is the second NumberPicker in the dialog.
        // The 61-second idle below shows that a value of 1 there stops playback within that time.
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        wheels.get(1).setValue(1);
        List<Button> buttons = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), Button.class, buttons);
        // Finds the confirm button by the platform's OK label and not by an id.
        for (Button button : buttons) {
            if (button.getText().toString().equals(app.getString(android.R.string.ok))) {
                button.performClick();
            }
        }
        assertTrue(player.isPlaying());
        // Advances the main looper's clock just past one minute, which runs the timer's delayed
        // stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(player.isPlaying());
    }

    @Test
    public void screenOffShowsTheLockScreenWhoseControlsDriveThePlayerUntilTurnedOff() {
        BackgroundPlayerActivity playing = play("101");
        BasePlayer player = App.getInstance().getBasePlayer();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the activity start made by the screen-off receiver without launching
        // it, so the test builds the lock screen from that intent itself.
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(MyLockScreenActivity.class.getName(), lock.getComponent().getClassName());
        ActivityController<MyLockScreenActivity> controller = Robolectric.buildActivity(MyLockScreenActivity.class, lock).setup();
        // Registered so tearDown still destroys it if an assertion below fails first.
        screens.add(controller);
        MyLockScreenActivity screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Stay With Me", text(screen, R.id.song_name));

        click(screen, R.id.iv_next_music);
        assertEquals(1, player.getPlayQueue().getIndex());
        TestServer.await(player::isPlaying);
        click(screen, R.id.iv_pause_music);
        assertFalse(player.isPlaying());

        click(screen, R.id.iv_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_turn_off).performClick();
        // Turning the lock screen off stores 2; the getter's default of 1 would show up if nothing
        // had been written.
        assertEquals(2, (int) (Integer) SPUtil.getData(app, "USER_SELF_SHOW_LOCK", 1));
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        // Destroyed here and taken off the list so tearDown doesn't destroy it a second time.
        screens.remove(controller);

        // Resumes playback so the second screen-off comes in the same state that showed the lock
        // screen before; a null start then points to the stored setting and not to a paused
        // player.
        click(playing, R.id.control_play_pause);
        TestServer.await(player::isPlaying);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** From the app's start, opens a playlist and taps its first song. */
    private BackgroundPlayerActivity play(String playlistId) {
        screens.add(Robolectric.buildActivity(MainActivity.class).setup());
        AlbumActivity album = openAlbum(playlistId);
        songRow(album, 0).performClick();
        // The tap reaches the player asynchronously, so this waits until some activity start is
        // recorded.
        TestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent serviceIntent = nextQueueIntent();
        // Create then startCommand with start id 1 runs the service on the queue the app sent.
        service = Robolectric.buildService(BackgroundPlayer.class, serviceIntent).create().startCommand(0, 1);
        // Later bindService calls for BackgroundPlayer receive this service's own binder, so every
        // screen drives the same instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BackgroundPlayer.class), service.get().onBind(serviceIntent));
        Intent screenIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(BackgroundPlayerActivity.class.getName(), screenIntent.getComponent().getClassName());
        BackgroundPlayerActivity screen = openScreen(screenIntent);
        TestServer.await(() -> App.getInstance().getBasePlayer().isPlaying());
        return screen;
    }

    /** The next queue the app sent to the player service (binding requests are recorded too). */
    private Intent nextQueueIntent() {
        Intent intent;
        // Robolectric records binds and starts in one queue, so intents without a PLAY_QUEUE extra
        // are skipped; the result is null once the queue is empty.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !intent.hasExtra(NavigationHelper.PLAY_QUEUE));
        return intent;
    }

    private BackgroundPlayerActivity openScreen(Intent intent) {
        ActivityController<BackgroundPlayerActivity> controller =
                Robolectric.buildActivity(BackgroundPlayerActivity.class, intent).setup();
        screens.add(controller);
        // Lets posted work such as the service-connection callback run before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private AlbumActivity openAlbum(String id) {
        // Launches from screens.get(0), the MainActivity that play() added, and the album activity
        // is built from the recorded intent.
        UIHelper.gotoAlbum((Context) screens.get(0).get(), null, id, 0, 3);
        ActivityController<AlbumActivity> controller =
                Robolectric.buildActivity(AlbumActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        screens.add(controller);
        RecyclerView list = controller.get().findViewById(R.id.list_view);
        // The songs load from the server, so the test waits until the adapter exists and has rows.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return controller.get();
    }

    private static View songRow(AlbumActivity album, int position) {
        RecyclerView list = album.findViewById(R.id.list_view);
        // A RecyclerView makes no view holders until it is measured and laid out. Without this,
        // findViewHolderForAdapterPosition returns null and itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void more(BackgroundPlayerActivity screen, int row) {
        click(screen, R.id.tv_more);
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Walks depth-first and adds a view before its children, so matches come out in tree order;
     * the timer test's wheel index depends on that order.
     */
    private static <T> void collect(View view, Class<T> type, List<? super T> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }
}
