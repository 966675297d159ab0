package com.lorvotia.MusicMate.data.newnet;

import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.CommonBeans;
import com.lorvotia.MusicMate.data.bean.GeniusBean;
import com.lorvotia.MusicMate.data.bean.LrcBean;
import com.lorvotia.MusicMate.data.bean.ShareDescBean;
import com.lorvotia.MusicMate.data.bean.SwitchBean;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server calls that the screens subscribe to as RxJava 2 Flowables (remote switch, share
 * text, lyrics, push and video feedback), on DataSource's base URL.
 */
public class RequestSources {

    interface Api {
        @GET("config/switch")
        Flowable<SwitchBean> getBussinessDownLoad();

        @FormUrlEncoded
        @POST("push/save")
        Flowable<CommonBeans> saveRagidAndPlaylist(@Field("type") int type, @Field("reg_id") String regId,
                                                   @Field("playlist_name") String playlistName,
                                                   @Field("playlist_id") String playlistId,
                                                   @Field("song_id") String songId, @Field("youtube_id") String youtubeId);

        @FormUrlEncoded
        @POST("video/feedback")
        Flowable<CommonBeans> postFeedBack(@Field("video_id") int videoId, @Field("type") int type,
                                           @Field("report_type") int reportType);

        @GET("share")
        Flowable<ShareDescBean> getShareInterface(@Query("type") String type);

        @GET("lyric")
        Flowable<BaseResponse<LrcBean>> searchLrcBean(@Query("youtube_id") String youtubeId, @Query("title") String title);

        @GET("genius/search")
        Flowable<GeniusBean> getGenrusBean(@Query("q") String title);
    }

    private static Api api() {
        return DataSource.create(Api.class);
    }

    /** The remote switch; resolution "15712*174" means download mode on. */
    public static Flowable<SwitchBean> getBussinessDownLoad() {
        return api().getBussinessDownLoad();
    }

    /** Reports a push id with a saved playlist (type 1) or song (type 2). */
    public static Flowable<CommonBeans> saveRagidAndPlaylist(int type, String regId, String playlistName,
                                                             String playlistId, String songId, String youtubeId) {
        return api().saveRagidAndPlaylist(type, regId, playlistName, playlistId, songId, youtubeId);
    }

    /** type 1 likes the video, 2 reports it for the reason given. */
    public static Flowable<CommonBeans> postFeedBack(int videoId, int type, int reportType) {
        return api().postFeedBack(videoId, type, reportType);
    }

    public static Flowable<ShareDescBean> getShareInterface(String type) {
        return api().getShareInterface(type);
    }

    public static Flowable<BaseResponse<LrcBean>> searchLrcBean(String youtubeId, String title) {
        return api().searchLrcBean(youtubeId, title);
    }

    /** The lyrics site's search (served by the same server). */
    public static Flowable<GeniusBean> getGenrusBean(String title) {
        return api().getGenrusBean(title);
    }
}
