/*
 * Robolectric tests for PlayingActivity's in-page player, reached by tapping a song in playlist
 * 101. The tests stand in for the page by calling the registered PageInterface and check the last
 * JavaScript the view evaluated, such as loadVideoById("id"). Queue state is read from the static
 * DataSource.playList. setUp deletes stored PlayLists and clears the cached favourite and recent
 * lists so that state from one test doesn't carry into the next. Helpers idle the main looper
 * after each click and lay out recycler views by hand so that their rows exist.
 */
package com.lorvotia.MusicMate.oldplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.android.vending.billing.BillingService;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.TestHost;
import com.lorvotia.MusicMate.TestServer;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.data.db.LiteOrmHelper;
import com.lorvotia.MusicMate.ui.activity.AlbumActivity;
import com.lorvotia.MusicMate.ui.activity.PlayingActivity;
import com.lorvotia.MusicMate.util.DBUtils;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.UIHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.MusicServer;

/**
 * The in-page online player: a song tapped in a playlist opens PlayingActivity with the list as
 * its queue. The WebView runs no script here, so the test acts as the player page through the
 * JavaScript interface the view registers. Playlist 101 holds mmsong00012, 07, 03, 05, 09, 11.
 */
@RunWith(RobolectricTestRunner.class)
public class OldPlayerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MusicServer server;

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        server = TestServer.start();
        LiteOrmHelper.getInstance().delete(PlayList.class);
        DataSource.favoritePlayList = null;
        DataSource.recentPlayList = null;
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void playsTheQueueAndMovesOnByThePlayMode() {
        PlayingActivity player = openPlayer();
        YoutubePlayerView.PageInterface page = page(player);
        // Once the page reports ready, the activity loads the queue's first song.
        page.onReady();
        awaitLoaded(player, "mmsong00012");

        click(player, R.id.iv_play_next);
        awaitLoaded(player, "mmsong00007");
        click(player, R.id.iv_play_pre);
        awaitLoaded(player, "mmsong00012");
        // State 0 is the YouTube player's "ended" code. At mode level 0 the activity then loads
        // the next song in the queue, mmsong00007.
        page.onStateChange(0);
        awaitLoaded(player, "mmsong00007");

        ImageView mode = player.findViewById(R.id.iv_play_type);
        // The mode icon's drawable level follows the mode: each tap moves 0 to 1 to 2 and back to
        // 0.
        assertEquals(0, mode.getDrawable().getLevel());
        click(player, R.id.iv_play_type);
        assertEquals(1, mode.getDrawable().getLevel());
        page.onStateChange(0);
        // At level 1 the test only checks that the ended song gives way to a different one, then
        // waits for that song's load script.
        TestServer.await(() -> !"mmsong00007".equals(DataSource.playList.getCurrentSong().getYoutube_id()));
        awaitLoaded(player, DataSource.playList.getCurrentSong().getYoutube_id());
        click(player, R.id.iv_play_type);
        assertEquals(2, mode.getDrawable().getLevel());
        String single = DataSource.playList.getCurrentSong().getYoutube_id();
        pause(player, page);
        page.onStateChange(0);
        // At level 2 the ended song is loaded again.
        awaitLoaded(player, single);
        click(player, R.id.iv_play_type);
        assertEquals(0, mode.getDrawable().getLevel());
    }

    @Test
    public void favouriteIsKeptInTheLocalFavouritesAndATapAgainTakesItOut() {
        PlayingActivity player = openPlayer();
        click(player, R.id.img_favorite);
        // The heart changes once the store has answered.
        TestServer.await(() -> heart(player) == R.drawable.ic_favorite_1);
        // Read back through the repository, so the test checks the stored list and not just the
        // icon.
        assertEquals("mmsong00012", favourites().get(0).getYoutube_id());

        click(player, R.id.img_favorite);
        TestServer.await(() -> heart(player) == R.drawable.ic_favorite_3);
        assertTrue(favourites().isEmpty());
    }

    private static int heart(Activity player) {
        // getCreatedFromResId gives the resource the drawable was loaded from, which tells the two
        // heart states apart.
        return shadowOf(((ImageView) player.findViewById(R.id.img_favorite)).getDrawable()).getCreatedFromResId();
    }

    private static List<SongList> favourites() {
        // Blocks on the observable's single emission and picks the list by the favourite key name;
        // if no such list exists, an AssertionError is thrown.
        for (PlayList p : AppRepository.getInstance().playLists().toBlocking().single()) {
            if (DBUtils._KEY_FAVORITE.equals(p.name)) return p.songs;
        }
        throw new AssertionError("no favourites list");
    }

    @Test
    public void queuePopupPicksRemovesAndClears() {
        PlayingActivity player = openPlayer();
        YoutubePlayerView.PageInterface page = page(player);
        RecyclerView rows = openQueue(player);
        assertEquals(6, rows.getAdapter().getItemCount());
        // Row 2 is mmsong00003, the third song in 101's order 12, 07, 03.
        rows.getChildAt(2).performClick();
        awaitLoaded(player, "mmsong00003");

        pause(player, page);
        rows = openQueue(player);
        // Removes row 0 (mmsong00012), which isn't playing. The queue drops to 5, the current song
        // stays, and the last script is still the pause, so nothing was reloaded.
        rows.getChildAt(0).findViewById(R.id.iv_remove).performClick();
        idle();
        assertEquals(5, DataSource.playList.songs.size());
        assertEquals("mmsong00003", DataSource.playList.getCurrentSong().getYoutube_id());
        assertTrue(lastScript(player).contains("pauseVideo"));
        // Taking out the playing song plays the one after it.
        layout(rows);
        // After that removal row 1 is mmsong00003, the playing song, so the next one, mmsong00005,
        // is loaded.
        rows.getChildAt(1).findViewById(R.id.iv_remove).performClick();
        awaitLoaded(player, "mmsong00005");

        popup().getContentView().findViewById(R.id.tv_clear).performClick();
        idle();
        // Clearing empties the queue and finishes the activity.
        assertTrue(DataSource.playList.songs.isEmpty());
        assertTrue(player.isFinishing());
    }

    @Test
    public void previousAfterTheQueueIsEmptiedSongBySongKeepsThePlayerUp() {
        PlayingActivity player = openPlayer();
        RecyclerView rows = openQueue(player);
        while (rows.getAdapter().getItemCount() > 0) {
            rows.getChildAt(0).findViewById(R.id.iv_remove).performClick();
            // Lays the list out again after each removal so that getChildAt(0) reflects the
            // shrunken adapter and the loop can end.
            layout(rows);
        }
        click(player, R.id.iv_play_pre);
        assertFalse(player.isFinishing());
    }

    @Test
    public void recommendationsShowRelatedPlaylistsAndOpenOne() {
        PlayingActivity player = openPlayer();
        click(player, R.id.tv_rec);
        RecyclerView rec = ShadowDialog.getLatestDialog().findViewById(R.id.listrec);
        // mmsong00012 is in playlists 101, 102 and 105.
        TestServer.await(() -> rec.getAdapter().getItemCount() == 3);
        // Laid out so rows exist; the first related row is playlist 101, which its key_id extra
        // confirms.
        layout(rec);
        rec.getChildAt(0).findViewById(R.id.ll_root).performClick();
        Intent album = next();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("101", album.getStringExtra("key_id"));
    }

    @Test
    public void getVipAsksTheStoreWhichAnswersUnpaid() {
        List<String> asked = new ArrayList<>();
        // Matches the billing bind intent. The Store subclass records each requested SKU and then
        // defers to its parent's answer.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, BillingService.class), new BillingService.Store() {
                    @Override
                    public Bundle getBuyIntent(int version, String pkg, String sku, String type, String payload) {
                        asked.add(sku);
                        return super.getBuyIntent(version, pkg, sku, type, payload);
                    }
                });
        PlayingActivity player = openPlayer();
        click(player, R.id.btn_getvip);
        assertEquals(Collections.singletonList("youngtunes_pro_month"), asked);
        ShadowActivity.IntentForResult started;
        // Drains every activity started for result and checks that none used request code 1002.
        while ((started = shadowOf(player).getNextStartedActivityForResult()) != null) {
            assertNotEquals(1002, started.requestCode);
        }
        // Delivers a cancelled result for 1002 by hand; the VIP flag must stay false afterwards.
        shadowOf(player).callOnActivityResult(1002, Activity.RESULT_CANCELED, null);
        assertFalse(SharedPreferencesUtil.getBoolean(app, "GP_VIP_USER", false));
    }

    /** Opens playlist 101 as the screens that list playlists do, and taps its first song. */
    private PlayingActivity openPlayer() {
        // A throwaway activity serves as the launching context.
        UIHelper.gotoAlbum(Robolectric.buildActivity(Activity.class).setup().get(), "Top Tracks", "101", 0, 1);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, next()).setup().get();
        RecyclerView rows = album.findViewById(R.id.list_view);
        // Waits for all six songs of playlist 101 to come from the server.
        TestServer.await(() -> rows.getAdapter().getItemCount() == 6);
        layout(rows);
        rows.getChildAt(0).performClick();
        TestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = next();
        assertEquals(PlayingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PlayingActivity.class, intent).setup().get();
    }

    private static YoutubePlayerView.PageInterface page(Activity player) {
        // The shadow WebView returns the object the view registered under JS_INTERFACE.
        return (YoutubePlayerView.PageInterface) shadowOf((YoutubePlayerView) player.findViewById(R.id.ytb_player))
                .getJavascriptInterface(YoutubePlayerView.JS_INTERFACE);
    }

    /** The page reports playing, then the pause button pauses it: the last script is a pause. */
    private static void pause(Activity player, YoutubePlayerView.PageInterface page) {
        // State 1 is "playing", so the play/pause button then pauses instead of starting playback.
        page.onStateChange(1);
        idle();
        click(player, R.id.iv_play_pause);
        assertTrue(lastScript(player).contains("pauseVideo"));
    }

    private static RecyclerView openQueue(Activity player) {
        click(player, R.id.iv_playlist);
        RecyclerView rows = popup().getContentView().findViewById(R.id.rv_play_list);
        layout(rows);
        return rows;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void awaitLoaded(Activity player, String youtubeId) {
        TestServer.await(() -> lastScript(player).contains("loadVideoById(\"" + youtubeId + "\")"));
    }

    private static String lastScript(Activity player) {
        String js = shadowOf((YoutubePlayerView) player.findViewById(R.id.ytb_player)).getLastEvaluatedJavascript();
        // Before any script has run the value is null; an empty string keeps contains() checks
        // from throwing.
        return js == null ? "" : js;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void layout(View v) {
        // Rows of a RecyclerView exist only after a measure and layout pass, so getChildAt works
        // after this.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }
}
