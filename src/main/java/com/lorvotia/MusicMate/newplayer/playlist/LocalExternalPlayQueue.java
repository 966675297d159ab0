package com.lorvotia.MusicMate.newplayer.playlist;

import com.lorvotia.MusicMate.newplayer.player.podcast.StreamInfoItemNew;

import java.util.List;

/**
 * A queue of local files, played from their paths.
 */
public class LocalExternalPlayQueue extends PlayQueue {

    public LocalExternalPlayQueue(int serviceId, String url, String nextPageUrl, List<StreamInfoItemNew> items, int index) {
        super(serviceId, url, nextPageUrl, toItems(items, PlayQueueItem.TYPE_LOCAL), index);
    }
}
