/*
 * Drives MainActivity's Home page and the screens it opens against a TestServer: album, see-all
 * grid, charts with its type picker, and genre, mood and recommended lists. It checks what each
 * screen loads, filters and starts next. Robolectric records started activities instead of
 * launching them, so each step reads the next intent (or the for-result record) and builds the
 * target activity itself. row() and layout() measure views at 480×800 so RecyclerView binds its
 * holders. Two tests stop the server first to reach the retry and error layouts, then start a new
 * server and tap to reload.
 */
package com.lorvotia.MusicMate.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.TestHost;
import com.lorvotia.MusicMate.TestServer;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.mvc.activity.HomeTitleTwoActivity;
import com.lorvotia.MusicMate.ui.activity.AlbumActivity;
import com.lorvotia.MusicMate.ui.activity.FilterTypeActivity;
import com.lorvotia.MusicMate.ui.activity.GeneralSubActivity;
import com.lorvotia.MusicMate.ui.activity.GenresActivity;
import com.lorvotia.MusicMate.ui.activity.GenresMoodsActivity;
import com.lorvotia.MusicMate.ui.activity.MainActivity;
import com.lorvotia.MusicMate.ui.activity.MoodsActivity;
import com.lorvotia.MusicMate.ui.activity.RecomdActivity;
import com.lorvotia.MusicMate.ui.activity.SearchGenresActivity;
import com.lorvotia.MusicMate.ui.activity.SimpleFragActivity;
import com.lorvotia.MusicMate.ui.adapter.AlbumNAdapter;
import com.lorvotia.MusicMate.ui.irecyclerview.IRecyclerView;
import com.lorvotia.MusicMate.ui.popwindow.NewAddDownloadDialog;
import com.lorvotia.MusicMate.ui.popwindow.NewAddPlayListDialog;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.MusicServer;

/** The Home tab's jobs, from MainActivity's Home page on. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MusicServer server;

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        server = TestServer.start();
        // Stored before any test builds MainActivity, so that screen's setup already finds the
        // value in the cache.
        App.mACache.put("SHOW_MAIN_GUIDE", true);
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void homeShowsRetryWhileTheServerIsDownAndRetryLoadsTheSections() throws Exception {
        // Stopping the server before the activity is built makes the first Home load fail, so only
        // the retry button appears.
        server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View retry = main.findViewById(R.id.btn_retry);
        TestServer.await(() -> retry.getVisibility() == View.VISIBLE);
        IRecyclerView list = main.findViewById(R.id.new_home_list_view);
        assertEquals(0, list.getFooterContainer().getChildCount());

        // The field is reassigned so that tearDown stops this new server rather than the stopped
        // one.
        server = TestServer.start();
        retry.performClick();
        TestServer.await(() -> list.getFooterContainer().getChildCount() > 0);
        assertEquals(View.GONE, retry.getVisibility());
        // tips collects header titles depth first in child order. The header holds one section
        // title and the footer holds four.
        assertEquals("[Recommended playlists]", tips(list.getHeaderContainer(), new ArrayList<>()).toString());
        assertEquals("[Top tracks, Genres, Moods, New releases]", tips(list.getFooterContainer(), new ArrayList<>()).toString());
        assertEquals("Top Tracks", text(row(list, 1), R.id.tv_name));
    }

    @Test
    public void recommendedPlaylistOpensAlbumThatFiltersFavouritesAndEdits() {
        // The preference is set before any screen in this test is built.
        SharedPreferencesUtil.setBoolean(RuntimeEnvironment.getApplication(), "DOWNLOAD_MODE", true);
        IRecyclerView home = home().findViewById(R.id.new_home_list_view);
        row(home, 1).performClick();
        Intent open = next();
        assertEquals(AlbumActivity.class.getName(), open.getComponent().getClassName());
        // Row 1 of the Home list is the recommended playlist whose id, 101, the album screen
        // receives as key_id.
        assertEquals("101", open.getStringExtra("key_id"));

        AlbumActivity album = album(open);
        RecyclerView rows = album.findViewById(R.id.list_view);
        album.findViewById(R.id.edit_search).performClick();
        idle();
        ((EditText) album.findViewById(R.id.et_search)).setText("LOVE");
        assertEquals("[Love in Blue, Summer Love]", names(rows).toString());
        ((EditText) album.findViewById(R.id.et_search)).setText("");
        assertEquals(6, names(rows).size());

        album.findViewById(R.id.linear_favorite).performClick();
        TextView save = album.findViewById(R.id.tv_save);
        TestServer.await(() -> "Saved".equals(save.getText().toString()));
        // The favourite key is "FAVORITE_ALBUM" followed by the album id, here 101.
        assertEquals(true, SPUtil.getData(album, "FAVORITE_ALBUM101", false));
        // A newly built album screen must read the saved state back and show "Saved" without
        // another tap.
        album = album(open);
        assertEquals("Saved", text(album.findViewById(R.id.main_content), R.id.tv_save));

        album.findViewById(R.id.edit_check).performClick();
        idle();
        // rows still points at the list of the album screen built earlier. album now refers to the
        // rebuilt screen, so the list is looked up again.
        rows = album.findViewById(R.id.list_view);
        row(rows, 0).findViewById(R.id.cb_edit).performClick();
        TextView selected = album.findViewById(R.id.tv_select_num);
        assertEquals(View.VISIBLE, selected.getVisibility());
        // Checking one row's box makes the count visible with "1 selected". That selection is what
        // the download and playlist buttons act on.
        assertEquals("1 selected", selected.getText().toString());
        album.findViewById(R.id.ly_add_to_download).performClick();
        idle();
        assertTrue(shown() instanceof NewAddDownloadDialog);
        album.findViewById(R.id.ly_add_save_list).performClick();
        idle();
        assertTrue(shown() instanceof NewAddPlayListDialog);
    }

    @Test
    public void seeAllOpensAGridThatAsksForItsNextPage() {
        IRecyclerView home = home().findViewById(R.id.new_home_list_view);
        home.getHeaderContainer().findViewById(R.id.ly_playlists).performClick();
        Activity sub = Robolectric.buildActivity(GeneralSubActivity.class, next()).setup().get();
        RecyclerView sections = sub.findViewById(R.id.rcyv);
        // The sub screen lists 4 sections. Row 1 is the Playlists section, and its see-all button
        // opens the grid.
        TestServer.await(() -> sections.getAdapter().getItemCount() == 4);
        View playlists = row(sections, 1);
        assertEquals("Playlists", text(playlists, R.id.tv_head_tip));
        playlists.findViewById(R.id.ly_see_all).performClick();
        Intent seeAll = next();
        assertEquals(HomeTitleTwoActivity.class.getName(), seeAll.getComponent().getClassName());

        Activity grid = Robolectric.buildActivity(HomeTitleTwoActivity.class, seeAll).setup().get();
        RecyclerView tiles = grid.findViewById(R.id.rcyv);
        TestServer.await(() -> tiles.getAdapter().getItemCount() == 6);
        ViewGroup pull = grid.findViewById(R.id.smartRefreshLayout);
        // The refresh layout is laid out before the drag so it has a size to handle the touch
        // events. The list is scrolled to its end first, so the drag counts as a pull for more.
        layout(pull);
        tiles.scrollBy(0, 10000);
        pullUp(pull);
        // The pull asks for the next page; the catalogue's 6 playlists fit on page 1, so it adds none.
        View spinner = pull.getChildAt(2);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        TestServer.await(() -> spinner.getVisibility() == View.GONE);
        List<String> asked = new ArrayList<>();
        for (String request : server.requests()) {
            if (request.startsWith("/home/module")) {
                // Keeps only the page number from each module request. For example,
                // "/home/module?id=7&page=2" becomes "2". A request without page= stays whole and
                // breaks the "[1, 2]" match.
                asked.add(request.replaceAll(".*[?&]page=(\\d+).*", "$1"));
            }
        }
        assertEquals("[1, 2]", asked.toString());
        assertEquals(6, tiles.getAdapter().getItemCount());
    }

    @Test
    public void newSongsShowsACategoryAndThePickerChangesIt() {
        IRecyclerView home = home().findViewById(R.id.new_home_list_view);
        home.getHeaderContainer().findViewById(R.id.ly_charts).performClick();
        Intent charts = next();
        assertEquals(SimpleFragActivity.class.getName(), charts.getComponent().getClassName());
        Activity host = Robolectric.buildActivity(SimpleFragActivity.class, charts).setup().get();
        RecyclerView songs = host.findViewById(R.id.list_view);
        TextView sel = host.findViewById(R.id.tv_sel);
        TestServer.await(() -> songs.getAdapter().getItemCount() == 6);
        // The chart screen opens on Top Tracks with 6 songs. tv_type1 switches it to New Releases
        // with 4.
        assertEquals("Top Tracks", sel.getText().toString());

        host.findViewById(R.id.tv_type1).performClick();
        TestServer.await(() -> songs.getAdapter().getItemCount() == 4);
        assertEquals("New Releases", sel.getText().toString());

        idle();
        host.findViewById(R.id.ll_sel).performClick();
        // The picker is started for a result, so it is read from the for-result queue rather than
        // through next().
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(FilterTypeActivity.class.getName(), pick.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(FilterTypeActivity.class, pick.intent).setup().get();
        RecyclerView types = picker.findViewById(R.id.list_view_type);
        TestServer.await(() -> types.getAdapter().getItemCount() == 6);
        row(types, 3).performClick();
        // Tapping a type finishes the picker. Robolectric does not hand the result back, so
        // receiveResult passes the picker's code and intent to the host by hand.
        assertTrue(picker.isFinishing());
        shadowOf(host).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestServer.await(() -> songs.getAdapter().getItemCount() == 5);
        assertEquals("Road Trip", sel.getText().toString());
    }

    @Test
    public void genresMoodsAndRecommendListPlaylistsAndOpenOne() {
        IRecyclerView home = home().findViewById(R.id.new_home_list_view);
        // seeAll finds the footer section by its header text, so the section order in the footer
        // does not matter.
        seeAll(home, "Genres").performClick();
        assertEquals("201", openTile(next(), GenresActivity.class, 3, 0).getStringExtra("key_id"));
        seeAll(home, "Moods").performClick();
        assertEquals("302", openTile(next(), MoodsActivity.class, 3, 1).getStringExtra("key_id"));
        // The header holds only one tv_head_tip, the "Recommended playlists" title, so
        // findViewById reaches that one.
        home.getHeaderContainer().findViewById(R.id.tv_head_tip).performClick();
        assertEquals("104", openTile(next(), RecomdActivity.class, 6, 3).getStringExtra("key_id"));

        // Genres & Moods (opened from the Search page) lists both; Soul lists its two playlists.
        Intent soul = openTile(new Intent(RuntimeEnvironment.getApplication(), GenresMoodsActivity.class),
                GenresMoodsActivity.class, 6, 1);
        assertEquals("Soul", soul.getStringExtra("GENRES_TAG"));
        // The Soul tile's intent opens SearchGenresActivity, which lists 2 playlists. Tapping the
        // second returns key_id 105.
        assertEquals("105", openTile(soul, SearchGenresActivity.class, 2, 1).getStringExtra("key_id"));
    }

    @Test
    public void listScreensShowTheirErrorWhileTheServerIsDownAndATapLoadsAgain() throws Exception {
        server.stop();
        Intent album = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("key_id", "101");
        Activity[] screens = {Robolectric.buildActivity(AlbumActivity.class, album).setup().get(),
                Robolectric.buildActivity(GenresActivity.class).setup().get(),
                Robolectric.buildActivity(SimpleFragActivity.class).setup().get()};
        for (Activity screen : screens) {
            // Each screen's first load fails on its own, so every error layout must become visible
            // before the server is started again.
            TestServer.await(() -> screen.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
        }
        server = TestServer.start();
        for (Activity screen : screens) {
            screen.findViewById(R.id.layout_error).performClick();
        }
        // A single wait covers all three screens, because each reloads on its own after the taps.
        TestServer.await(() -> count(screens[0], R.id.list_view) == 6 && count(screens[1], R.id.rcyv) == 3
                && count(screens[2], R.id.list_view) == 6);
    }

    private static int count(Activity screen, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(list)).getAdapter();
        // Returns 0 while no adapter is set yet, so the wait that polls this does not fail on a
        // null adapter.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Opens a list screen, checks its tile count, taps one tile and returns what that opens. */
    private static Intent openTile(Intent intent, Class<? extends Activity> screen, int count, int index) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        RecyclerView tiles = activity.findViewById(R.id.rcyv);
        // The adapter may not be set when the screen is first built, so the wait checks it for
        // null before counting.
        TestServer.await(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == count);
        row(tiles, index).performClick();
        return next();
    }

    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IRecyclerView list = main.findViewById(R.id.new_home_list_view);
        // The footer fills only after the Home data loads. The layout pass afterwards binds the
        // list's rows for row().
        TestServer.await(() -> list.getFooterContainer().getChildCount() > 0);
        layout(list);
        return main;
    }

    /** Opens the album screen and waits until its songs and the queue built from them are there. */
    private static AlbumActivity album(Intent open) {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, open).setup().get();
        RecyclerView rows = album.findViewById(R.id.list_view);
        TextView desc = album.findViewById(R.id.play_name);
        // The description must also be non-empty, because the queue is built from the loaded songs
        // after the rows appear.
        TestServer.await(() -> rows.getAdapter().getItemCount() == 6 && desc.getText().length() > 0);
        return album;
    }

    private static List<String> names(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        // getData is read after the search text changes, so it holds the filtered songs that the
        // assertions compare.
        for (SongList song : ((AlbumNAdapter) rows.getAdapter()).getData()) {
            names.add(song.song_name);
        }
        return names;
    }

    private static View seeAll(IRecyclerView home, String section) {
        for (int i = 0; i < home.getFooterContainer().getChildCount(); i++) {
            View v = home.getFooterContainer().getChildAt(i);
            if (v.findViewById(R.id.tv_head_tip) != null && section.equals(text(v, R.id.tv_head_tip))) {
                return v.findViewById(R.id.ly_see_all);
            }
        }
        // Fails with the section's name, rather than returning null, when no footer child has that
        // title.
        throw new AssertionError("no section " + section);
    }

    private static List<String> tips(View v, List<String> into) {
        // A match is recorded and not searched further. Other views are descended only if they are
        // ViewGroups.
        if (v.getId() == R.id.tv_head_tip) {
            into.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tips(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        layout(list);
        // A position beyond the first screen has no holder until the list is scrolled there and
        // laid out again, so layout runs both before and after the scroll.
        list.scrollToPosition(position);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags the content up from the bottom, as a user asks for more. */
    private static void pullUp(View v) {
        long t = SystemClock.uptimeMillis();
        // A 300 px upward drag at x = 100, from y = 400 to y = 100, in steps 10 ms apart. Every
        // event shares the same down time t.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that has been dismissed, so the dialog must also be
        // showing.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        // Runs the work that the layout pass posted to the main looper, so the lookups that follow
        // see bound views.
        idle();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void idle() {
        // Runs every task queued on the main looper at this point.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
