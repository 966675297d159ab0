package com.lorvotia.MusicMate.newplayer.playlist;

import com.lorvotia.MusicMate.newplayer.player.podcast.StreamInfoItemNew;

import java.util.List;

/**
 * A queue of podcast episodes, played from their enclosure urls.
 */
public class PodcastExternalPlayQueue extends PlayQueue {

    public PodcastExternalPlayQueue(int serviceId, String url, String nextPageUrl, List<StreamInfoItemNew> items, int index) {
        super(serviceId, url, nextPageUrl, toItems(items, PlayQueueItem.TYPE_PODCAST), index);
    }
}
