package com.lorvotia.MusicMate.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory store shared by the screens: objects handed from one screen to the next (e.g. the play
 * queue under "play_queue_youtube"), the ids of downloads under way, and the current search word
 * with its {@link SearchPoint}s.
 */
public class DataHolder {
    private static final DataHolder INSTANCE = new DataHolder();

    private final Map<String, Object> data = new ConcurrentHashMap<>();
    private final Map<String, Boolean> taskDownMap = new ConcurrentHashMap<>();
    private final Map<String, SearchPoint> searchPoints = new ConcurrentHashMap<>();
    private volatile String searchWord = "";

    public static DataHolder getInstance() {
        return INSTANCE;
    }

    public void save(String key, Object value) {
        if (value == null) data.remove(key);
        else data.put(key, value);
    }

    public Object get(String key) {
        return data.get(key);
    }

    public void remove(String key) {
        data.remove(key);
    }

    public void addTaskDownMap(String youtubeId) {
        if (youtubeId != null) taskDownMap.put(youtubeId, true);
    }

    public void removeTaskDownMap(String youtubeId) {
        if (youtubeId != null) taskDownMap.remove(youtubeId);
    }

    /** How many downloads are under way. */
    public int getTaskDownSize() {
        return taskDownMap.size();
    }

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String word) {
        searchWord = word == null ? "" : word;
    }

    /** The record of this word, made on first use. */
    public synchronized SearchPoint getSearchPoint(String word) {
        String key = word == null ? "" : word;
        SearchPoint p = searchPoints.get(key);
        if (p == null) {
            p = new SearchPoint(key);
            searchPoints.put(key, p);
        }
        return p;
    }

    public void removeSearchPointMap(String word) {
        if (word != null) searchPoints.remove(word);
    }
}
