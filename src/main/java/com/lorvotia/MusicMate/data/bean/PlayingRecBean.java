/*
 * Models the playlists the server recommends for a song: a status and a list of tiles, each giving
 * a playlist id, name and cover.
 */
package com.lorvotia.MusicMate.data.bean;

import java.util.List;

/** Playlists recommended for a song: {@code {data:[{id, name, cover}]}}. */
public class PlayingRecBean {
    public int status;
    public List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        public String id;
        public String name;
        public String cover;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getCover() { return cover; }
    }
}
