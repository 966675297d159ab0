/*
 * Models a playlist search answer from the video site. Each item carries an id object and a
 * snippet with a title and thumbnails in three sizes. Items implement MultiItemEntity so a
 * multi-type adapter can show them. They and all of their nested parts are Serializable, so an
 * item can be passed whole.
 */
package com.lorvotia.MusicMate.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** Playlists found on the video site: {@code {items:[{id:{playlistId}, snippet:{title, thumbnails:{default, medium, high}}}]}}. */
public class SearchPlayListBean {
    public List<ItemsBean> items;

    public static class ItemsBean implements MultiItemEntity, Serializable {
        public IdBean id;
        public SnippetBean snippet;

        public SnippetBean getSnippet() { return snippet; }

        /**
         * Always 0, so every item uses the same row layout.
         */
        @Override
        public int getItemType() { return 0; }

        /**
         * The id arrives as an object rather than a string; the playlist id sits inside it.
         */
        public static class IdBean implements Serializable {
            public String playlistId;
        }

        public static class SnippetBean implements Serializable {
            public String title;
            public ThumbnailsBean thumbnails;

            public String getTitle() { return title; }
            public ThumbnailsBean getThumbnails() { return thumbnails; }

            public static class ThumbnailsBean implements Serializable {
                /**
                 * The JSON key default is a Java keyword, so Gson's SerializedName maps it onto
                 * defaultX.
                 */
                @SerializedName("default")
                public ImageBean defaultX;
                /**
                 * Medium and high are the larger thumbnails; any of the three can be picked by
                 * size.
                 */
                public ImageBean medium;
                public ImageBean high;

                public ImageBean getDefaultX() { return defaultX; }
                public ImageBean getMedium() { return medium; }
                public ImageBean getHigh() { return high; }
            }

            public static class ImageBean implements Serializable {
                public String url;

                public String getUrl() { return url; }
            }
        }
    }
}
