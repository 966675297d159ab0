package com.lorvotia.MusicMate.newplayer.util;

import android.content.Context;

import org.schabi.newpipe.extractor.stream.VideoStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Orders a video's streams for choosing.
 */
public class ListHelper {

    /**
     * The streams with sound and the video-only ones together, by resolution ("720p" counts as
     * 720), highest first unless ascendingOrder.
     */
    public static List<VideoStream> getSortedStreamVideosList(Context context, List<VideoStream> videoStreams,
                                                              List<VideoStream> videoOnlyStreams, boolean ascendingOrder) {
        List<VideoStream> list = new ArrayList<>();
        if (videoStreams != null) list.addAll(videoStreams);
        if (videoOnlyStreams != null) list.addAll(videoOnlyStreams);
        Collections.sort(list, (a, b) -> ascendingOrder ? height(a) - height(b) : height(b) - height(a));
        return list;
    }

    private static int height(VideoStream stream) {
        String digits = stream.resolution == null ? "" : stream.resolution.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
