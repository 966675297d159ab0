/*
 * Builds one Retrofit client on demand, caches it, and turns each server endpoint into a static
 * method that enqueues the request with the caller's ICallback. Every wrapper goes through api(),
 * which asks create for a new Api proxy on the cached client each time, so a setBaseUrl takes
 * effect from the next wrapper call. Answers reach the callbacks on the main thread through the
 * client's callback executor. The class also holds the shared play queue, the recent and favourite
 * lists and the background-play switch as static fields; the two lists are loaded through DBUtils
 * when the class is first initialised.
 */
package com.lorvotia.MusicMate.data;

import android.os.Handler;
import android.os.Looper;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.bean.AdTimeDateBean;
import com.lorvotia.MusicMate.data.bean.CategoryBean;
import com.lorvotia.MusicMate.data.bean.CloudPlayListBean;
import com.lorvotia.MusicMate.data.bean.CommonBeans;
import com.lorvotia.MusicMate.data.bean.DiscoveryBean;
import com.lorvotia.MusicMate.data.bean.FavStatusBean;
import com.lorvotia.MusicMate.data.bean.HomeNewBean;
import com.lorvotia.MusicMate.data.bean.MessageBean;
import com.lorvotia.MusicMate.data.bean.NewHomeBean;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.PlayingRecBean;
import com.lorvotia.MusicMate.data.bean.PodcastListBean;
import com.lorvotia.MusicMate.data.bean.RecommendListData;
import com.lorvotia.MusicMate.data.bean.SearchSongBestMatch;
import com.lorvotia.MusicMate.data.bean.SimpleBean;
import com.lorvotia.MusicMate.data.bean.TabGenresBean;
import com.lorvotia.MusicMate.data.bean.TabSongBean;
import com.lorvotia.MusicMate.data.bean.ThinkBeans;
import com.lorvotia.MusicMate.data.event.ICallback;
import com.lorvotia.MusicMate.util.DBUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app's server calls (Retrofit) and the playlists the screens share. Every call goes to one
 * base URL, the resource string base_url, which setBaseUrl may replace. RequestSources and
 * AppNetApi use the same base through create.
 */
public class DataSource {

    /** The queue the players play. */
    public static PlayList playList = new PlayList();
    /**
     * Runs during static initialisation and uses App.getInstance(), so the App instance must exist
     * before any code first touches DataSource; the fields are public and not final, so later code
     * may replace them.
     */
    public static PlayList recentPlayList = DBUtils.generatePlayRecently(App.getInstance());
    public static PlayList favoritePlayList = DBUtils.generateFavoritePlayList(App.getInstance());
    /** The settings switch for playing on in the background. */
    public static boolean playBackground;

    /**
     * Null means the base_url string resource is used; only setBaseUrl writes it.
     */
    private static String baseUrl;
    /**
     * The client built by create and kept until setBaseUrl clears it; create and setBaseUrl are
     * both static synchronized, so they take the same class lock while reading and writing it.
     */
    private static Retrofit retrofit;

    interface Api {
        @GET("song/news")
        Call<HomeNewBean> getNewsDatas();

        @GET("category/list")
        Call<CategoryBean> getCategory();

        @GET("playlist/detail")
        Call<RecommendListData> getPlayList(@Query("id") String id);

        @GET("playlist/today")
        Call<RecommendListData> getPlayListToday(@Query("id") String id);

        @GET("playlist/show")
        Call<RecommendListData> onShowPlayList(@Query("id") String id, @Query("user_id") String userId,
                                               @Query("tp_id") String tpId);

        @GET("discovery")
        Call<DiscoveryBean> getDiscovery();

        @GET("search/songs")
        Call<TabSongBean> searchSongs(@Query("page") int page, @Query("word") String word);

        @GET("search/best")
        Call<SearchSongBestMatch> getBestMatch(@Query("word") String word);

        @GET("search/think")
        Call<ThinkBeans> getThinkWords(@Query("s") String s);

        @GET("song/recommend")
        Call<PlayingRecBean> getSingleRecommends(@Query("youtube_id") String youtubeId);

        @GET("user/fav_status")
        Call<FavStatusBean> isSongFavStatus(@Query("song_id") String songId, @Query("youtube_id") String youtubeId);

        @GET("user/playlists")
        Call<CloudPlayListBean> onLoadUserInfoPlayList(@Query("user_id") String userId, @Query("tp_id") String tpId);

        @FormUrlEncoded
        @POST("user/fav_song")
        Call<CommonBeans> userSongFavOperation(@Field("playlist_id") String playlistId, @Field("op") int op,
                                               @Field("song_id") String songId, @Field("youtube_id") String youtubeId,
                                               @Field("song_name") String name, @Field("duration") String duration,
                                               @Field("views") String views);

        @FormUrlEncoded
        @POST("user/collect/add")
        Call<CommonBeans> userAddCollections(@Field("playlist_id") String playlistId);

        @FormUrlEncoded
        @POST("user/collect/del")
        Call<CommonBeans> userDelCollections(@Field("playlist_id") String playlistId);

        @FormUrlEncoded
        @POST("user/playlist/del_songs")
        Call<CommonBeans> userDelPlaylistSong(@Field("playlist_id") String playlistId, @Field("ids") String ids);

        @FormUrlEncoded
        @POST("feedback")
        Call<SimpleBean> onFeedBackNew(@Field("email") String email, @Field("content") String content);

        @GET("notice/list")
        Call<MessageBean> onGetNoticeList(@Query("last_time") String lastTime);

        @GET("config/adtime")
        Call<AdTimeDateBean> getAdTimeTimes();

        @GET("home/new")
        Call<NewHomeBean> getHomeDatas();

        @GET("genres/list")
        Call<TabGenresBean> getGenresMoods();

        @GET("genres/playlists")
        Call<NewHomeBean> getGenresPlayLists(@Query("tag") String tag);

        @GET("podcast/list")
        Call<PodcastListBean> getPodcastList(@Query("category") String category);

        @FormUrlEncoded
        @POST("point")
        Call<String> sendDataPoint(@FieldMap Map<String, String> fields);

        @GET
        Call<String> getPage(@Url String url);
    }

    public static String getBaseUrl() {
        // While no override is set, the resource is read again on every call through
        // App.getContext(), so the app context must be ready.
        return baseUrl != null ? baseUrl : App.getContext().getString(R.string.base_url);
    }

    /** Points every call at another server; null goes back to base_url. */
    public static synchronized void setBaseUrl(String url) {
        // Dropping the client makes the next create rebuild it with the new address. Proxies that
        // create has already returned stay bound to the old client.
        baseUrl = url;
        retrofit = null;
    }

    /** An implementation of a Retrofit interface on the base URL; answers come on the main thread. */
    public static synchronized <T> T create(Class<T> api) {
        // Built lazily on first use and again after each setBaseUrl. Retrofit's builder rejects a
        // base URL that does not end in a slash, so both base_url and any override need one.
        if (retrofit == null) {
            // Retrofit wraps each callback as a Runnable and posts it to this main-looper Handler,
            // so ICallback code may touch views without switching threads.
            Handler main = new Handler(Looper.getMainLooper());
            // Scalars is registered before Gson so that String answers (sendDataPoint, getPage)
            // arrive as raw text. Retrofit uses the first factory that accepts a type, and Gson
            // would otherwise parse them as JSON. The RxJava 2 adapter lets interfaces given to
            // create return RxJava types instead of Call.
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .callbackExecutor(main::post)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        // Each call makes a new proxy on the cached client; building the client happens only in
        // the branch above.
        return retrofit.create(api);
    }

    /**
     * Every wrapper below calls this once per request, so one changed base URL reaches all of them
     * together.
     */
    private static Api api() {
        return create(Api.class);
    }

    public static void getNewsDatas(ICallback<HomeNewBean> callback) {
        // The ICallback goes straight to enqueue. The request runs off the main thread, and
        // success or failure comes back through that callback.
        api().getNewsDatas().enqueue(callback);
    }

    public static void getCategory(ICallback<CategoryBean> callback) {
        api().getCategory().enqueue(callback);
    }

    public static void getPlayList(String id, ICallback<RecommendListData> callback) {
        api().getPlayList(id).enqueue(callback);
    }

    public static void getPlayListToday(String id, ICallback<RecommendListData> callback) {
        api().getPlayListToday(id).enqueue(callback);
    }

    public static void onShowPlayList(String id, String userId, String tpId, ICallback<RecommendListData> callback) {
        api().onShowPlayList(id, userId, tpId).enqueue(callback);
    }

    public static void getDiscovery(ICallback<DiscoveryBean> callback) {
        api().getDiscovery().enqueue(callback);
    }

    public static void searchSongs(int page, String word, ICallback<TabSongBean> callback) {
        // page and word go as query parameters; a null word is left out of the URL, not sent
        // empty.
        api().searchSongs(page, word).enqueue(callback);
    }

    public static void getBestMatch(String word, ICallback<SearchSongBestMatch> callback) {
        api().getBestMatch(word).enqueue(callback);
    }

    public static void getThinkWords(String s, ICallback<ThinkBeans> callback) {
        api().getThinkWords(s).enqueue(callback);
    }

    public static void getSingleRecommends(String youtubeId, ICallback<PlayingRecBean> callback) {
        api().getSingleRecommends(youtubeId).enqueue(callback);
    }

    public static void isSongFavStatus(String songId, String youtubeId, ICallback<FavStatusBean> callback) {
        api().isSongFavStatus(songId, youtubeId).enqueue(callback);
    }

    public static void onLoadUserInfoPlayList(String userId, String tpId, ICallback<CloudPlayListBean> callback) {
        api().onLoadUserInfoPlayList(userId, tpId).enqueue(callback);
    }

    /** op 1 adds the song to the playlist, 0 removes it. */
    public static void userSongFavOperation(String playlistId, int op, String songId, String youtubeId, String name,
                                            String duration, String views, ICallback<CommonBeans> callback) {
        api().userSongFavOperation(playlistId, op, songId, youtubeId, name, duration, views).enqueue(callback);
    }

    public static void userAddCollections(String playlistId, ICallback<CommonBeans> callback) {
        api().userAddCollections(playlistId).enqueue(callback);
    }

    public static void userDelCollections(String playlistId, ICallback<CommonBeans> callback) {
        api().userDelCollections(playlistId).enqueue(callback);
    }

    public static void userDelPlaylistSong(String playlistId, String ids, ICallback<CommonBeans> callback) {
        api().userDelPlaylistSong(playlistId, ids).enqueue(callback);
    }

    public static void onFeedBackNew(String email, String content, ICallback<SimpleBean> callback) {
        api().onFeedBackNew(email, content).enqueue(callback);
    }

    public static void onGetNoticeList(String lastTime, ICallback<MessageBean> callback) {
        api().onGetNoticeList(lastTime).enqueue(callback);
    }

    public static void getAdTimeTimes(ICallback<AdTimeDateBean> callback) {
        api().getAdTimeTimes().enqueue(callback);
    }

    /** The home feed: banner, recommended playlists, top tracks, new releases, genres and moods. */
    public static void getHomeDatas(ICallback<NewHomeBean> callback) {
        api().getHomeDatas().enqueue(callback);
    }

    /** The genre and mood names with their pictures. */
    public static void getGenresMoods(ICallback<TabGenresBean> callback) {
        api().getGenresMoods().enqueue(callback);
    }

    /** The playlists of a genre or mood name, in the home feed's recommand_info. */
    public static void getGenresPlayLists(String tag, ICallback<NewHomeBean> callback) {
        api().getGenresPlayLists(tag).enqueue(callback);
    }

    /** The podcast shows of a category; all of them for an empty category. */
    public static void getPodcastList(String category, ICallback<PodcastListBean> callback) {
        // An empty category is still sent as "category=" because only null is dropped; a null
        // category leaves the parameter out.
        api().getPodcastList(category).enqueue(callback);
    }

    /** Sends an analytics point; a missing value goes as empty text. The copy holds the map's lock. */
    public static void sendDataPoint(Map<String, String> params, Callback<String> callback) {
        // A new HashMap, so after the copy the request body no longer depends on the caller's map.
        Map<String, String> fields = new HashMap<>();
        // Locking the caller's map keeps writers that lock the same object from changing it while
        // it is copied.
        synchronized (params) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Example: {"a": null, "b": "x"} becomes a=&b=x in the form body instead of
                // failing Retrofit's FieldMap null check.
                fields.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        api().sendDataPoint(fields).enqueue(callback);
    }

    /** Reads a video page as text; a relative url is taken from the base URL. */
    public static void getPorhubInfo(String url, ICallback<String> callback) {
        // The String answer comes through the scalars converter as the page's raw text.
        api().getPage(url).enqueue(callback);
    }
}
