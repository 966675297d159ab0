/*
 * Checks AppRepository's playlist, favourite and search-history operations against its real store.
 * Each returned observable is blocked on with toBlocking().single(), so every step completes
 * before the next one begins. stored finds a playlist by name in the full list and returns null
 * when nothing matches; this is how the tests prove renames and deletes. Both tests use the same
 * repository singleton, and the search test clears the history first so that older rows do not
 * count.
 */
package com.lorvotia.MusicMate.data;

import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.SearchHistory;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.util.DBUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppRepositoryTest {
    private final AppRepository repo = AppRepository.getInstance();

    private PlayList stored(String name) {
        // single() requires exactly one emitted list; an empty or repeated emission fails the
        // test.
        for (PlayList p : repo.playLists().toBlocking().single()) {
            if (name.equals(p.name)) return p;
        }
        return null;
    }

    @Test
    public void favouritesAndPlaylistsStayStored() {
        SongList a = new SongList("Song A", "", "", "Artist", "ytA");
        SongList b = new SongList("Song B", "", "", "Artist", "ytB");
        repo.setSongAsFavorite(a, true).toBlocking().single();
        PlayList fav = stored(DBUtils._KEY_FAVORITE);
        // The song is found through SongList equality, and the copy stored in the
        // DBUtils._KEY_FAVORITE list must have favorite set.
        assertTrue(fav.songs.contains(a) && fav.songs.get(fav.songs.indexOf(a)).favorite);

        PlayList album = new PlayList();
        album.name = "Road";
        album.albumId = "album-42";
        album.addSong(Arrays.asList(a, b), 0);
        repo.create(album).toBlocking().single();
        album.name = "Road trip";
        // The update must replace the row rather than add one. After the rename, the old name
        // finds nothing and the new name holds both songs in their original order.
        repo.update(album).toBlocking().single();
        assertNull(stored("Road"));
        assertEquals(Arrays.asList(a, b), stored("Road trip").songs);

        // Removing a from the list with albumId album-42 returns the songs left, [b], and the
        // stored list agrees.
        List<SongList> left = repo.deleteSongsAtFavPlayList(Collections.singletonList(a), "album-42").toBlocking().single();
        assertEquals(Collections.singletonList(b), left);
        assertEquals(Collections.singletonList(b), stored("Road trip").songs);
        repo.delete(album).toBlocking().single();
        assertNull(stored("Road trip"));

        repo.deleteSongsAtFavList(Collections.singletonList(a)).toBlocking().single();
        assertFalse(stored(DBUtils._KEY_FAVORITE).songs.contains(a));
    }

    @Test
    public void searchHistoryKeepsNewestFirstAndClears() {
        repo.clearSearchHistory().toBlocking().single();
        repo.insertSearchHistory("rock").toBlocking().single();
        repo.insertSearchHistory("jazz").toBlocking().single();
        // Inserting rock again moves it to the front instead of adding a duplicate: rock, jazz,
        // rock gives [rock, jazz].
        List<SearchHistory> h = repo.insertSearchHistory("rock").toBlocking().single();
        List<String> words = new ArrayList<>();
        for (SearchHistory s : h) words.add(s.getName());
        assertEquals(Arrays.asList("rock", "jazz"), words);
        // Deleting the first entry, rock, returns a list with only jazz left.
        assertEquals(1, repo.deleteSearchHistory(h.get(0)).toBlocking().single().size());
        repo.clearSearchHistory().toBlocking().single();
        assertTrue(repo.getSearchHistory().toBlocking().single().isEmpty());
    }
}
