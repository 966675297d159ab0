/*
 * Fetches three things as raw JSON strings through Retrofit: the home page sections, a module's
 * "see all" pages and a song's play info. Paging values go as query parameters, e.g.
 * home/page?page=1&size=10. Each public method builds its call with DataSource.create and passes
 * it to enqueue. enqueue runs the call in the background and reports to the listener once, through
 * onSuccess for a 2xx answer and through onFailed otherwise.
 */
package com.lorvotia.MusicMate.mvc.common;

import com.lorvotia.MusicMate.data.DataSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The home sections and their "see all" pages, handed back as raw JSON on the main thread
 * (DataSource's base URL). An HTTP error or a failed connection goes to onFailed (code -1 when
 * there was no answer).
 */
public class AppNetApi {

    interface Api {
        @GET("home/page")
        Call<String> getNewPageMainInfo(@Query("page") int page, @Query("size") int size);

        @GET("home/module")
        Call<String> getModuleLevelDetail(@Query("value") String value, @Query("module_key") String moduleKey,
                                          @Query("page") int page, @Query("size") int size);

        @GET("home/songs")
        Call<String> getSongPlayInfo(@Query("id") String id);
    }

    private static Api api() {
        return DataSource.create(Api.class);
    }

    public static void getNewPageMainInfo(int page, int size, ApiListener listener) {
        enqueue(api().getNewPageMainInfo(page, size), listener);
    }

    public static void getModuleLevelDetail(String value, String moduleKey, int page, int size, ApiListener listener) {
        enqueue(api().getModuleLevelDetail(value, moduleKey, page, size), listener);
    }

    public static void getSongPlayInfo(String id, ApiListener listener) {
        enqueue(api().getSongPlayInfo(id), listener);
    }

    /**
     * A non-2xx answer passes its HTTP code and status message. A call that fails without any
     * answer has no code, so -1 is sent, and String.valueOf turns a null exception message into
     * the text "null".
     */
    private static void enqueue(Call<String> call, final ApiListener listener) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    listener.onSuccess(response.code(), response.body());
                } else {
                    listener.onFailed(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.onFailed(-1, String.valueOf(t.getMessage()));
            }
        });
    }
}
