/*
 * Turns the extractor's stream items into YouTube-typed PlayQueueItems and hands them, with the
 * index, to PlayQueue, which falls back to the first item when the index is out of range.
 */
package com.lorvotia.MusicMate.newplayer.playlist;

import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A queue of YouTube songs, from the stream items SyncBeans builds of a PlayList.
 */
public class ExternalPlayQueue extends PlayQueue {

    public ExternalPlayQueue(int serviceId, String url, String nextPageUrl, List<StreamInfoItem> items, int index) {
        super(serviceId, url, nextPageUrl, toItems(items), index);
    }

    private static List<PlayQueueItem> toItems(List<StreamInfoItem> items) {
        List<PlayQueueItem> list = new ArrayList<>();
        if (items != null) {
            for (StreamInfoItem item : items) {
                // Stream items carry no description, so an empty one is stored; a null list gives
                // an empty queue.
                list.add(new PlayQueueItem(item.id, item.name, item.uploaderName, item.thumbnailUrl, "", item.url, PlayQueueItem.TYPE_YOUTUBE));
            }
        }
        return list;
    }
}
