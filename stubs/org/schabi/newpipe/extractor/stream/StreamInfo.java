/*
 * Stand-in for the NewPipe extractor's StreamInfo, which no registry serves (the app's patched
 * extractor was never published). Instead of scraping the video site it asks the video-info
 * service whose address the app puts in Utils.YTBHTTP, and reads its JSON answer:
 * {"id","name","uploader",
 *  "audio_streams":[{"url","format","average_bitrate"}],
 *  "video_streams":[{"url","format","resolution","video_only"}]}, format being a MediaFormat name.
 */
package org.schabi.newpipe.extractor.stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.utils.Utils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A video's details and the streams it can be played or downloaded from. */
public class StreamInfo implements Serializable {
    private static final Pattern VIDEO_ID = Pattern.compile("[?&]v=([^&#]+)");

    public String id;
    public String url;
    public String name;
    public String uploaderName;
    private final List<AudioStream> audioStreams = new ArrayList<>();
    private final List<VideoStream> videoStreams = new ArrayList<>();
    private final List<VideoStream> videoOnlyStreams = new ArrayList<>();

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }

    /** Video streams that carry sound. */
    public List<VideoStream> getVideoStreams() {
        return videoStreams;
    }

    public List<VideoStream> getVideoOnlyStreams() {
        return videoOnlyStreams;
    }

    /**
     * Asks the video-info service for the video of {@code url} (a watch-page address whose
     * {@code v} parameter is the id, or a bare id).
     */
    public static StreamInfo getInfo(String url) throws IOException {
        if (Utils.YTBHTTP == null || Utils.YTBHTTP.isEmpty()) {
            throw new IOException("No video-info address set (Utils.YTBHTTP)");
        }
        Matcher m = VIDEO_ID.matcher(url);
        String videoId = m.find() ? m.group(1) : url;
        HttpURLConnection conn = (HttpURLConnection) new URL(Utils.YTBHTTP
                + URLEncoder.encode(videoId, "UTF-8")).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Video info for " + videoId + ": HTTP " + conn.getResponseCode());
            }
            try (Reader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                StreamInfo info = parse(JsonParser.parseReader(in).getAsJsonObject());
                info.url = url;
                return info;
            } catch (RuntimeException e) {
                throw new IOException("Unreadable video info for " + videoId, e);
            }
        } finally {
            conn.disconnect();
        }
    }

    private static StreamInfo parse(JsonObject o) {
        StreamInfo info = new StreamInfo();
        info.id = string(o, "id");
        info.name = string(o, "name");
        info.uploaderName = string(o, "uploader");
        for (JsonElement e : array(o, "audio_streams")) {
            JsonObject s = e.getAsJsonObject();
            info.audioStreams.add(new AudioStream(string(s, "url"), format(s),
                    s.has("average_bitrate") ? s.get("average_bitrate").getAsInt() : -1));
        }
        for (JsonElement e : array(o, "video_streams")) {
            JsonObject s = e.getAsJsonObject();
            boolean videoOnly = s.has("video_only") && s.get("video_only").getAsBoolean();
            VideoStream v = new VideoStream(string(s, "url"), format(s), string(s, "resolution"), videoOnly);
            (videoOnly ? info.videoOnlyStreams : info.videoStreams).add(v);
        }
        return info;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? new JsonArray() : e.getAsJsonArray();
    }

    private static MediaFormat format(JsonObject s) {
        String name = string(s, "format");
        return name == null ? null : MediaFormat.valueOf(name);
    }
}
