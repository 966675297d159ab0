/*
 * Robolectric tests that call the repository, AudioPlayer and the bean LocalPlayList directly,
 * without screens, to pin down the rules the UI depends on. These are queue movement per play
 * mode, how adding and deleting shift the current song, what a device scan keeps or drops, and how
 * a file is grouped with its folder. setUp empties the LiteOrm tables involved, and the player
 * test also resets the shared queue itself. Repository observables are read with
 * toBlocking().single().
 */
package com.lorvotia.MusicMate.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.lorvotia.MusicMate.TestHost;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.bean.LocalSong;
import com.lorvotia.MusicMate.data.bean.PlayMode;
import com.lorvotia.MusicMate.data.db.LiteOrmHelper;
import com.lorvotia.MusicMate.localplayer.AudioPlayer;
import com.lorvotia.MusicMate.localplayer.Folder;
import com.lorvotia.MusicMate.localplayer.LocalMusic;
import com.lorvotia.MusicMate.localplayer.LocalPlayList;
import com.lorvotia.MusicMate.localplayer.Music;
import com.lorvotia.MusicMate.localplayer.PlayModeEnum;
import com.lorvotia.MusicMate.localplayer.PlayerCache;
import com.lorvotia.MusicMate.localplayer.preference.Preferences;
import com.lorvotia.MusicMate.util.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/** The rules under the local jobs: moving through the queue, the device scan, the local queues. */
@RunWith(RobolectricTestRunner.class)
public class LocalRulesTest {
    private final AppRepository repo = AppRepository.getInstance();
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        app = RuntimeEnvironment.getApplication();
        LiteOrmHelper.getInstance().delete(LocalPlayList.class);
        LiteOrmHelper.getInstance().delete(LocalMusic.class);
        // DownVideoBean is cleared since the scan test stores one and expects its youtube id on
        // the matching scanned song.
        LiteOrmHelper.getInstance().delete(DownVideoBean.class);
        LiteOrmHelper.getInstance().delete(com.lorvotia.MusicMate.data.bean.LocalPlayList.class);
    }

    /**
     * Worked through the queue a, b, c: playing c and moving next under LOOP wraps to a, previous
     * wraps back to c, and SINGLE stays on c.
     */
    @Test
    public void audioPlayerMovesByModeAndKeepsItsPlaceWhenSongsGo() {
        // Every data source reports a duration of 3,600,000 ms and no preparation delay, so
        // preparing finishes as soon as the looper is idled.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        AudioPlayer player = AudioPlayer.get();
        player.stopPlayer();
        List<Music> queue = PlayerCache.get().getLocalMusicList();
        queue.clear();
        queue.addAll(Arrays.asList(music("a"), music("b"), music("c")));
        player.init(app);
        Preferences.savePlayMode(PlayModeEnum.LOOP.value());
        // c is already in the queue; the later order a, b, d, c shows no second copy was added.
        player.addAndPlay(music("c"));
        idle();
        assertTrue(player.isPlaying());
        player.next();
        assertEquals("/m/a.mp3", player.getPlayMusic().getPath());
        player.prev();
        assertEquals("/m/c.mp3", player.getPlayMusic().getPath());
        Preferences.savePlayMode(PlayModeEnum.SINGLE.value());
        player.next();
        assertEquals("/m/c.mp3", player.getPlayMusic().getPath());
        // A one-element array lets the lambda write back the index the player reports.
        int[] told = {-1};
        player.setListShuffleListener((list, index) -> told[0] = index);
        Preferences.savePlayMode(PlayModeEnum.SHUFFLE.value());
        player.next();
        // Shuffle's pick varies, so the check ties the playing song to the index told to the
        // listener.
        assertEquals(queue.get(told[0]), player.getPlayMusic());

        Preferences.savePlayMode(PlayModeEnum.LOOP.value());
        player.play(1);
        // With b at index 1 playing, d goes in right after it, giving a, b, d, c.
        player.addAndPlay(music("d"));
        assertEquals(Arrays.asList("a", "b", "d", "c"), titles(queue));
        // Removing a, before the current song, keeps d playing. Removing d itself, now at index 1,
        // moves play to c, which has slid into that index.
        player.delete(0);
        assertEquals("/m/d.mp3", player.getPlayMusic().getPath());
        player.delete(1);
        assertEquals("/m/c.mp3", player.getPlayMusic().getPath());
        // Two more deletions empty the queue, after which nothing plays and there is no current
        // music.
        player.delete(1);
        player.delete(0);
        idle();
        assertFalse(player.isPlaying());
        assertNull(player.getPlayMusic());
        // The listener is cleared because AudioPlayer is shared with later tests.
        player.setListShuffleListener(null);
    }

    @Test
    public void scanReplacesTheDeviceSongsWhileSavedPlaylistsKeepTheirOwn() throws Exception {
        File one = put("One.mp3");
        File two = put("Two.mp4");
        put("Notes.txt");
        DownVideoBean download = new DownVideoBean();
        download.setAddress(one.getPath());
        download.setYoutubeId("yt-one");
        LiteOrmHelper.getInstance().insert(download);

        // Only the mp3 and mp4 are returned, in that order; the txt file is dropped. The first
        // song takes "yt-one" from the download row whose address matches its path.
        List<LocalMusic> ours = repo.scanLocalMusics(2, app).toBlocking().single();
        assertEquals(Arrays.asList(one.getPath(), two.getPath()), paths(ours));
        assertEquals("yt-one", ours.get(0).getDefExtra());

        // Mix starts with Two only; adding both songs leaves a count of two, so Two is not counted
        // twice.
        long mix = repo.createLocalPlayList("Mix", ours.subList(1, 2)).toBlocking().single().getId();
        assertEquals(2, repo.addMusicsToPlayList(mix, ours).toBlocking().single().getSongNumber());
        // After Two's file is deleted, a rescan drops it from the device songs while Mix still
        // lists its path.
        two.delete();
        assertFalse(paths(repo.scanLocalMusics(2, app).toBlocking().single()).contains(two.getPath()));
        assertTrue(paths(repo.queryPlayListMusic(mix).toBlocking().single()).contains(two.getPath()));

        // Removing Mix's songs also takes Mix off the user playlists.
        repo.deletePlayListDevices(mix).toBlocking().single();
        assertTrue(repo.queryPlayListMusic(mix).toBlocking().single().isEmpty());
        assertTrue(repo.getUserPlayLists().toBlocking().single().isEmpty());
    }

    @Test
    public void aFolderSavedBeforeAnyScanKeepsItsSongsThroughTheNextScan() throws Exception {
        // A new database, as on a first start, whose ids begin at 1.
        Field orm = LiteOrmHelper.class.getDeclaredField("instance");
        orm.setAccessible(true);
        // Nulling the static instance field makes the next getInstance build a new helper; passing
        // null as the target works only because the field is static.
        orm.set(null, null);
        Folder folder = new Folder("Old", "/kept");
        LocalMusic song = new LocalMusic();
        song.localPath = "/kept/Old.mp3";
        folder.getMusicList().add(song);
        // The folder is saved before any scan; the assertion below expects its one song unchanged
        // after the scan.
        long id = repo.createPlayListFolder(folder).toBlocking().single().getId();
        repo.scanLocalMusics(2, app).toBlocking().single();
        assertEquals(Arrays.asList("/kept/Old.mp3"), paths(repo.queryPlayListMusic(id).toBlocking().single()));
    }

    @Test
    public void aFileIsPlayedWithItsFolderOfTheSameKindUnlessTheStoredQueueHoldsIt() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // a and b are mp4 files in the Movies folder, and c is an mp3 beside them.
        String a = touch(new File(dir, "a.mp4")), b = touch(new File(dir, "b.mp4"));
        touch(new File(dir, "c.mp3"));
        // Asked for a, the repository builds a list of the mp4 files only; song() makes path-only
        // LocalSongs that the assertions compare with equals.
        com.lorvotia.MusicMate.data.bean.LocalPlayList folder = repo.getLocalPlayList(a, app).toBlocking().single();
        assertEquals(Arrays.asList(song(a), song(b)), folder.getSongs());

        // With playing index 1 (b), next wraps to a; in SINGLE mode next returns a again.
        folder.playingIndex = 1;
        assertEquals(song(a), folder.next());
        folder.playMode = PlayMode.SINGLE;
        assertEquals(song(a), folder.next());
        // Removing a while b is at index 1 must shift the playing index so it still points at b.
        folder.playingIndex = 1;
        assertTrue(folder.removeSong(song(a)));
        assertEquals(song(b), folder.getSongs().get(folder.getPlayingIndex()));

        // After saving, b is found in the stored queue, which now holds one song, while a, no
        // longer in it, gets its two-song folder again.
        repo.saveLocalPlayList(folder).toBlocking().single();
        assertEquals(1, repo.getLocalPlayList(b, app).toBlocking().single().getSongs().size());
        assertEquals(2, repo.getLocalPlayList(a, app).toBlocking().single().getSongs().size());
    }

    private static Music music(String name) {
        Music m = new Music();
        m.setTitle(name);
        // For example, music("c") has the path "/m/c.mp3", the value the path assertions compare.
        m.setPath("/m/" + name + ".mp3");
        return m;
    }

    private static List<String> titles(List<Music> queue) {
        List<String> titles = new ArrayList<>();
        for (Music m : queue) titles.add(m.getTitle());
        return titles;
    }

    private static List<String> paths(List<LocalMusic> musics) {
        List<String> paths = new ArrayList<>();
        for (LocalMusic m : musics) paths.add(m.getLocalPath());
        return paths;
    }

    private static LocalSong song(String path) {
        LocalSong s = new LocalSong();
        s.setAbsPath(path);
        return s;
    }

    private File put(String name) throws Exception {
        // Created in the download folder the scan reads.
        File file = new File(Environment.getExternalStoragePublicDirectory(Config.getDownloadPath2(app)), name);
        touch(file);
        return file;
    }

    private static String touch(File file) throws Exception {
        // The return value is ignored, so an existing file is simply reused.
        file.createNewFile();
        return file.getPath();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
