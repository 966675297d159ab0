/*
 * Models the song search answer. Each found song implements MultiItemEntity, so one adapter can
 * mix song rows with ad slots. It is also Serializable, so a song can be passed on whole.
 */
package com.lorvotia.MusicMate.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/** Search results: {@code {data:{song:[{id,name,artist_name,youtube_id,length,length_formated,browser_count,cover,description}]}}}. */
public class TabSongBean {
    public int status;
    public DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        public List<SongBean> song;

        public List<SongBean> getSong() { return song; }

        /** A found song (item type 0), or an ad slot (item type 1). */
        public static class SongBean implements MultiItemEntity, Serializable {
            public int id;
            public String name;
            public String artist_name;
            public String youtube_id;
            /**
             * The length arrives in two string forms side by side.
             */
            public String length;
            public String length_formated;
            /**
             * Read as a long, unlike the string counts in SongList.
             */
            public long browser_count;
            public String cover;
            public String description;
            /**
             * Starts at 0, the song row; setItemType(1) marks an entry that the list inserts as an
             * ad slot, and getItemType hands this value to the adapter.
             */
            private int itemType;

            public int getId() { return id; }
            public String getName() { return name; }
            public String getArtist_name() { return artist_name; }
            public String getYoutube_id() { return youtube_id; }
            public String getLength() { return length; }
            public String getLength_formated() { return length_formated; }
            public long getBrowser_count() { return browser_count; }
            public String getCover() { return cover; }
            public String getDescription() { return description; }
            public void setItemType(int itemType) { this.itemType = itemType; }

            @Override
            public int getItemType() { return itemType; }
        }
    }
}
