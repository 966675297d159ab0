/*
 * Robolectric tests of MainActivity's Me tab and the screens it opens: the counts, the user's own
 * playlists with create, rename and delete, the add-to-playlist sheet, the favourite and recent
 * lists, and play-all. Fixtures are written straight into LiteOrm, where a LocalSongList row
 * points at its LocalSongNew playlist through its song id. Other fixtures are made by playing
 * songs in PlayingActivity against the MusicServer that TestServer starts. DataSource keeps the
 * favourite and recent lists in static fields; setUp and played rebuild them from the database so
 * each check sees what is stored. Activities the app starts are built from their queued intents by
 * started.
 */
package com.lorvotia.MusicMate.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.litesuits.orm.LiteOrm;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.TestHost;
import com.lorvotia.MusicMate.TestServer;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.bean.LocalSongList;
import com.lorvotia.MusicMate.data.bean.LocalSongNew;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.data.db.LiteOrmHelper;
import com.lorvotia.MusicMate.newplayer.player.BackgroundPlayer;
import com.lorvotia.MusicMate.newplayer.player.BackgroundPlayerActivity;
import com.lorvotia.MusicMate.oldplayer.YoutubePlayerView;
import com.lorvotia.MusicMate.ui.activity.FavoriteActivity;
import com.lorvotia.MusicMate.ui.activity.MainActivity;
import com.lorvotia.MusicMate.ui.activity.PlayListFavoriteActivity;
import com.lorvotia.MusicMate.ui.activity.PlayListNewActivity;
import com.lorvotia.MusicMate.ui.activity.PlayingActivity;
import com.lorvotia.MusicMate.util.DBUtils;
import com.lorvotia.MusicMate.util.DialogUtil;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;
import com.lorvotia.MusicMate.util.UIHelper;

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
import java.util.Arrays;
import java.util.List;

import server.MusicServer;

/** The Me page's jobs, from MainActivity's tab bar on: counts, own playlists, the add-to sheet, favourites and recent. */
@RunWith(RobolectricTestRunner.class)
public class MePageTest {
    private final LiteOrm orm = LiteOrmHelper.getInstance();
    /**
     * Started fresh for each test in setUp and stopped in tearDown.
     */
    private MusicServer server;
    /**
     * Two songs with fixed youtube ids; the cover check builds its expected address from a's id.
     */
    private final SongList a = new SongList("Song A", "", "", "Artist", "ytAAAAAAAAA");
    private final SongList b = new SongList("Song B", "", "", "Artist", "ytBBBBBBBBB");

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        server = TestServer.start();
        App.mACache.put("SHOW_MAIN_GUIDE", true);
        // Playlists, their songs, downloads and stored play lists are cleared, so counts and first
        // rows start from zero.
        for (Class<?> c : Arrays.asList(PlayList.class, LocalSongNew.class, LocalSongList.class, DownVideoBean.class)) {
            orm.delete(c);
        }
        // Rebuilt after the tables are cleared, so the static lists carry nothing from an earlier
        // test.
        DataSource.favoritePlayList = DBUtils.generateFavoritePlayList(null);
        DataSource.recentPlayList = DBUtils.generatePlayRecently(null);
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /**
     * Two own lists, one favourite, two played songs and three download rows must show as these
     * counts and names on the Me tab.
     */
    @Test
    public void mePageShowsCountsAndOwnPlaylists() {
        newList("Road");
        newList("Gym");
        AppRepository.getInstance().setSongAsFavorite(a, true).toBlocking().single();
        played(a, b);
        // Of the three download rows, the checks below expect one to count under download_size and
        // one under podcast_size, so one row counts under neither.
        download(8, 0);
        download(2, 0);
        download(8, 2);

        MainActivity main = openMe();
        TextView recent = main.findViewById(R.id.recent_size);
        // The recent and download counts fill in later, so they are polled; the others are read
        // once those have appeared.
        TestServer.await(() -> "2".equals(recent.getText().toString()));
        assertEquals("1", text(main, R.id.favorite_size_web));
        TestServer.await(() -> "1".equals(text(main, R.id.download_size)));
        assertEquals("1", text(main, R.id.podcast_size));
        assertEquals("2", text(main, R.id.tv_me_create_song_tip_number));
        // Inserted as Road then Gym, the rows are listed in reverse order.
        assertEquals(Arrays.asList("Gym", "Road"), rowNames(main.findViewById(R.id.playlistView_web)));
    }

    @Test
    public void createRenameAndDeleteAPlaylist() {
        MainActivity main = openMe();
        main.findViewById(R.id.create_playlist_web).performClick();
        idle();
        // The create prompt is first given a name of two spaces, which must be refused like an
        // empty one, with a toast and no stored row.
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.edit_text)).setText("  ");
        prompt.findViewById(R.id.cv_positive).performClick();
        idle();
        assertTrue(ShadowToast.showedToast(main.getString(R.string.text_cannot_null)));
        assertTrue(orm.query(LocalSongNew.class).isEmpty());
        ((EditText) prompt.findViewById(R.id.edit_text)).setText("Road trip");
        // The same dialog is filled again with a real name; the test expects it still open after
        // the refusal.
        prompt.findViewById(R.id.cv_positive).performClick();
        idle();
        assertEquals("Road trip", orm.query(LocalSongNew.class).get(0).getName());
        ListView lists = main.findViewById(R.id.playlistView_web);
        assertEquals(Arrays.asList("Road trip"), rowNames(lists));

        // Row menu items: 0 renames, 1 deletes.
        rowMenu(lists, 0, 0);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit_text)).setText("Gym");
        rename.findViewById(R.id.cv_positive).performClick();
        idle();
        assertEquals("Gym", orm.query(LocalSongNew.class).get(0).getName());
        assertEquals(Arrays.asList("Gym"), rowNames(lists));

        // A song row is linked to the list first, so the delete must remove it along with the
        // playlist.
        LocalSongList song = new LocalSongList();
        song.setSongId(orm.query(LocalSongNew.class).get(0).getId());
        orm.insert(song);
        rowMenu(lists, 0, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        idle();
        assertTrue(orm.query(LocalSongNew.class).isEmpty());
        assertTrue(orm.query(LocalSongList.class).isEmpty());
        assertEquals(0, lists.getAdapter().getCount());
    }

    /**
     * Song A, taken from the recent list, is added to the Road list and to favourites through the
     * sheet. It is then removed again in the list's edit mode, and play-all queues only Song B.
     */
    @Test
    public void addASongFromItsMenuThenEditAndPlayTheList() {
        SharedPreferencesUtil.setBoolean(RuntimeEnvironment.getApplication(), "DOWNLOAD_MODE", true);
        LocalSongList row = new LocalSongList();
        // Road already holds Song B, inserted directly.
        row.setSongId(newList("Road"));
        row.setType(1);
        row.setYoutubeId(b.youtube_id);
        row.setTitle(b.song_name);
        orm.insert(row);
        played(a);
        MainActivity main = openMe();

        main.findViewById(R.id.relative_recently).performClick();
        RecyclerView recent = started(PlayListFavoriteActivity.class).findViewById(R.id.list_view);
        item(recent, 0).findViewById(R.id.iv_more_icon).performClick();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.user_oper_list);
        // Menu item 3 opens the add-to-playlist sheet, read back as the latest dialog.
        menu.performItemClick(null, 3, 3);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView lists = sheet.findViewById(R.id.user_play_list);
        // The sheet fills its rows after loading, so two rows are awaited before any is tapped.
        TestServer.await(() -> lists.getAdapter().getCount() == 2);
        lists.performItemClick(null, 0, 0);
        sheet.findViewById(R.id.ll_fav).performClick();
        lists.performItemClick(null, 1, 1);
        sheet.findViewById(R.id.rl_add_to_playlist).performClick();
        // Both effects are awaited together: a second song row in storage and Song A among the
        // favourites.
        TestServer.await(() -> orm.query(LocalSongList.class).size() == 2 && DataSource.favoritePlayList.songs.contains(a));

        ListView own = main.findViewById(R.id.playlistView_web);
        own.performItemClick(own.getChildAt(0), 0, 0);
        PlayListNewActivity list = started(PlayListNewActivity.class);
        RecyclerView songs = list.findViewById(R.id.list_view);
        assertEquals(2, songs.getAdapter().getItemCount());
        // Song B was there first, so Song A is the second row.
        assertEquals("Song A", ((TextView) item(songs, 1).findViewById(R.id.tv_name)).getText().toString());
        list.findViewById(R.id.edit_check).performClick();
        idle();
        item(songs, 1).findViewById(R.id.cb_edit).performClick();
        // Selecting a row in edit mode marks the save button as selected.
        assertTrue(list.findViewById(R.id.iv_save_list).isSelected());
        // The stored count is read before the removal, so the await checks a drop of exactly one
        // rather than a fixed number.
        int count = orm.query(LocalSongNew.class).get(0).getSongNumber();
        list.findViewById(R.id.ly_add_save_list).performClick();
        idle();
        assertEquals(1, songs.getAdapter().getItemCount());
        TestServer.await(() -> orm.query(LocalSongNew.class).get(0).getSongNumber() == count - 1);
        assertEquals(b.youtube_id, orm.query(LocalSongList.class).get(0).getYoutubeId());

        list.findViewById(R.id.ll_playall).performClick();
        idle();
        // Play-all puts the list's remaining song into DataSource.playList and starts
        // BackgroundPlayerActivity. With the services from played cleared, the first started
        // service read must be BackgroundPlayer.
        assertEquals(Arrays.asList(b), DataSource.playList.songs);
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BackgroundPlayerActivity.class.getName(), player.getComponent().getClassName());
        Intent queue = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BackgroundPlayer.class.getName(), queue.getComponent().getClassName());
    }

    /**
     * Both favourites show, and one is removed in edit mode. Then a song is removed from the
     * recent list and stays removed after the page is paused and resumed.
     */
    @Test
    public void favouritesAndRecentListsShowAndRemoveASong() {
        AppRepository.getInstance().setSongAsFavorite(b, true).toBlocking().single();
        AppRepository.getInstance().setSongAsFavorite(a, true).toBlocking().single();
        played(a, b);
        MainActivity main = openMe();

        main.findViewById(R.id.relative_favorite_web).performClick();
        RecyclerView favs = started(FavoriteActivity.class).findViewById(R.id.recyclerview);
        BaseQuickAdapter<?, ?> favAdapter = (BaseQuickAdapter<?, ?>) favs.getAdapter();
        // Marked as b then a, the favourites list shows a first.
        assertEquals(Arrays.asList(a, b), favAdapter.getData());
        // ll_edit_pl is found inside the RecyclerView, so the list has a header row. Adapter
        // position 1 below is therefore data item 0, Song A, the one removed.
        favs.findViewById(R.id.ll_edit_pl).performClick();
        idle();
        item(favs, 1).findViewById(R.id.cb_edit).performClick();
        // The delete button lies outside the list, so it is looked up from the root view.
        favs.getRootView().findViewById(R.id.ll_delt).performClick();
        TestServer.await(() -> favAdapter.getData().size() == 1);
        assertEquals(Arrays.asList(b), favAdapter.getData());
        assertEquals(Arrays.asList(b), DataSource.favoritePlayList.songs);

        main.findViewById(R.id.relative_recently).performClick();
        ActivityController<PlayListFavoriteActivity> recent = Robolectric.buildActivity(PlayListFavoriteActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        idle();
        RecyclerView rows = recent.get().findViewById(R.id.list_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Recent-list menu item 1 removes the song at row 0, Song A, leaving Song B.
        item(rows, 0).findViewById(R.id.iv_more_icon).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.user_oper_list)).performItemClick(null, 1, 1);
        TestServer.await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList(b), DataSource.recentPlayList.songs);
        // A pause and resume reloads the page, and the count must stay at one.
        recent.pause().resume();
        idle();
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    /**
     * Adding Song A to Road twice through the sheet keeps one stored row, a count of one and a
     * cover taken from the song. Marking a favourite twice keeps a single entry.
     */
    @Test
    public void aSongAddedTwiceIsKeptOnceAndTheListCountsIt() {
        newList("Road");
        MainActivity main = openMe();
        // 0 is taken as an id that no stored row has, so the first round's await passes on any new
        // row.
        int firstRow = 0;
        for (int i = 0; i < 2; i++) {
            DialogUtil.showAddtoPlayList(main, new ArrayList<>(Arrays.asList(a)), 2);
            Dialog sheet = ShadowDialog.getLatestDialog();
            ListView lists = sheet.findViewById(R.id.user_play_list);
            TestServer.await(() -> lists.getAdapter().getCount() == 2);
            lists.performItemClick(null, 1, 1);
            sheet.findViewById(R.id.rl_add_to_playlist).performClick();
            // Copied to a final local for the lambda. The await requires exactly one row whose id
            // differs from the previous round's, so the second add replaces the row instead of
            // adding one.
            int before = firstRow;
            TestServer.await(() -> orm.query(LocalSongList.class).size() == 1 && orm.query(LocalSongList.class).get(0).id != before);
            firstRow = orm.query(LocalSongList.class).get(0).id;
        }
        LocalSongNew stored = orm.query(LocalSongNew.class).get(0);
        assertEquals(1, stored.getSongNumber());
        // The cover is the hqdefault image address built from Song A's youtube id.
        assertEquals("https://i.ytimg.com/vi/" + a.youtube_id + "/hqdefault.jpg", stored.getCover());
        View row = ((ListView) main.findViewById(R.id.playlistView_web)).getChildAt(0);
        assertEquals(main.getString(R.string.num_songs, "1"), ((TextView) row.findViewById(R.id.tv_count)).getText().toString());

        AppRepository repo = AppRepository.getInstance();
        repo.setSongAsFavorite(a, true).toBlocking().single();
        repo.setSongAsFavorite(b, true).toBlocking().single();
        // Marking Song A again leaves the list at a, b, with no second copy and no change of
        // order.
        repo.setSongAsFavorite(a, true).toBlocking().single();
        assertEquals(Arrays.asList(a, b), DataSource.favoritePlayList.songs);
    }

    // ---- helpers --------------------------------------------------------------------------

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity openMe() {
        // Builds the main page and switches to the Me tab, idling so the tab's content is in
        // place.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_me).performClick();
        idle();
        return main;
    }

    /** The host's part: starts the activity the app asked for, as the system would. */
    private static <T extends Activity> T started(Class<T> cls) {
        // Idling first lets a start posted to the main looper reach the started-activity queue;
        // idling after setup lets the new page's posted loading finish.
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    private static View item(RecyclerView list, int position) {
        // Returns the row's view at an adapter position; the row must already have a view holder,
        // or this throws a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private long newList(String name) {
        // getId is read after insert, which assigns the id.
        LocalSongNew list = new LocalSongNew();
        list.setName(name);
        orm.insert(list);
        return list.getId();
    }

    /** Plays the songs one after another in the player, then starts the app anew (the lists are read back). */
    private void played(SongList... songs) {
        PlayList queue = new PlayList();
        for (SongList s : songs) {
            queue.addSong(s);
        }
        // Playback starts from the first song.
        queue.playingIndex = 0;
        // A bare Activity is enough as the starting context; started then builds the
        // PlayingActivity the call asked for.
        UIHelper.gotoDetailOld(Robolectric.buildActivity(Activity.class).setup().get(), queue, 0, false, 1, 0, "");
        // The player's onReady is then called through the JavaScript interface registered on its
        // web view, and the first play is awaited in the recent list.
        PlayingActivity player = started(PlayingActivity.class);
        ((YoutubePlayerView.PageInterface) shadowOf((YoutubePlayerView) player.findViewById(R.id.ytb_player))
                .getJavascriptInterface(YoutubePlayerView.JS_INTERFACE)).onReady();
        TestServer.await(() -> DataSource.recentPlayList.songs.size() == 1);
        // Each next tap moves to the following song, so every song given gets played once.
        for (int i = 1; i < songs.length; i++) {
            player.findViewById(R.id.iv_play_next).performClick();
        }
        // Done once the stored recent play list, found by its DBUtils._KEY_RECENTLY name, holds as
        // many songs as were played.
        TestServer.await(() -> {
            for (PlayList p : orm.query(PlayList.class)) {
                if (DBUtils._KEY_RECENTLY.equals(p.name)) return p.songs.size() == songs.length;
            }
            return false;
        });
        // The static lists are rebuilt from storage. The player's started services are cleared so
        // later getNextStartedService reads only see what the test itself triggers.
        DataSource.favoritePlayList = DBUtils.generateFavoritePlayList(null);
        DataSource.recentPlayList = DBUtils.generatePlayRecently(null);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
    }

    private void download(int status, int from) {
        DownVideoBean bean = new DownVideoBean();
        // The youtube id joins the two numbers, so (8, 2) gives "yt82mp3" and the three rows in
        // the count test differ.
        bean.setYoutubeId("yt" + status + from + "mp3");
        bean.setDownStatus(status);
        bean.setVideofrom(from);
        orm.insert(bean);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> rowNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no recycled view builds every row from the adapter, so names are read
            // even for rows not laid out as children.
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /** Taps the row's menu button, then the item at this index of the menu it pops up. */
    private static void rowMenu(ListView list, int row, int item) {
        // getChildAt needs the row to be laid out as a child of the ListView.
        list.getChildAt(row).findViewById(R.id.iv_menu).performClick();
        idle();
        // The popup's content may wrap its menu, so findList searches it for the first ListView.
        ListView menu = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        menu.performItemClick(null, item, item);
        idle();
    }

    private static ListView findList(View v) {
        // Searches depth-first, returning the first ListView met in child order, or null if the
        // tree holds none.
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
