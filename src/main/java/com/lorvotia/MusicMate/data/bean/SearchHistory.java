package com.lorvotia.MusicMate.data.bean;

/** A searched word (LiteOrm entity); {@code time} orders the history, newest first. */
public class SearchHistory {
    public long id;
    public String name;
    public long time;

    public SearchHistory() {
    }

    public SearchHistory(String name) {
        this.name = name;
        this.time = System.currentTimeMillis();
    }

    public String getName() { return name; }
}
