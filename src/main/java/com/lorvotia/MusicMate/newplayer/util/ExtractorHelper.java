package com.lorvotia.MusicMate.newplayer.util;

import org.schabi.newpipe.extractor.stream.StreamInfo;

import io.reactivex.Single;

/**
 * Looks up a video's stream info through the extractor, when subscribed to (callers pick the
 * threads).
 */
public class ExtractorHelper {

    /** The service id and forceLoad are not used: there is one service and no cache. */
    public static Single<StreamInfo> getStreamInfo(final int serviceId, final String url, boolean forceLoad) {
        return Single.fromCallable(() -> StreamInfo.getInfo(url));
    }
}
