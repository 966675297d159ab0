/*
 * Models the single best match the server returns for a search: an artist name together with the
 * id and cover of a playlist to open for that artist.
 */
package com.lorvotia.MusicMate.data.bean;

/** The best match of a search: {@code {data:{best_match:{artist_name, playlist_id, playlist_cover}}}}. */
public class SearchSongBestMatch {
    /**
     * Kept from the response, but only data has a getter.
     */
    public int status;
    public DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        public BestMatchBean best_match;

        public BestMatchBean getBest_match() { return best_match; }

        public static class BestMatchBean {
            public String artist_name;
            public String playlist_id;
            public String playlist_cover;

            public String getArtist_name() { return artist_name; }
            public String getPlaylist_id() { return playlist_id; }
            public String getPlaylist_cover() { return playlist_cover; }
        }
    }
}
