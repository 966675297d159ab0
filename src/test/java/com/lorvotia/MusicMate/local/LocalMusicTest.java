/*
 * Robolectric tests that drive the local-music screens as a user would: MainActivity's Me tab, the
 * device page and its rescan, the edit-all page, the local player and its video view. A tap that
 * starts an activity only queues an intent. The test then builds that activity itself from the
 * intent through next, which also checks its class, so screens appear strictly in the order the
 * taps ask for them. State lives in singletons (AppRepository, AudioPlayer, PlayerCache,
 * Preferences, the LiteOrm database) that setUp empties before each test. Slow work is waited for
 * by polling a condition with await or by advancing the main looper.
 */
package com.lorvotia.MusicMate.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.TestHost;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.data.db.LiteOrmHelper;
import com.lorvotia.MusicMate.localplayer.AudioPlayer;
import com.lorvotia.MusicMate.localplayer.LocalMusic;
import com.lorvotia.MusicMate.localplayer.LocalPlayList;
import com.lorvotia.MusicMate.localplayer.Music;
import com.lorvotia.MusicMate.localplayer.PlayModeEnum;
import com.lorvotia.MusicMate.localplayer.PlayService;
import com.lorvotia.MusicMate.localplayer.PlayerCache;
import com.lorvotia.MusicMate.localplayer.preference.Preferences;
import com.lorvotia.MusicMate.ui.activity.LocalEditAllActivity;
import com.lorvotia.MusicMate.ui.activity.LocalPlayListActivity;
import com.lorvotia.MusicMate.ui.activity.LocalPlayerActivity;
import com.lorvotia.MusicMate.ui.activity.MainActivity;
import com.lorvotia.MusicMate.ui.widget.YoungTunesPlayer;
import com.lorvotia.MusicMate.util.Config;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.jzvd.JZVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static com.lorvotia.MusicMate.TestServer.await;

/** The local-music jobs from the app's start: device scan and local playlists, the player, video. */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicTest {
    private final AppRepository repo = AppRepository.getInstance();
    private Application app;
    /**
     * Set by scannedDevicePage each time it builds the main page; the now-playing test taps this
     * instance's play icon after the player was opened from it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        app = RuntimeEnvironment.getApplication();
        App.mACache.put("SHOW_MAIN_GUIDE", true);
        SharedPreferencesUtil.setBoolean(app, "DOWNLOAD_MODE", true);
        // Both storage permissions are granted on the shadow application, so any permission check
        // made while scanning or reading the download folder finds them held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Two different LocalPlayList classes are cleared, the localplayer one and the data.bean
        // one. Rows left from an earlier test would change counts such as the two playlist rows
        // awaited in the first test.
        LiteOrmHelper.getInstance().delete(LocalPlayList.class);
        LiteOrmHelper.getInstance().delete(LocalMusic.class);
        LiteOrmHelper.getInstance().delete(com.lorvotia.MusicMate.data.bean.LocalPlayList.class);
        // With the player stopped and the cached queue emptied, the queue read in the player test
        // holds only what this test's scan and tap put there.
        AudioPlayer.get().stopPlayer();
        PlayerCache.get().getLocalMusicList().clear();
        // Starting from LOOP makes next and previous wrap around the queue, and one tap on the
        // mode button in the player test lands on SHUFFLE.
        Preferences.savePlayMode(PlayModeEnum.LOOP.value());
    }

    /**
     * Two files are saved as a playlist named "Road" through the edit page, then renamed to "Road
     * trip" and deleted through the row menu on the device page, each step checked against the
     * repository.
     */
    @Test
    public void scanFindsFilesAndSelectionIsKeptAsPlaylistThatCanBeRenamedAndDeleted() throws Exception {
        List<String> mine = Arrays.asList(put("Local Alpha.mp3"), put("Local Beta.mp3"));
        ActivityController<LocalPlayListActivity> page = scannedDevicePage(mine);
        LocalPlayListActivity device = page.get();
        RecyclerView songs = device.findViewById(R.id.rv_songs);

        device.findViewById(R.id.tv_righttext).performClick();
        LocalEditAllActivity edit = Robolectric.buildActivity(LocalEditAllActivity.class, next(LocalEditAllActivity.class)).setup().get();
        RecyclerView picks = edit.findViewById(R.id.listview);
        // The edit page's list must show as many rows as the device page before its right-hand
        // button is tapped, so the selection covers every scanned song; the assertion below
        // expects both new files in the saved list.
        await(() -> picks.getAdapter().getItemCount() == songs.getAdapter().getItemCount());
        edit.findViewById(R.id.tv_righttext).performClick();
        // Each idle runs what the tap posted, so the dialog opened by the tap exists before
        // getLatestDialog reads it.
        idle();
        edit.findViewById(R.id.rl_save_to_playlist).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_create).performClick();
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_text)).setText("Road");
        ShadowDialog.getLatestDialog().findViewById(R.id.cv_positive).performClick();
        // The edit page finishing marks the save as done; only then is the repository read.
        await(edit::isFinishing);
        List<LocalPlayList> lists = repo.getUserPlayLists().toBlocking().single();
        assertEquals("Road", lists.get(0).getName());
        assertTrue(paths(lists.get(0).getLocalMusics()).containsAll(mine));

        // Pausing and resuming the device page makes it show the new playlist. The awaited count
        // of two puts the saved list at position 1, which both menu calls use.
        page.pause().resume();
        RecyclerView rows = device.findViewById(R.id.rv_playlists);
        await(() -> rows.getAdapter().getItemCount() == 2);
        menu(rows, 1, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_text)).setText("Road trip");
        ShadowDialog.getLatestDialog().findViewById(R.id.cv_positive).performClick();
        // Polled, since the new name is read from the repository and not from the row.
        await(() -> "Road trip".equals(repo.getUserPlayLists().toBlocking().single().get(0).getName()));
        menu(rows, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(repo.getUserPlayLists().toBlocking().single().isEmpty());
    }

    /**
     * Plays a from the device page, then checks pause, next and previous under LOOP, the switch to
     * SHUFFLE, sharing, and the queue popup: picking a row, removing a song and clearing the
     * queue, which closes the player.
     */
    @Test
    public void localPlayerPlaysPausesMovesByModeSharesAndHandlesItsQueue() throws Exception {
        String a = put("Local Alpha.mp3");
        put("Local Beta.mp3");
        put("Local Gamma.mp3");
        LocalPlayerActivity player = openPlayer(a);
        await(() -> AudioPlayer.get().isPlaying());
        List<Music> queue = PlayerCache.get().getLocalMusicList();
        // Positions are taken relative to a's place i in the shared queue, which may hold other
        // scanned files; the test needs songs after a at i + 1 and i + 2.
        int i = indexOf(queue, a);
        click(player, R.id.l_iv_play_pause);
        assertTrue(AudioPlayer.get().isPausing());
        click(player, R.id.l_iv_play_next);
        assertEquals(queue.get(i + 1).getPath(), AudioPlayer.get().getPlayMusic().getPath());
        // Previous from i + 1 returns to a, which is also the song the share below must name.
        click(player, R.id.l_iv_play_pre);
        assertEquals(a, AudioPlayer.get().getPlayMusic().getPath());
        click(player, R.id.iv_play_type_local);
        assertEquals(PlayModeEnum.SHUFFLE.value(), Preferences.getPlayMode());

        player.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent under EXTRA_INTENT, and that intent carries the
        // file's Uri under EXTRA_STREAM; its last path segment is the bare file name.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("Local Alpha.mp3", shared.getLastPathSegment());

        // Size is taken before the removal so a drop of exactly one can be asserted.
        int size = queue.size();
        click(player, R.id.iv_playlist_local);
        queueRow(i + 2).performClick();
        assertEquals(queue.get(i + 2).getPath(), AudioPlayer.get().getPlayMusic().getPath());
        // The popup is opened again so queueRow, which reads the latest popup, sees a fresh list.
        click(player, R.id.iv_playlist_local);
        queueRow(i).findViewById(R.id.iv_remove).performClick();
        assertEquals(size - 1, queue.size());
        // -1 is indexOf's not-found result, so a is gone from the queue, not just moved.
        assertEquals(-1, indexOf(queue, a));
        // Clearing the queue from the same popup ends with the player activity finishing.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.iv_clear).performClick();
        assertTrue(player.isFinishing());
    }

    /**
     * Two clips share the folder; the one opened must be the one whose file name the video
     * player's url ends in. Fullscreen moves the player view under android.R.id.content, and back
     * restores it into rl_video without closing the activity.
     */
    @Test
    public void localVideoPlaysInTheVideoViewAndFullScreen() throws Exception {
        put("Local Clip.mp4");
        LocalPlayerActivity player = openPlayer(put("Local Clip 2.mp4"));
        YoungTunesPlayer video = player.findViewById(R.id.video_player);
        await(() -> video.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING);
        assertEquals("Local Clip 2.mp4", new File(video.url).getName());
        click(player, R.id.iv_fullscreen);
        assertEquals(android.R.id.content, ((View) video.getParent()).getId());
        // The first back press must only leave fullscreen, which the two checks after it confirm.
        player.onBackPressed();
        assertEquals(R.id.rl_video, ((View) video.getParent()).getId());
        assertFalse(player.isFinishing());
    }

    /**
     * Once a local song plays, the main page's play icon must reopen the local player on that
     * song, with playback still going.
     */
    @Test
    public void nowPlayingIconReturnsToTheLocalPlayerWhileItPlays() throws Exception {
        openPlayer(put("Local Alpha.mp3"));
        await(() -> AudioPlayer.get().isPlaying());
        Intent service;
        // Started services are taken in order; any started before PlayService are skipped until
        // its intent turns up.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!PlayService.class.getName().equals(service.getComponent().getClassName()));
        // Creating the service and sending it a start command runs PlayService as the system would
        // for that intent.
        Robolectric.buildService(PlayService.class, service).create().startCommand(0, 1);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = service.getComponent();
        // Registering the component as a running service makes ActivityManager report PlayService
        // among the running services.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

        main.findViewById(R.id.iv_icon_play).performClick();
        LocalPlayerActivity back = Robolectric.buildActivity(LocalPlayerActivity.class, next(LocalPlayerActivity.class)).setup().get();
        // The title shown is the file name without its ".mp3" extension.
        assertEquals("Local Alpha", ((TextView) back.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(AudioPlayer.get().isPlaying());
    }

    /** The device page, scanned, and a tap on the song's row: the local player the app starts. */
    private LocalPlayerActivity openPlayer(String path) {
        // Songs an hour long: the disc's rotation moves the test clock on by tens of seconds.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        // The scan waits for this path only; other files put by the same test are found by the
        // same scan.
        RecyclerView songs = scannedDevicePage(Collections.singletonList(path)).get().findViewById(R.id.rv_songs);
        // The row position is the path's index in the repository's device list, so the test relies
        // on the page listing songs in that order.
        row(songs, paths(repo.queryPlayListMusic(AppRepository.DEVICE_PLAYLIST_ID).toBlocking().single()).indexOf(path)).performClick();
        LocalPlayerActivity player = Robolectric.buildActivity(LocalPlayerActivity.class, next(LocalPlayerActivity.class)).setup().get();
        // Advancing the main looper clock by 200 ms runs the posted work due in that span before
        // the player is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return player;
    }

    /** A ButterKnife-bound click, then the player's half-second wait for the disc. */
    private static void click(Activity activity, int id) {
        // The 600 ms idle is past the half-second wait, so anything the click posted for that wait
        // has run when click returns.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Valid only after the queue popup was opened with iv_playlist_local, since it reads the
     * latest popup window.
     */
    private View queueRow(int position) {
        return row((RecyclerView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_local_list), position);
    }

    private static View row(RecyclerView list, int position) {
        // Without a measure and layout pass the RecyclerView has no view holders and
        // findViewHolderForAdapterPosition returns null; the 10000-pixel height lets rows further
        // down be laid out as well.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Matches on path and returns the first matching position, or -1 when none matches or the
     * queue is empty.
     */
    private static int indexOf(List<Music> queue, String path) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getPath().equals(path)) return i;
        }
        return -1;
    }

    /**
     * Keeps list order, so results can be searched with indexOf as well as containsAll.
     */
    private static List<String> paths(List<LocalMusic> musics) {
        List<String> paths = new ArrayList<>();
        for (LocalMusic m : musics) paths.add(m.getLocalPath());
        return paths;
    }

    /** The device page opened from the Me page and rescanned, once it lists the files (and all found). */
    private ActivityController<LocalPlayListActivity> scannedDevicePage(List<String> files) {
        // The main page is rebuilt on each call and kept in the main field.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_me).performClick();
        idle();
        main.findViewById(R.id.relative_device).performClick();
        // next checks that the device tap started LocalPlayListActivity; the controller is
        // returned so callers can pause and resume the page.
        ActivityController<LocalPlayListActivity> page = Robolectric.buildActivity(LocalPlayListActivity.class,
                next(LocalPlayListActivity.class)).setup();
        page.get().findViewById(R.id.tv_rescan).performClick();
        RecyclerView songs = page.get().findViewById(R.id.rv_songs);
        // Both halves must hold: every given file is in the repository's device list, and the page
        // shows exactly as many rows, so the screen has caught up with the stored scan.
        await(() -> {
            List<String> scanned = paths(repo.queryPlayListMusic(AppRepository.DEVICE_PLAYLIST_ID).toBlocking().single());
            return scanned.containsAll(files) && songs.getAdapter().getItemCount() == scanned.size();
        });
        return page;
    }

    /** Opens the row's menu and picks the item at the position (0 rename, 1 delete). */
    private void menu(RecyclerView rows, int position, int item) {
        // The popup's content view is itself the menu ListView; position and id are both passed as
        // the item index.
        row(rows, position).findViewById(R.id.img_menu).performClick();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, item, item);
        // Runs the picked action so its dialog can be read at once.
        idle();
    }

    /** A file in the app's download folder, which the scan reads; returns its path. */
    private String put(String name) throws Exception {
        // The file is created empty in the public folder named by getDownloadPath2; if it already
        // exists createNewFile leaves it as is and the same path is returned.
        File dir = Environment.getExternalStoragePublicDirectory(Config.getDownloadPath2(app));
        File file = new File(dir, name);
        file.createNewFile();
        return file.getPath();
    }

    private Intent next(Class<?> cls) {
        // Takes the oldest started activity not yet consumed, failing the test if the app started
        // some other class first.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
