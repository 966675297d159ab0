/*
 * Gson fills the discovery answer into three parallel lists: top playlists, trending searches and
 * tag rows. Only DataBean implements MultiItemEntity, so only the tag rows can feed a multi-type
 * adapter directly.
 */
package com.lorvotia.MusicMate.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** The search page's discovery: {@code {status, playlist:[{id,name,cover}], trending_search:[{key_word,title,youtube_id}], data:[{tag_name, playlists}]}}. */
public class DiscoveryBean {
    public int status;
    /**
     * A key missing from the JSON leaves these lists null, not empty, so readers must check before
     * looping.
     */
    public List<PlayListBean> playlist;
    public List<TrendingSearchBean> trending_search;
    public List<DataBean> data;

    public int getStatus() { return status; }
    public List<PlayListBean> getPlaylist() { return playlist; }
    public List<TrendingSearchBean> getTrending_search() { return trending_search; }
    public List<DataBean> getData() { return data; }

    public static class PlayListBean {
        public String id;
        public String name;
        public String cover;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getCover() { return cover; }
    }

    public static class TrendingSearchBean {
        public String key_word;
        public String title;
        public String youtube_id;

        /**
         * Only key_word has a getter; title and youtube_id are read as public fields.
         */
        public String getKey_word() { return key_word; }
    }

    /** A tag with its playlists, one row of the discovery list (item type 0). */
    public static class DataBean implements MultiItemEntity {
        public String tag_name;
        public List<PlaylistsBean> playlists;

        @Override
        public int getItemType() { return 0; }

        /**
         * Its keys differ from the top-level PlayListBean (playlist_id, playlist_name,
         * playlist_cover against id, name, cover), so the two classes cannot be swapped. It has no
         * getters, so its fields are read directly.
         */
        public static class PlaylistsBean {
            public String playlist_id;
            public String playlist_name;
            public String playlist_cover;
        }
    }
}
