/*
 * Models the home-feed answer as one data object with several sections. Banner and recommend rows
 * use the playlist tile shape {id, name, cover}. The top-track and new-release sections each pair
 * a playlist id string with a list of song tiles that carry a YouTube id for playing. Genres and
 * moods reuse the playlist tile shape through empty subclasses, and new releases reuse the song
 * tile shape, so every tile type has only two real layouts.
 */
package com.lorvotia.MusicMate.data.bean;

import java.util.List;

/**
 * The home feed: {@code {data:{banner, recommand_info, toptrack_plid, toptrack_songs,
 * newrelease_plid, newrelease_songs, genres_info, moods_info}}}.
 */
public class NewHomeBean {
    public int status;
    public DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Banner entries use the playlist tile type, so each carries only an id, a name and a
         * cover.
         */
        public List<RecommandInfoBean> banner;
        public List<RecommandInfoBean> recommand_info;
        /**
         * Names the playlist behind the top-track section; its songs arrive separately in
         * toptrack_songs.
         */
        public String toptrack_plid;
        public List<ToptrackSongsBean> toptrack_songs;
        /**
         * Names the playlist behind the new-release section; its songs arrive in newrelease_songs.
         */
        public String newrelease_plid;
        public List<NewreleaseSongsBean> newrelease_songs;
        public List<GenresInfoBean> genres_info;
        public List<MoodsInfoBean> moods_info;

        public List<RecommandInfoBean> getBanner() { return banner; }
        public List<RecommandInfoBean> getRecommand_info() { return recommand_info; }
        public String getToptrack_plid() { return toptrack_plid; }
        public List<ToptrackSongsBean> getToptrack_songs() { return toptrack_songs; }
        public String getNewrelease_plid() { return newrelease_plid; }
        public List<NewreleaseSongsBean> getNewrelease_songs() { return newrelease_songs; }
        public List<GenresInfoBean> getGenres_info() { return genres_info; }
        public List<MoodsInfoBean> getMoods_info() { return moods_info; }

        /** A playlist tile: {@code {id, name, cover}}. */
        public static class RecommandInfoBean {
            public String id;
            public String name;
            public String cover;

            public String getId() { return id; }
            public String getName() { return name; }
            public String getCover() { return cover; }
        }

        /**
         * Adds no fields: a genre tile has the same id, name and cover as a recommended playlist,
         * and the separate type only keeps the lists apart at compile time.
         */
        public static class GenresInfoBean extends RecommandInfoBean {
        }

        /**
         * Adds no fields; a mood tile is also a playlist tile.
         */
        public static class MoodsInfoBean extends RecommandInfoBean {
        }

        /** A song tile: {@code {id, name, artist_name, youtube_id, cover}}. */
        public static class ToptrackSongsBean {
            public String id;
            public String name;
            public String artist_name;
            public String youtube_id;
            public String cover;

            public String getId() { return id; }
            public String getName() { return name; }
            public String getArtist_name() { return artist_name; }
            /**
             * The YouTube id of the song to play; id is the server's own song id.
             */
            public String getYoutube_id() { return youtube_id; }
            public String getCover() { return cover; }
        }

        /**
         * Adds no fields; a new-release song has the same shape as a top-track song.
         */
        public static class NewreleaseSongsBean extends ToptrackSongsBean {
        }
    }
}
