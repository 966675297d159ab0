/*
 * Drives the search tab through Robolectric against a local music server that setUp starts and
 * tearDown stops for each test. Each test opens MainActivity, taps the search entry, then types,
 * submits or taps. It calls idle() so posted main-thread work runs, and waits with
 * TestServer.await where results arrive asynchronously. The search history kept by AppRepository
 * is cleared before each test, so history counts and orders start from empty. Helpers find the
 * search page's view, read the word tags of a flow layout, count song rows and give lists a fixed
 * size so they create children.
 */
package com.lorvotia.MusicMate.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.TestHost;
import com.lorvotia.MusicMate.TestServer;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.data.bean.TabSongBean;
import com.lorvotia.MusicMate.ui.activity.AlbumActivity;
import com.lorvotia.MusicMate.ui.activity.AlbumSearchActivity;
import com.lorvotia.MusicMate.ui.activity.MainActivity;
import com.lorvotia.MusicMate.ui.adapter.SearchSongsAdapter;
import com.lorvotia.MusicMate.ui.fragment.SearchFragment;
import com.lorvotia.MusicMate.ui.popwindow.PlayListsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.MusicServer;

/** The Search tab's jobs, from MainActivity's tab bar on. */
@RunWith(RobolectricTestRunner.class)
public class SearchTabTest {
    /**
     * Set in setUp and passed to TestServer.stop in tearDown; failedSearchToastsAndStopsLoading
     * also stops it itself so that a search fails.
     */
    private MusicServer server;

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        server = TestServer.start();
        App.mACache.put("SHOW_MAIN_GUIDE", true);
        // The clear is made blocking with single(), so it has finished before the test opens its
        // first screen.
        AppRepository.getInstance().clearSearchHistory().toBlocking().single();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void landingShowsDiscoveryHotWordsAndHistory() {
        MainActivity main = openSearch();
        TextView first = main.findViewById(R.id.tv_recommend_1);
        // The recommendation arrives asynchronously, so the test waits for its title before it
        // reads the hot words, which it expects in this exact order.
        TestServer.await(() -> "Top Tracks".equals(first.getText().toString()));
        assertEquals("[love, night, rain, dance, summer]", tags(main.findViewById(R.id.flow_layout_hot)).toString());

        submit(main, "rain");
        submit(main, "jazz");
        // History is written asynchronously, so the test waits until both words are stored, then
        // empties the box to bring back the landing with its history.
        TestServer.await(() -> AppRepository.getInstance().getSearchHistory().toBlocking().single().size() == 2);
        box(main).setText("");
        ViewGroup history = main.findViewById(R.id.flow_layout);
        TestServer.await(() -> tags(history).size() == 2);
        // Newest first: jazz was submitted after rain, so jazz leads and rain is child 1, which
        // the next lines rely on.
        assertEquals("[jazz, rain]", tags(history).toString());

        View rain = history.getChildAt(1);
        // The long click on the word shows its delete icon; the tap on that icon removes only
        // rain, leaving one tag and a success toast.
        rain.findViewById(R.id.tv_text).performLongClick();
        rain.findViewById(R.id.iv_delete_history).performClick();
        TestServer.await(() -> tags(history).size() == 1);
        assertEquals(main.getString(R.string.delete_history_success), ShadowToast.getTextOfLatestToast());

        // Clearing every word hides the whole history block rather than leaving it visible and
        // empty.
        main.findViewById(R.id.tv_clears).performClick();
        TestServer.await(() -> main.findViewById(R.id.ll_history).getVisibility() == View.GONE);
        assertEquals(main.getString(R.string.clear_history_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLandingTurnedWithTheScreenStillSearches() {
        // The controller is kept rather than the activity so recreate() can rebuild it as a
        // configuration change does; views must be looked up again on screen.get() after that.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().findViewById(R.id.ll_searchs).performClick();
        idle();
        screen.recreate();
        MainActivity main = screen.get();
        ViewGroup hot = main.findViewById(R.id.flow_layout_hot);
        TestServer.await(() -> tags(hot).size() == 5);
        // Child 1 of the five hot words is night, by the order the first test checks.
        hot.getChildAt(1).findViewById(R.id.tv_text).performClick();
        idle();
        assertEquals(main.getString(R.string.search_info, "night"),
                ((TextView) main.findViewById(R.id.tv_search_context)).getText().toString());
    }

    @Test
    public void typingShowsSuggestionsAndATapSearchesIt() {
        MainActivity main = openSearch();
        box(main).setText("lo");
        RecyclerView think = main.findViewById(R.id.list_think);
        // Typing lo should yield four suggestions; layout() is needed because the list has no size
        // here and would create no child views to read or tap.
        TestServer.await(() -> think.getAdapter().getItemCount() == 4);
        layout(think);
        assertEquals("love", ((TextView) think.getChildAt(0).findViewById(R.id.tv_think)).getText().toString());
        think.getChildAt(0).performClick();
        idle();
        assertEquals("love", box(main).getText().toString());
        assertEquals(main.getString(R.string.search_info, "love"),
                ((TextView) main.findViewById(R.id.tv_search_context)).getText().toString());
        // After the tap the suggestion list is gone from the view tree, not just hidden, so
        // findViewById gives null.
        assertNull(main.findViewById(R.id.list_think));
    }

    @Test
    public void songResultsPageWithBestMatchAndMoreMenu() {
        MainActivity main = openSearch();
        // Submitting an empty box only shows a toast: no result tabs are created.
        box(main).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(main.getString(R.string.empty), ShadowToast.getTextOfLatestToast());
        assertNull(main.findViewById(R.id.tablayout));

        submit(main, "e");
        RecyclerView list = page(main).findViewById(R.id.recyclerview);
        SearchSongsAdapter adapter = (SearchSongsAdapter) list.getAdapter();
        // The first page holds ten songs and one header; songs() counts only song rows, so the
        // header is not part of the ten.
        TestServer.await(() -> songs(adapter) == 10 && adapter.getHeaderLayoutCount() == 1);
        // Scrolling to the last row and laying out should load the next page, which adds two songs
        // for twelve in all.
        list.scrollToPosition(adapter.getItemCount() - 1);
        layout(list);
        TestServer.await(() -> songs(adapter) == 12);

        list.scrollToPosition(0);
        layout(list);
        // Row 0 is the best-match header showing Nova Reed; row 1 is the first song, whose more
        // icon must open a showing PlayListsDialog.
        assertEquals("Nova Reed", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        list.getChildAt(1).findViewById(R.id.iv_more_icon).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PlayListsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void searchingInsideAPlaylistShowsResultsAndKeepsTheWord() {
        MainActivity main = openSearch();
        TestServer.await(() -> "Top Tracks".equals(((TextView) main.findViewById(R.id.tv_recommend_1)).getText().toString()));
        main.findViewById(R.id.ll_recommend_1).performClick();
        // Robolectric records started activities instead of launching them, so the test builds
        // AlbumActivity from the intent that the recommendation tap started.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, nextStarted()).setup().get();
        idle();
        album.findViewById(R.id.edit_search).performClick();
        idle();
        ((EditText) album.findViewById(R.id.et_search)).setText("love");
        // The go button should start AlbumSearchActivity with playlist id 101 rather than search
        // in place.
        album.findViewById(R.id.ly_go_link).performClick();

        Intent intent = nextStarted();
        assertEquals(AlbumSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("playlist_id"));
        AlbumSearchActivity search = Robolectric.buildActivity(AlbumSearchActivity.class, intent).setup().get();
        RecyclerView list = search.findViewById(R.id.recyclerview);
        TestServer.await(() -> list.getAdapter() != null && songs((SearchSongsAdapter) list.getAdapter()) == 2);
        // A word searched inside a playlist is also saved to the shared search history.
        TestServer.await(() -> !AppRepository.getInstance().getSearchHistory().toBlocking().single().isEmpty());
        assertEquals("love", AppRepository.getInstance().getSearchHistory().toBlocking().single().get(0).getName());
    }

    @Test
    public void landingShowsOnlyTheTenNewestWords() {
        // w1 to w12 are stored in order, so w12 is newest; with ten shown newest first, the tags
        // run from w12 down to w3, and w1 and w2 are left out.
        for (int i = 1; i <= 12; i++) AppRepository.getInstance().insertSearchHistory("w" + i).toBlocking().single();
        MainActivity main = openSearch();
        ViewGroup history = main.findViewById(R.id.flow_layout);
        TestServer.await(() -> tags(history).size() > 0);
        assertEquals(10, tags(history).size());
        assertEquals("w12", tags(history).get(0));
        assertEquals("w3", tags(history).get(9));
    }

    @Test
    public void failedSearchToastsAndStopsLoading() {
        MainActivity main = openSearch();
        // The server is stopped after the landing has loaded, so only the search request fails;
        // the test expects the spinner hidden, a toast and no songs.
        server.stop();
        submit(main, "rain");
        View loading = page(main).findViewById(R.id.rl_loading);
        TestServer.await(() -> loading.getVisibility() == View.GONE);
        assertTrue(ShadowToast.shownToastCount() > 0);
        RecyclerView list = page(main).findViewById(R.id.recyclerview);
        assertEquals(0, ((SearchSongsAdapter) list.getAdapter()).getData().size());
    }

    /**
     * Builds MainActivity through its full lifecycle and taps the search entry; idle() lets the
     * tab switch finish before callers look up search views.
     */
    private static MainActivity openSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_searchs).performClick();
        idle();
        return main;
    }

    private static EditText box(MainActivity main) {
        return main.findViewById(R.id.et_search);
    }

    private static void submit(MainActivity main, String word) {
        box(main).setText(word);
        // Fires the keyboard's search action the way pressing it would, then idles so the search
        // has started before the caller waits on it.
        box(main).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /**
     * Results live in a SearchFragment's view; searching inside it avoids matching views of other
     * tabs, and a missing page fails the test.
     */
    private static View page(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchFragment) return f.getView();
        }
        throw new AssertionError("no search page");
    }

    /**
     * Reads each child's tv_text in child order, so the list matches the order the tags are shown
     * in.
     */
    private static List<String> tags(ViewGroup flow) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            words.add(((TextView) flow.getChildAt(i).findViewById(R.id.tv_text)).getText().toString());
        }
        return words;
    }

    private static int songs(SearchSongsAdapter adapter) {
        int n = 0;
        // Item type 0 marks a song row; rows of any other item type are not counted.
        for (TabSongBean.DataBean.SongBean s : adapter.getData()) n += s.getItemType() == 0 ? 1 : 0;
        return n;
    }

    private static void layout(View v) {
        // An exact 480 by 800 size gives the view real bounds so a RecyclerView binds and attaches
        // children; idle() then runs work the layout posted, such as a page load.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        idle();
    }

    private static Intent nextStarted() {
        // Removes and returns the oldest started intent not yet taken, so each call consumes one
        // started activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so posted UI work has happened before the next
        // step or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
