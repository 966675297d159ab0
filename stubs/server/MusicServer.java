/*
 * Stand-in for the app's server, which cannot be had, and for the outside sites the app reads
 * (the video site's stream info and media, thumbnails, podcast feeds, lyrics search). A small HTTP
 * server (com.sun.net.httpserver and Gson) that computes every answer from the request and the
 * catalogue it ships (stubs/server/catalogue.json): search and suggestions filter by the word,
 * lists page, and favourites, collections, feedback and analytics points are kept in memory (the
 * last two can be read back). Start it with MusicServer.start(port) (0 = a free port) or from the command
 * line: java server.MusicServer [port] [catalogue.json].
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** The local server replacement; see the comment at the top of this file. */
public class MusicServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int FAVOURITES_ID = 9000;

    private final HttpServer http;
    private final JsonObject catalogue;
    private final JsonObject settings;
    private final List<Map<String, String>> points = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> feedbacks = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> videoFeedbacks = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> pushRegistrations = Collections.synchronizedList(new ArrayList<>());
    private final List<String> collections = Collections.synchronizedList(new ArrayList<>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** User playlists by id; each maps youtube id to the song's fields. */
    private final Map<String, Map<String, JsonObject>> userPlaylists = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, String> userPlaylistNames = Collections.synchronizedMap(new LinkedHashMap<>());
    private volatile boolean downloadMode;
    private volatile int failWith;
    private final AtomicInteger answered = new AtomicInteger();

    private MusicServer(int port, String cataloguePath) throws IOException {
        catalogue = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(cataloguePath)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        settings = catalogue.getAsJsonObject("settings");
        downloadMode = settings.get("download_mode").getAsBoolean();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "music-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the port (0 = a free one) with the shipped catalogue. */
    public static MusicServer start(int port) throws IOException {
        return new MusicServer(port, System.getProperty("musicmate.catalogue", "stubs/server/catalogue.json"));
    }

    public static void main(String[] args) throws IOException {
        MusicServer server = new MusicServer(args.length > 0 ? Integer.parseInt(args[0]) : 8321,
                args.length > 1 ? args[1] : "stubs/server/catalogue.json");
        System.out.println("MusicMate server at " + server.baseUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    // Read-back and settings for the tests and the start.

    public List<Map<String, String>> points() {
        synchronized (points) {
            return new ArrayList<>(points);
        }
    }

    public List<Map<String, String>> feedbacks() {
        synchronized (feedbacks) {
            return new ArrayList<>(feedbacks);
        }
    }

    /** The requests received so far, each as its path and query (e.g. "/home/module?page=2"). */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** How many requests have been answered. */
    public int answered() {
        return answered.get();
    }

    /** The remote download switch the server reports (catalogue setting download_mode). */
    public void setDownloadMode(boolean on) {
        downloadMode = on;
    }

    /** Makes every answer an HTTP error with this code; 0 answers normally again. */
    public void failWith(int httpStatus) {
        failWith = httpStatus;
    }

    // Dispatch.

    private void handle(HttpExchange ex) throws IOException {
        try {
            requests.add(ex.getRequestURI().toString());
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> p = params(ex);
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            if (failWith != 0) {
                send(ex, failWith, "application/json", bytes(obj("status", failWith, "msg", "server error")));
                return;
            }
            // Every media address, whatever its suffix (.mp3, .m4a or .mp4), is answered with a
            // short generated WAV tone; only the Content-Type follows the suffix, so the bytes are
            // never real MP3, AAC or video data as the outside sites serve.
            if (path.startsWith("media/")) {
                send(ex, 200, mediaType(path), wav(path.substring(6)));
            } else if (path.startsWith("thumb/")) {
                send(ex, 200, "image/png", png(path.substring(6)));
            } else if (path.equals("podcast/feed")) {
                String feed = podcastFeed(p.get("id"), base);
                send(ex, 200, "application/rss+xml", feed.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("video/page")) {
                send(ex, 200, "text/html", videoPage(p.get("id"), base).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("lyrics/page")) {
                JsonObject s = song(p.get("id"));
                String text = s == null ? "" : str(s, "song_name") + "\n\n" + str(s, "lyric");
                send(ex, 200, "text/html", ("<html><body><pre>" + text + "</pre></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("point")) {
                points.add(p);
                send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else {
                JsonElement answer = answer(path, p, base);
                if (answer == null) {
                    send(ex, 404, "application/json", bytes(obj("status", 404, "msg", "no such call: " + path)));
                } else {
                    send(ex, 200, "application/json", bytes(answer));
                }
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json", bytes(obj("status", 500, "msg", String.valueOf(e))));
        }
    }

    private JsonElement answer(String path, Map<String, String> p, String base) {
        switch (path) {
            // DataSource
            case "song/news": return news(base);
            case "category/list": return ok(categories());
            case "playlist/detail": return playlistDetail(p.get("id"), 0, base);
            case "playlist/today": return playlistDetail(p.get("id"), Calendar.getInstance().get(Calendar.DAY_OF_YEAR), base);
            case "playlist/show": return playlistDetail(p.get("id"), 0, base);
            case "discovery": return discovery(base);
            case "search/songs": return ok(obj("song", searchSongs(p.get("word"), intOf(p.get("page"), 1), base)));
            case "search/best": return ok(obj("best_match", bestMatch(p.get("word"), base)));
            case "search/think": return obj("gossip", obj("results", suggestions(p.get("s"))));
            case "song/recommend": return ok(recommends(p.get("youtube_id"), base));
            case "user/fav_status": return ok(arr(obj("fav_flag", isFavourite(p.get("song_id"), p.get("youtube_id")) ? 1 : 0)));
            case "user/playlists": return ok(obj("playlists", userPlaylistList(p.get("user_id"))));
            case "user/fav_song": return favSong(p, base);
            case "user/collect/add": return collect(p.get("playlist_id"), true);
            case "user/collect/del": return collect(p.get("playlist_id"), false);
            case "user/playlist/del_songs": return deleteSongs(p.get("playlist_id"), p.get("ids"));
            case "feedback": return store(feedbacks, p, "email", "content");
            case "notice/list": return ok(obj("system", notices(longOf(p.get("last_time")))));
            case "config/adtime": return ok(obj("inter_screen_ad_secs", settings.get("inter_screen_ad_secs"),
                    "vdieo_info_url", base + "video/info?v="));
            // RequestSources
            case "config/switch": return ok(obj("tab1", obj("data", arr(obj("resolution",
                    str(settings, downloadMode ? "download_resolution_on" : "download_resolution_off"))))));
            case "push/save": return store(pushRegistrations, p, "type", "reg_id");
            case "video/feedback": return store(videoFeedbacks, p, "video_id", "type");
            case "share": {
                JsonObject a = ok(obj("link", base + "app?from=" + p.getOrDefault("type", "app"),
                        "text", str(settings, "share_text") + " " + base + "app"));
                a.addProperty("status", "200");
                return a;
            }
            case "lyric": {
                JsonObject s = song(p.get("youtube_id"));
                return ok(obj("lyric", s == null ? "" : str(s, "lyric")));
            }
            case "genius/search": return genius(p.get("q"), base);
            // AppNetApi
            case "home/page": return homePage(intOf(p.get("page"), 1), intOf(p.get("size"), 20), base);
            case "home/module": return ok(obj(p.get("module_key"), page(moduleItems(p.get("module_key"), p.get("value"), base),
                    intOf(p.get("page"), 1), intOf(p.get("size"), 20))));
            case "home/songs": return playlistDetail(p.get("id"), 0, base);
            // Home feed, podcasts and the video site
            case "home/new": return homeNew(base);
            case "genres/list": return ok(genresMoods(base));
            case "genres/playlists": return ok(obj("recommand_info", tagPlaylists(p.get("tag"), base)));
            case "podcast/list": return ok(podcastList(p.get("category"), base));
            case "video/info": return videoInfo(p.get("v"), base);
            case "video/list": return ok(videoList(p.get("category"), base));
            default: return null;
        }
    }

    // The app's server.

    private JsonObject news(String base) {
        JsonArray cats = categories();
        JsonObject left = cats.get(0).getAsJsonObject();
        JsonObject right = new JsonObject();
        for (int i = 1; i < cats.size() && i <= 3; i++) {
            right.add(String.valueOf(i), cats.get(i));
        }
        JsonObject pl = playlist(left.get("id").getAsString());
        return ok(obj("left_type", left, "cover", thumb(base, "pl" + left.get("id").getAsString()),
                "songs_info", songsOf(pl, 0, base), "right_index", right));
    }

    private JsonArray categories() {
        JsonArray out = new JsonArray();
        for (JsonElement id : catalogue.getAsJsonArray("categories")) {
            out.add(obj("id", id.getAsInt(), "name", str(playlist(id.getAsString()), "name")));
        }
        return out;
    }

    /** A catalogue or user playlist with its songs; rotate shifts the order (the day's list). */
    private JsonObject playlistDetail(String id, int rotate, String base) {
        JsonObject pl = playlist(id) != null ? playlist(id) : tagPlaylist(id);
        if (pl != null) {
            return ok(obj("playlist_id", pl.get("id"), "playlist_name", str(pl, "name"), "playlist_cover",
                    thumb(base, "pl" + id), "playlist_desc", str(pl, "desc"), "fav_flag", collections.contains(id) ? 1 : 0,
                    "songs_info", songsOf(pl, rotate, base)));
        }
        Map<String, JsonObject> user = userPlaylists.get(id);
        if (user == null) {
            return obj("status", 404, "msg", "no playlist " + id);
        }
        JsonArray songs = new JsonArray();
        synchronized (user) {
            user.values().forEach(songs::add);
        }
        return ok(obj("playlist_id", id, "playlist_name", userPlaylistNames.get(id), "playlist_cover",
                songs.size() > 0 ? songs.get(0).getAsJsonObject().get("cover").getAsString() : thumb(base, "pl" + id),
                "playlist_desc", "", "fav_flag", 1, "songs_info", songs));
    }

    private JsonObject discovery(String base) {
        JsonObject a = obj("status", 200, "msg", "ok", "playlist", playlistCards(catalogue.getAsJsonArray("playlists"), base));
        JsonArray words = new JsonArray();
        for (JsonElement w : catalogue.getAsJsonArray("hot_words")) {
            words.add(obj("key_word", w.getAsString()));
        }
        a.add("trending_search", words);
        return a;
    }

    private JsonArray searchSongs(String word, int page, String base) {
        JsonArray found = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("songs")) {
            JsonObject s = e.getAsJsonObject();
            if (matches(word, str(s, "song_name"), str(s, "artist_name"), str(s, "album_name"))) {
                int secs = s.get("duration").getAsInt();
                found.add(obj("id", s.get("id"), "name", str(s, "song_name"), "artist_name", str(s, "artist_name"),
                        "youtube_id", str(s, "youtube_id"), "length", secs, "length_formated", minSec(secs),
                        "browser_count", s.get("views"), "cover", thumb(base, str(s, "youtube_id")),
                        "description", str(s, "artist_name") + " - " + str(s, "song_name")));
            }
        }
        return page(found, page, settings.get("search_page_size").getAsInt());
    }

    /** The artist of the first song that matches, and the playlist holding most of their songs. */
    private JsonObject bestMatch(String word, String base) {
        for (JsonElement e : catalogue.getAsJsonArray("songs")) {
            JsonObject s = e.getAsJsonObject();
            if (matches(word, str(s, "song_name"), str(s, "artist_name"))) {
                String artist = str(s, "artist_name");
                JsonObject best = null;
                int bestCount = 0;
                for (JsonElement pe : catalogue.getAsJsonArray("playlists")) {
                    int count = 0;
                    for (JsonElement id : pe.getAsJsonObject().getAsJsonArray("songs")) {
                        count += artist.equals(str(song(id.getAsString()), "artist_name")) ? 1 : 0;
                    }
                    if (count > bestCount) {
                        bestCount = count;
                        best = pe.getAsJsonObject();
                    }
                }
                return best == null ? null : obj("artist_name", artist, "playlist_id", best.get("id"),
                        "playlist_cover", thumb(base, "pl" + best.get("id").getAsString()));
            }
        }
        return null;
    }

    private JsonArray suggestions(String s) {
        List<String> keys = new ArrayList<>();
        for (JsonElement w : catalogue.getAsJsonArray("hot_words")) {
            keys.add(w.getAsString());
        }
        for (JsonElement e : catalogue.getAsJsonArray("songs")) {
            keys.add(str(e.getAsJsonObject(), "song_name"));
            keys.add(str(e.getAsJsonObject(), "artist_name"));
        }
        JsonArray out = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (String k : keys) {
            if (!isEmpty(s) && matches(s, k) && !seen.contains(k) && seen.size() < 10) {
                seen.add(k);
                out.add(obj("key", k));
            }
        }
        return out;
    }

    /** Playlists that hold the song; the first three playlists when none does. */
    private JsonArray recommends(String youtubeId, String base) {
        JsonObject s = song(youtubeId);
        JsonArray hits = new JsonArray();
        for (JsonElement pe : catalogue.getAsJsonArray("playlists")) {
            if (s != null && pe.getAsJsonObject().getAsJsonArray("songs").contains(s.get("id"))) {
                hits.add(pe);
            }
        }
        if (hits.size() == 0) {
            for (int i = 0; i < 3; i++) {
                hits.add(catalogue.getAsJsonArray("playlists").get(i));
            }
        }
        return playlistCards(hits, base);
    }

    private boolean isFavourite(String songId, String youtubeId) {
        synchronized (userPlaylists) {
            for (Map<String, JsonObject> songs : userPlaylists.values()) {
                synchronized (songs) {
                    for (JsonObject s : songs.values()) {
                        if (str(s, "youtube_id").equals(youtubeId) || str(s, "id").equals(songId)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /** A user's playlists; the favourites list is made on first ask and has the lowest id. */
    private JsonArray userPlaylistList(String userId) {
        String favId = String.valueOf(FAVOURITES_ID + Math.abs(String.valueOf(userId).hashCode() % 1000));
        userPlaylists.computeIfAbsent(favId, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
        userPlaylistNames.putIfAbsent(favId, "Favorites");
        JsonArray out = new JsonArray();
        out.add(obj("playlist_id", favId, "name", userPlaylistNames.get(favId), "songs_num", userPlaylists.get(favId).size()));
        return out;
    }

    private JsonObject favSong(Map<String, String> p, String base) {
        Map<String, JsonObject> songs = userPlaylists.get(p.get("playlist_id"));
        String ytId = p.get("youtube_id");
        if (songs == null || isEmpty(ytId)) {
            return obj("status", 404, "msg", "no playlist or song");
        }
        if ("1".equals(p.get("op"))) {
            int secs = intOf(p.get("duration"), 0);
            songs.put(ytId, obj("id", intOf(p.get("song_id"), 0), "song_name", p.get("song_name"), "album_name", "",
                    "artist_name", "", "youtube_id", ytId, "cover", thumb(base, ytId), "duration", minSec(secs),
                    "views", p.get("views"), "play_cnts", "0"));
        } else {
            songs.remove(ytId);
        }
        return obj("status", 200, "msg", "ok");
    }

    private JsonObject collect(String playlistId, boolean add) {
        if (playlist(playlistId) == null) {
            return obj("status", 404, "msg", "no playlist " + playlistId);
        }
        collections.remove(playlistId);
        if (add) {
            collections.add(playlistId);
        }
        return obj("status", 200, "msg", "ok");
    }

    private JsonObject deleteSongs(String playlistId, String ids) {
        Map<String, JsonObject> songs = userPlaylists.get(playlistId);
        if (songs == null || ids == null) {
            return obj("status", 404, "msg", "no playlist " + playlistId);
        }
        for (String id : ids.split(",")) {
            synchronized (songs) {
                songs.values().removeIf(s -> str(s, "youtube_id").equals(id.trim()) || str(s, "id").equals(id.trim()));
            }
        }
        return obj("status", 200, "msg", "ok");
    }

    /** Stores the request's fields; the named fields must be present. */
    private JsonObject store(List<Map<String, String>> into, Map<String, String> p, String... required) {
        for (String key : required) {
            if (isEmpty(p.get(key))) {
                return obj("status", 400, "msg", "missing " + key);
            }
        }
        into.add(p);
        return obj("status", 200, "msg", "ok");
    }

    /** Notices that took effect after the time, newest first. */
    private JsonArray notices(long after) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("notices")) {
            if (e.getAsJsonObject().get("effective_time").getAsLong() > after) {
                JsonObject n = e.getAsJsonObject().deepCopy();
                n.addProperty("unread", 1);
                list.add(n);
            }
        }
        list.sort((a, b) -> Long.compare(b.get("effective_time").getAsLong(), a.get("effective_time").getAsLong()));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** Lyrics search in the form of the outside lyrics site: songs whose title holds the words. */
    private JsonObject genius(String q, String base) {
        // Unlike the Genius API search, no access token is asked for, and each hit's result
        // carries only a title and a url, the url pointing at this server's lyrics/page instead of
        // a lyrics site page.
        JsonArray hits = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("songs")) {
            JsonObject s = e.getAsJsonObject();
            if (s.has("lyric") && !isEmpty(q) && matches(q, str(s, "song_name"))) {
                hits.add(obj("result", obj("title", str(s, "song_name"),
                        "url", base + "lyrics/page?id=" + str(s, "youtube_id"))));
            }
        }
        return obj("meta", obj("status", 200), "response", obj("hits", hits));
    }

    // AppNetApi: the paged home sections and their "see all" modules.

    private JsonObject homePage(int page, int size, String base) {
        JsonArray sections = new JsonArray();
        String top = str(settings, "toptrack_playlist");
        sections.add(obj("name", "Top Track", "secname", "toptrack_songs", "display_type", "1", "data_type", "1",
                "open_mode", "1", "open_mode_value", top, "seeall", "1", "seeall_value", top, "order", 1,
                "module_key", "songs", "playlist_key", "songs", "data", moduleItems("songs", top, base)));
        sections.add(obj("name", "Playlists", "secname", "playlists", "display_type", "2", "data_type", "2",
                "open_mode", "2", "open_mode_value", "", "seeall", "1", "seeall_value", "", "order", 2,
                "module_key", "playlists", "playlist_key", "playlists", "data", moduleItems("playlists", "", base)));
        sections.add(obj("name", "Genres", "secname", "genres", "display_type", "3", "data_type", "3",
                "open_mode", "3", "open_mode_value", "", "seeall", "1", "seeall_value", "", "order", 3,
                "module_key", "genres", "playlist_key", "genres", "data", moduleItems("genres", "", base)));
        sections.add(obj("name", "Moods", "secname", "moods", "display_type", "3", "data_type", "3",
                "open_mode", "3", "open_mode_value", "", "seeall", "1", "seeall_value", "", "order", 4,
                "module_key", "moods", "playlist_key", "moods", "data", moduleItems("moods", "", base)));
        JsonObject a = ok(page(sections, page, size));
        a.addProperty("pagecnt", (sections.size() + size - 1) / size);
        a.addProperty("region", "GB");
        return a;
    }

    /**
     * The items of a module: "songs" of a playlist, all "playlists", the "genres" or "moods", or
     * the playlists of one genre or mood ("genre"/"mood" with its id as value).
     */
    private JsonArray moduleItems(String moduleKey, String value, String base) {
        JsonArray out = new JsonArray();
        if ("songs".equals(moduleKey)) {
            JsonObject pl = playlist(value);
            for (JsonElement e : pl == null ? new JsonArray() : songsOf(pl, 0, base)) {
                JsonObject s = e.getAsJsonObject();
                out.add(obj("id", s.get("id"), "name", s.get("song_name"), "cover", s.get("cover"), "img", s.get("cover"),
                        "youtube_id", s.get("youtube_id"), "artist_name", s.get("artist_name"), "play_cnts", s.get("views"),
                        "desc", s.get("album_name"), "api_value", value, "module_key", "songs", "playlist_key", "songs"));
            }
        } else if ("genres".equals(moduleKey) || "moods".equals(moduleKey)) {
            String child = moduleKey.substring(0, moduleKey.length() - 1);
            for (JsonElement e : catalogue.getAsJsonArray(moduleKey)) {
                JsonObject g = e.getAsJsonObject();
                out.add(obj("id", g.get("id"), "name", g.get("name"), "cover", thumb(base, child + g.get("id")),
                        "img", thumb(base, child + g.get("id")), "desc", g.get("name"), "tag", child,
                        "tag_id", g.get("id"), "api_value", g.get("id").getAsString(), "module_key", child, "playlist_key", child));
            }
        } else {
            for (JsonElement e : catalogue.getAsJsonArray("playlists")) {
                JsonObject pl = e.getAsJsonObject();
                if ("playlists".equals(moduleKey) || pl.has(moduleKey) && pl.get(moduleKey).getAsString().equals(value)) {
                    out.add(obj("id", pl.get("id"), "playlist_id", pl.get("id"), "name", pl.get("name"),
                            "cover", thumb(base, "pl" + pl.get("id")), "img", thumb(base, "pl" + pl.get("id")),
                            "desc", pl.get("desc"), "play_cnts", String.valueOf(pl.getAsJsonArray("songs").size() * 1000),
                            "type", "2", "status", "1", "api_value", pl.get("id").getAsString(),
                            "module_key", "songs", "playlist_key", "songs"));
                }
            }
        }
        return out;
    }

    // Genres and moods: each is also a playlist holding the songs of the playlists it tags.

    /** The genres, then the moods, as {name, img}. */
    private JsonArray genresMoods(String base) {
        JsonArray out = new JsonArray();
        for (String kind : new String[]{"genre", "mood"}) {
            for (JsonElement e : catalogue.getAsJsonArray(kind + "s")) {
                JsonObject g = e.getAsJsonObject();
                out.add(obj("id", g.get("id"), "name", g.get("name"), "img", thumb(base, kind + g.get("id"))));
            }
        }
        return out;
    }

    /** The genre or mood with this id or name (ignoring case), or null. */
    private JsonObject tag(String idOrName) {
        for (String kind : new String[]{"genres", "moods"}) {
            for (JsonElement e : catalogue.getAsJsonArray(kind)) {
                JsonObject g = e.getAsJsonObject();
                if (str(g, "id").equals(idOrName) || str(g, "name").equalsIgnoreCase(String.valueOf(idOrName))) {
                    return g;
                }
            }
        }
        return null;
    }

    /** The catalogue playlists that the genre or mood (id or name) tags. */
    private JsonArray taggedPlaylists(String idOrName) {
        JsonObject g = tag(idOrName);
        JsonArray out = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("playlists")) {
            JsonObject pl = e.getAsJsonObject();
            if (g != null && (str(pl, "genre").equals(str(g, "id")) || str(pl, "mood").equals(str(g, "id")))) {
                out.add(pl);
            }
        }
        return out;
    }

    private JsonArray tagPlaylists(String tag, String base) {
        return playlistCards(taggedPlaylists(tag), base);
    }

    /** A genre or mood as a playlist of the distinct songs of the playlists it tags; null if none. */
    private JsonObject tagPlaylist(String id) {
        JsonObject g = tag(id);
        if (g == null || !str(g, "id").equals(id)) {
            return null;
        }
        JsonArray songs = new JsonArray();
        for (JsonElement pl : taggedPlaylists(id)) {
            for (JsonElement s : pl.getAsJsonObject().getAsJsonArray("songs")) {
                if (!songs.contains(s)) {
                    songs.add(s);
                }
            }
        }
        return obj("id", g.get("id"), "name", g.get("name"), "desc", str(g, "name") + " playlists", "songs", songs);
    }

    // The home feed.

    private JsonObject homeNew(String base) {
        JsonArray genres = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("genres")) {
            JsonObject g = e.getAsJsonObject();
            genres.add(obj("id", g.get("id"), "name", g.get("name"), "cover", thumb(base, "genre" + g.get("id"))));
        }
        JsonArray moods = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("moods")) {
            JsonObject m = e.getAsJsonObject();
            moods.add(obj("id", m.get("id"), "name", m.get("name"), "cover", thumb(base, "mood" + m.get("id"))));
        }
        JsonArray playlists = playlistCards(catalogue.getAsJsonArray("playlists"), base);
        return ok(obj("banner", page(playlists, 1, 3), "recommand_info", playlists,
                "toptrack_plid", settings.get("toptrack_playlist"), "toptrack_songs", feedSongs(str(settings, "toptrack_playlist"), base),
                "newrelease_plid", settings.get("newrelease_playlist"), "newrelease_songs", feedSongs(str(settings, "newrelease_playlist"), base),
                "genres_info", genres, "moods_info", moods));
    }

    private JsonArray feedSongs(String playlistId, String base) {
        JsonArray out = new JsonArray();
        for (JsonElement e : songsOf(playlist(playlistId), 0, base)) {
            JsonObject s = e.getAsJsonObject();
            out.add(obj("id", s.get("id"), "name", s.get("song_name"), "artist_name", s.get("artist_name"),
                    "youtube_id", s.get("youtube_id"), "cover", s.get("cover"), "duration", s.get("duration")));
        }
        return out;
    }

    // Podcasts.

    private JsonArray podcastList(String category, String base) {
        JsonArray out = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("podcasts")) {
            JsonObject pc = e.getAsJsonObject();
            if (isEmpty(category) || pc.get("category").getAsString().equals(category)) {
                out.add(obj("id", pc.get("id"), "title", pc.get("title"), "author", pc.get("author"),
                        "description", pc.get("description"), "image", thumb(base, str(pc, "id")),
                        "feed_url", base + "podcast/feed?id=" + str(pc, "id")));
            }
        }
        return out;
    }

    /** RSS 2.0 with iTunes tags; id "bad" (or an unknown id) gives a malformed feed. */
    private String podcastFeed(String id, String base) {
        JsonObject pc = null;
        for (JsonElement e : catalogue.getAsJsonArray("podcasts")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                pc = e.getAsJsonObject();
            }
        }
        if (pc == null) {
            return "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>broken feed";
        }
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<rss version=\"2.0\" xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\">\n<channel>\n");
        x.append("<title>").append(xml(str(pc, "title"))).append("</title>\n<link>").append(base)
                .append("podcast/feed?id=").append(id).append("</link>\n<description>").append(xml(str(pc, "description")))
                .append("</description>\n<language>en</language>\n<itunes:author>").append(xml(str(pc, "author")))
                .append("</itunes:author>\n<image><url>").append(thumb(base, id)).append("</url><title>")
                .append(xml(str(pc, "title"))).append("</title><link>").append(base).append("</link></image>\n")
                .append("<itunes:image href=\"").append(thumb(base, id)).append("\"/>\n");
        JsonArray eps = pc.getAsJsonArray("episodes");
        for (int i = 0; i < eps.size(); i++) {
            JsonObject ep = eps.get(i).getAsJsonObject();
            String media = id + "e" + (i + 1);
            x.append("<item>\n<title>").append(xml(str(ep, "title"))).append("</title>\n<guid>").append(base)
                    .append("podcast/").append(media).append("</guid>\n<description>").append(xml(str(ep, "description")))
                    .append("</description>\n<pubDate>").append(str(ep, "date")).append("</pubDate>\n<enclosure url=\"")
                    .append(base).append("media/").append(media).append(".mp3\" type=\"audio/mpeg\" length=\"")
                    .append(wav(media + ".mp3").length).append("\"/>\n<itunes:author>").append(xml(str(pc, "author")))
                    .append("</itunes:author>\n<itunes:duration>").append(minSec(ep.get("duration").getAsInt()))
                    .append("</itunes:duration>\n</item>\n");
        }
        return x.append("</channel>\n</rss>\n").toString();
    }

    // The video site.

    /** Stream info for a video id: two audio streams and two muxed video streams on this server. */
    private JsonObject videoInfo(String id, String base) {
        if (isEmpty(id)) {
            return obj("status", 404, "msg", "no video id");
        }
        JsonObject s = song(id);
        return obj("id", id, "name", s == null ? "Video " + id : str(s, "song_name"),
                "uploader", s == null ? "MusicMate" : str(s, "artist_name"),
                "audio_streams", arr(obj("url", base + "media/" + id + ".m4a", "format", "M4A", "average_bitrate", 128),
                        obj("url", base + "media/" + id + ".mp3", "format", "MP3", "average_bitrate", 128)),
                "video_streams", arr(obj("url", base + "media/" + id + "_360.mp4", "format", "MPEG_4", "resolution", "360p", "video_only", false),
                        obj("url", base + "media/" + id + "_720.mp4", "format", "MPEG_4", "resolution", "720p", "video_only", false)));
    }

    /**
     * The videos of a category (a playlist id; the songs of every playlist when no playlist has
     * it), each linking to its page (video/page).
     */
    private JsonArray videoList(String category, String base) {
        JsonObject pl = playlist(category);
        JsonArray out = new JsonArray();
        for (JsonElement e : pl != null ? pl.getAsJsonArray("songs") : catalogue.getAsJsonArray("songs")) {
            JsonObject s = song(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString());
            out.add(obj("video_id", s.get("id"), "name", str(s, "song_name"), "cover", thumb(base, str(s, "youtube_id")),
                    "type", 2, "category", intOf(category, 0), "video_link", base + "video/page?id=" + str(s, "youtube_id")));
        }
        return out;
    }

    /** A page of a video with its stream links in "videoUrl" entries, as the page scraper reads it. */
    private String videoPage(String id, String base) {
        String v = isEmpty(id) ? "v0" : id;
        return "<html><head><title>" + xml(v) + "</title></head><body><script>var flashvars = {\"mediaDefinitions\":["
                + "{\"quality\":\"240\",\"videoUrl\":\"" + base.replace("/", "\\/") + "media\\/phncdn\\/" + v + "_240.mp4\"},"
                + "{\"quality\":\"480\",\"videoUrl\":\"" + base.replace("/", "\\/") + "media\\/phncdn\\/" + v + "_480.mp4\"}"
                + "]};</script><video controls width=\"100%\" src=\"" + base + "media/phncdn/" + v + "_480.mp4\"></video></body></html>";
    }

    private static String mediaType(String path) {
        return path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".m4a") ? "audio/mp4" : "audio/mpeg";
    }

    /** A short WAV tone whose pitch and length follow the name, so each medium has its own bytes. */
    static byte[] wav(String name) {
        int rate = 8000;
        int samples = rate / 2 + Math.abs(name.hashCode() % rate);
        double hz = 220 + Math.abs(name.hashCode() % 440);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('R'); out.write('I'); out.write('F'); out.write('F');
        le(out, 36 + samples, 4);
        for (char c : "WAVEfmt ".toCharArray()) {
            out.write(c);
        }
        le(out, 16, 4); le(out, 1, 2); le(out, 1, 2); le(out, rate, 4); le(out, rate, 4); le(out, 1, 2); le(out, 8, 2);
        for (char c : "data".toCharArray()) {
            out.write(c);
        }
        le(out, samples, 4);
        for (int i = 0; i < samples; i++) {
            out.write((int) (128 + 60 * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return out.toByteArray();
    }

    /** A 32x32 PNG of one colour taken from the name (.png and any other suffix are dropped). */
    static byte[] png(String name) {
        int rgb = (name.replaceFirst("\\.[a-z]+$", "").hashCode() & 0x7f7f7f) + 0x404040;
        int size = 32;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16); raw[i++] = (byte) (rgb >> 8); raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        int len = deflater.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x89); out.write('P'); out.write('N'); out.write('G'); out.write(13); out.write(10); out.write(26); out.write(10);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        byte[] idat = new byte[len];
        System.arraycopy(buf, 0, idat, 0, len);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        be(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        be(out, (int) crc.getValue());
    }

    private static void be(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24); out.write(v >>> 16); out.write(v >>> 8); out.write(v);
    }

    private static void le(ByteArrayOutputStream out, int v, int n) {
        for (int i = 0; i < n; i++) {
            out.write(v >>> (8 * i));
        }
    }

    // Catalogue helpers.

    private JsonObject playlist(String id) {
        for (JsonElement e : catalogue.getAsJsonArray("playlists")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A song by its id or its youtube id. */
    private JsonObject song(String id) {
        for (JsonElement e : catalogue.getAsJsonArray("songs")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("id").getAsString().equals(id) || str(s, "youtube_id").equals(id)) {
                return s;
            }
        }
        return null;
    }

    /** The songs of a playlist in the app's Song form, the order rotated by the given steps. */
    private JsonArray songsOf(JsonObject pl, int rotate, String base) {
        JsonArray ids = pl.getAsJsonArray("songs");
        JsonArray out = new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject s = song(ids.get((i + rotate) % ids.size()).getAsString());
            out.add(obj("id", s.get("id"), "song_name", str(s, "song_name"), "album_name", str(s, "album_name"),
                    "artist_name", str(s, "artist_name"), "youtube_id", str(s, "youtube_id"),
                    "cover", thumb(base, str(s, "youtube_id")), "duration", minSec(s.get("duration").getAsInt()),
                    "views", s.get("views").getAsString(), "play_cnts", String.valueOf(s.get("views").getAsLong() / 100)));
        }
        return out;
    }

    private JsonArray playlistCards(JsonArray playlists, String base) {
        JsonArray out = new JsonArray();
        for (JsonElement e : playlists) {
            JsonObject pl = e.getAsJsonObject();
            out.add(obj("id", pl.get("id"), "name", pl.get("name"), "cover", thumb(base, "pl" + pl.get("id")),
                    "desc", pl.get("desc")));
        }
        return out;
    }

    private static String thumb(String base, String id) {
        return base + "thumb/" + id + ".png";
    }

    private static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * size; i < all.size() && out.size() < size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** True when every word of the query occurs in one of the texts (ignoring case). */
    private static boolean matches(String query, String... texts) {
        if (isEmpty(query)) {
            return false;
        }
        String all = String.join(" ", texts).toLowerCase(Locale.ROOT);
        for (String w : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!all.contains(w)) {
                return false;
            }
        }
        return true;
    }

    // JSON and HTTP helpers.

    private static JsonObject ok(JsonElement data) {
        return obj("status", 200, "msg", "ok", "data", data);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int intOf(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static long longOf(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String minSec(int secs) {
        return String.format(Locale.ROOT, "%d:%02d", secs / 60, secs % 60);
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] bytes(JsonElement json) {
        return GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
    }

    /** Query parameters and, for a form post, the body's fields. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            try (InputStream in = ex.getRequestBody()) {
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            decode(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decode(String raw, Map<String, String> into) throws IOException {
        if (isEmpty(raw)) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") || type.startsWith("audio")
                || type.startsWith("video") ? "" : "; charset=utf-8"));
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
        answered.incrementAndGet();
    }
}
