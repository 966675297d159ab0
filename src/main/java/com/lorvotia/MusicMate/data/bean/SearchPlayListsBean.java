/*
 * Models the app server's playlist search answer: a list of id, name and cover tiles that a
 * multi-type adapter shows with item type 0.
 */
package com.lorvotia.MusicMate.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** Playlists found by a search: {@code {data:{playlist:[{id, name, cover}]}}}. */
public class SearchPlayListsBean {
    public DataBean data;

    public static class DataBean {
        public List<PlayListBean> playlist;

        public static class PlayListBean implements MultiItemEntity {
            /**
             * id has no getter, so it is read as a field directly.
             */
            public String id;
            public String name;
            public String cover;

            public String getName() { return name; }
            public String getCover() { return cover; }

            /**
             * Always 0, one layout for every playlist row.
             */
            @Override
            public int getItemType() { return 0; }
        }
    }
}
