/*
 * Turns each saved song into a PlayQueueItem. Type 1 becomes a YouTube item whose watch page and
 * thumbnail are both built from its YouTube id; any other type becomes a local item played from
 * its stored address.
 */
package com.lorvotia.MusicMate.newplayer.playlist;

import com.lorvotia.MusicMate.data.bean.LocalSongList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A queue of the songs of one of the user's playlists: YouTube songs (type 1) and saved files.
 */
public class SongListPlayQueue extends PlayQueue {

    public SongListPlayQueue(int serviceId, String url, String nextPageUrl, List<LocalSongList> items, int index) {
        super(serviceId, url, nextPageUrl, toItems(items), index);
    }

    private static List<PlayQueueItem> toItems(List<LocalSongList> items) {
        List<PlayQueueItem> list = new ArrayList<>();
        if (items != null) {
            for (LocalSongList song : items) {
                // The YouTube id becomes the item's id for both kinds of song.
                String id = song.getYoutubeId();
                if (song.getType() == 1) {
                    list.add(new PlayQueueItem(id, song.getTitle(), song.getArtistName(), "https://i.ytimg.com/vi/" + id + "/hqdefault.jpg",
                            "", "https://www.youtube.com/watch?v=" + id, PlayQueueItem.TYPE_YOUTUBE));
                } else {
                    // The cover is looked for as hqdefault.jpg in the file's own folder; for
                    // example, an address of /music/a/song.mp3 gives /music/a/hqdefault.jpg.
                    String cover = new File(song.getAddress()).getParent() + "/hqdefault.jpg";
                    list.add(new PlayQueueItem(id, song.getTitle(), song.getArtistName(), cover, "", song.getAddress(), PlayQueueItem.TYPE_LOCAL));
                }
            }
        }
        return list;
    }
}
