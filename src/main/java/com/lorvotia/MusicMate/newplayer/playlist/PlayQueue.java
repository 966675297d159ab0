package com.lorvotia.MusicMate.newplayer.playlist;

import com.lorvotia.MusicMate.newplayer.player.podcast.StreamInfoItemNew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The songs the background player goes through and the index of the one now playing. The
 * subclasses turn the beans of each source into PlayQueueItems; the service id and page urls of
 * the extractor's playlists are not kept.
 */
public class PlayQueue implements Serializable {
    private final List<PlayQueueItem> streams = new ArrayList<>();
    private int index;

    public PlayQueue(int serviceId, String url, String nextPageUrl, List<PlayQueueItem> items, int index) {
        if (items != null) {
            streams.addAll(items);
        }
        setIndex(index);
    }

    public PlayQueueItem getItem() {
        return index < streams.size() ? streams.get(index) : null;
    }

    public int getIndex() {
        return index;
    }

    /** An index out of range starts the queue from its first item. */
    public void setIndex(int index) {
        this.index = index >= 0 && index < streams.size() ? index : 0;
    }

    public List<PlayQueueItem> getStreams() {
        return streams;
    }

    public int size() {
        return streams.size();
    }

    /** Inserts items at position (appended when out of range); the current item stays current. */
    public void insert(List<PlayQueueItem> items, int position) {
        if (position < 0 || position > streams.size()) {
            position = streams.size();
        }
        boolean shift = position <= index && index < streams.size();
        streams.addAll(position, items);
        if (shift) {
            index += items.size();
        }
    }

    /** Puts the current item first and the others after it in a random order. */
    public void shuffle() {
        if (streams.isEmpty()) {
            return;
        }
        PlayQueueItem current = streams.remove(index);
        Collections.shuffle(streams);
        streams.add(0, current);
        index = 0;
    }

    /** Items of the given type from podcast episodes or local files. */
    static List<PlayQueueItem> toItems(List<StreamInfoItemNew> items, int type) {
        List<PlayQueueItem> list = new ArrayList<>();
        if (items != null) {
            for (StreamInfoItemNew item : items) {
                list.add(new PlayQueueItem(item.id, item.name, item.uploader_name, item.thumbnailUrl, item.description, item.url, type));
            }
        }
        return list;
    }
}
