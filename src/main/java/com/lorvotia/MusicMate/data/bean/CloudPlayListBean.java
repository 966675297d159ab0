/*
 * Gson fills the user's playlist answer, and PlaylistsBean's compareTo lets Collections.sort order
 * the lists by numeric id.
 */
package com.lorvotia.MusicMate.data.bean;

import java.util.List;

/** The signed-in user's playlists: {@code {status, data:{playlists:[{playlist_id, name}]}}}. */
public class CloudPlayListBean {
    public int status;
    public DataBean data;

    public int getStatus() { return status; }
    public DataBean getData() { return data; }

    public static class DataBean {
        public List<PlaylistsBean> playlists;

        public List<PlaylistsBean> getPlaylists() { return playlists; }

        /** Sorted by id, so the oldest list, the favourites, comes first. */
        public static class PlaylistsBean implements Comparable<PlaylistsBean> {
            public String playlist_id;
            public String name;

            public String getPlaylist_id() { return playlist_id; }
            public String getName() { return name; }

            @Override
            public int compareTo(PlaylistsBean o) {
                // Ids are compared as numbers, not text. Example: "7" sorts before "12", where
                // string order would put "12" first.
                return Long.compare(number(playlist_id), number(o.playlist_id));
            }

            private static long number(String s) {
                try {
                    return Long.parseLong(s);
                } catch (Exception e) {
                    // A null or non-numeric id, which makes parseLong throw, becomes
                    // Long.MAX_VALUE. Such lists sort after every numeric id, and any two of them
                    // compare equal.
                    return Long.MAX_VALUE;
                }
            }
        }
    }
}
