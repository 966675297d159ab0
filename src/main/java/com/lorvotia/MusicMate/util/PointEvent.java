/*
 * Sends analytics events to the server: each public event method builds a map of string
 * parameters, tags it with a "pointname" and posts it through DataSource.sendDataPoint. Most event
 * methods start from getCommons, which fills a fresh synchronized map with device, app and storage
 * fields and starts an AsyncTask that later adds the advertising ID to that same map from a
 * background thread. The event's own keys are then put on top, and upPoint sends the map without
 * waiting for that task and without acting on the server's reply. The only shared static state is
 * a lazily cached StorageManager, and each sent event uses its own map, so no parameter carries
 * over from one event to the next.
 */
package com.lorvotia.MusicMate.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.DataHolder;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.SearchPoint;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All members are static, so callers fire events as PointEvent.someEvent(...) from anywhere
 * without holding an instance.
 */
public class PointEvent {
    /**
     * Filled on the first isExternalStorageMounted call from that call's context and reused
     * afterwards. Later contexts are not consulted for this lookup.
     */
    private static StorageManager storageManager;

    /**
     * Builds a fresh map of device and app fields that every event carries. Event methods add
     * their keys afterwards, and later puts replace earlier ones, so an event key with the same
     * name as a common key wins. A new map per call means no two events share a map; it is
     * synchronized because the advertising ID task puts into it from another thread.
     */
    private static Map<String, String> getCommons(Context context) {
        // The wrapped HashMap accepts null values, so a getter that returns null is stored as null
        // rather than throwing. Plain puts keep that null, while puts written as "" + value turn
        // it into the text "null".
        Map<String, String> map = Collections.synchronizedMap(new HashMap<>());
        map.put("xaid", DevicesUtils.getAndroidId(context));
        map.put("ver", DevicesUtils.getVersionName(context));
        map.put("vercode", String.valueOf(DevicesUtils.getVersionCode(context)));
        // Prefixing "" turns the getter's non-String result into text. The same idiom is used for
        // login, data, uptime and install_len below.
        map.put("mcc", "" + DevicesUtils.getMcc(context));
        map.put("cl", DevicesUtils.getSystemDescLanguage());
        map.put("osver", DevicesUtils.getSystemVersion());
        map.put("apilevel", String.valueOf(DevicesUtils.getSDK_INT()));
        map.put("brand", DevicesUtils.getBrand());
        map.put("model", DevicesUtils.getModel());
        map.put("display", String.valueOf(DevicesUtils.getDeviceDensity(context)));
        map.put("login", "" + DevicesUtils.getLoginStatus());
        map.put("userid", DevicesUtils.getUserID());
        map.put("prodid", "1");
        map.put("tmzone", DevicesUtils.getTimeZoneValue());
        // The channel key is left out entirely when the name is null or empty, rather than being
        // sent empty. The getter is called twice: once for the test and once for the stored value.
        if (!TextUtils.isEmpty(ShareUtils.getChannelName()))
            map.put("channel", "" + ShareUtils.getChannelName());
        // channel2 is a constant "0" on every event, whatever the channel result was.
        map.put("channel2", "0");
        map.put("data", "" + DevicesUtils.getNetWorkStatus(context));
        // Integer division truncates milliseconds to whole epoch seconds. For example,
        // 1699999999999 ms becomes 1699999999, because the remaining 999 ms are dropped before the
        // number is turned into text.
        map.put("uptime", "" + System.currentTimeMillis() / 1000);
        map.put("install_len", "" + DevicesUtils.getInstallLen());
        // "" is passed as the fallback argument when no JPUSH_REGID entry is stored, so reg_id is
        // always present, possibly empty.
        map.put("reg_id", SharedPreferencesUtil.getString(context, "JPUSH_REGID", ""));
        map.put("app_id", "" + Config.APP_ID);
        // ext_sdcard is always set, as "1" or "0", so the server never sees the key missing. The
        // test can query the storage service on each event.
        if (isExternalStorageMounted(context))
            map.put("ext_sdcard", "1");
        else
            map.put("ext_sdcard", "0");
        // The stored preference is cast to String, with "GB" passed as the fallback argument. The
        // interest key is added only when the result is non-empty.
        String interest = (String) SPUtil.getData(context, "INTEREST_CHOOSE", "GB");
        if (!TextUtils.isEmpty(interest))
            map.put("interest", "" + interest);
        // The task is started before the map is returned, and the caller does not wait for it.
        // "idfa" is added to this same map whenever the background lookup finishes, so it may land
        // before or after upPoint hands the map over.
        new AdTask(context, map).execute();
        return map;
    }


    // Adds the advertising ID to the common parameters in the background.
    static class AdTask extends AsyncTask<String, Integer, String> {
        /**
         * Both references are weak so that the pending task does not keep the context or the
         * parameter map reachable. If either has been reclaimed by the time the background step
         * runs, the task does nothing. The raw Map type lets it hold the String map without
         * generics.
         */
        private WeakReference<Context> weakAty;
        private WeakReference<Map> weakMap;

        public AdTask(Context context, Map map) {
            weakAty = new WeakReference<Context>(context);
            weakMap = new WeakReference<Map>(map);
        }

        @Override
        protected String doInBackground(String... params) {
            // Both referents are read once at the start of the background work. Either may already
            // be null here, which the guard below treats as "nothing to do".
            Context context = weakAty.get();
            Map map = weakMap.get();
            if (context != null && map != null) {
                try {
                    // getAdvertisingIdInfo is a blocking Play services call that must not run on
                    // the main thread. That is why it sits in doInBackground rather than in
                    // getCommons itself.
                    AdvertisingIdClient.Info advertisingIdInfo =
                            AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (advertisingIdInfo != null) {
                        // This put goes through the synchronized wrapper, so it is serialized with
                        // the caller's puts on the other thread. The key is set only when the
                        // client returned info; a null info leaves the map without "idfa".
                        map.put("idfa", advertisingIdInfo.getId());
                    }
                } catch (Exception e) {
                    // Any failure, such as Play services being unavailable, is printed and
                    // swallowed. The event still goes out, just without "idfa".
                    e.printStackTrace();
                }
            }
            // The result is not used: the task overrides no onPostExecute and its whole effect is
            // the put into the map.
            return null;
        }
    }

    /**
     * Returns true only on API 24 and above, when at least one storage volume reports itself
     * removable while the primary external storage state is MEDIA_MOUNTED. On older APIs the
     * volume list stays null and the result is false.
     */
    private static boolean isExternalStorageMounted(Context context) {
        // Lazy one-time lookup; the cached service is reused by every later event.
        if (storageManager == null) {
            storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        }
        List<StorageVolume> storageVolumeList = null;
        // getStorageVolumes exists only from API 24 (N), so on earlier versions the list is left
        // null and the loop below is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            storageVolumeList = storageManager.getStorageVolumes();
        }
        /* is there a removable volume while external storage is mounted? */
        if (storageVolumeList != null) {
            // Stops at the first volume that satisfies both conditions. An empty list falls
            // through to false.
            for (int i = 0; i < storageVolumeList.size(); i++) {
                StorageVolume sv = storageVolumeList.get(i);
                // This repeats the version guard for the StorageVolume.isRemovable call. The list
                // is non-null only on API 24+ anyway, so on the paths that reach it the check
                // always passes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The mounted test reads the state of the primary external storage, not of
                    // this particular volume. The pairing is therefore "some removable volume
                    // exists" plus "primary storage is mounted".
                    if (sv.isRemovable()
                            && Environment.MEDIA_MOUNTED.equals(Environment
                            .getExternalStorageState())) {
                        return true;
                    }
                }
            }
        }
        // Reached on API levels below N, when no volume is removable, or when the primary storage
        // is not mounted.
        return false;
    }

    /**
     * Hands the finished map to DataSource.sendDataPoint. Both callbacks are empty, so success and
     * failure look the same to callers and nothing is retried or logged. Callers must finish
     * putting keys before calling this, because the map is passed as is.
     */
    public static void upPoint(Map<String, String> params) {
        DataSource.sendDataPoint(params, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Debug helper that writes each entry to logcat under the tag "PointEvent" as "key= value".
     * upPoint does not call it, so events are not logged unless a caller does so explicitly.
     */
    public static void logOut(Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.d("PointEvent", entry.getKey() + "= " + entry.getValue());
        }
    }

    /**
     * Foreground activation event. newuser is hard-coded to "1" here, whatever the user's real
     * state.
     */
    public static void youngtunes_fore_active() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_fore_active);
        map.put("newuser", "1");
        upPoint(map);
    }

    /**
     * Background counterpart of the foreground activation event, again with newuser fixed at "1".
     */
    public static void youngtunes_back_active() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_back_active);
        map.put("newuser", "1");
        upPoint(map);
    }

    /**
     * All four timing values are sent exactly as the caller formatted them. The fore and back
     * lengths go under the underscored keys fore_length and back_length.
     */
    public static void youngtunes_use_time(String starttime, String destroytime, String foreLength, String backlength) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_use_time);
        map.put("starttime", starttime);
        map.put("destroytime", destroytime);
        map.put("fore_length", foreLength);
        map.put("back_length", backlength);
        upPoint(map);
    }

    /**
     * Carries only the common fields and the point name.
     */
    public static void youngtunes_policy_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_policy_sh);
        upPoint(map);
    }

    /**
     * The int kid is turned into text with "" + kid before it is stored.
     */
    public static void youngtunes_policy_cl(int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_policy_cl);
        map.put("kid", "" + kid);
        upPoint(map);
    }

    /**
     * source and loadsuccess are ints made text; homeid is stored as passed. tag_name is added
     * only for a non-empty tagname, so an empty or null tag leaves the key out.
     */
    public static void youngtunes_home_sh(int source, String homeid, int loadsuccess, String tagname) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_home_sh);
        map.put("source", "" + source);
        map.put("homeid", homeid);
        map.put("loadsuccess", "" + loadsuccess);
        if (!TextUtils.isEmpty(tagname))
            map.put("tag_name", "" + tagname);

        upPoint(map);
    }

    /**
     * Delegates with tagname "". Because of the isEmpty test in the four-argument version, these
     * events never carry a tag_name key.
     */
    public static void youngtunes_home_sh(int source, String homeid, int loadsuccess) {
        youngtunes_home_sh(source, homeid, loadsuccess, "");
    }

    /**
     * This variant sends no source or homeid. Unlike the four-argument version, it always puts
     * tag_name, so an empty tag is sent as "" and a null one as the text "null".
     */
    public static void youngtunes_home_sh(int loadsuccess, String tagname) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_home_sh);
        map.put("loadsuccess", "" + loadsuccess);
        map.put("tag_name", "" + tagname);
        upPoint(map);
    }

    /**
     * Sends the result int as text under the point name held in
     * DataPointUitls.mateandroid_firebase_feedback.
     */
    public static void radioandroid_firebase_feedback(int result) {
        Map<String, String> params = getCommons(App.getInstance().getApplicationContext());
        params.put("pointname", DataPointUitls.mateandroid_firebase_feedback);
        params.put("result", "" + result);
        upPoint(params);
    }

    /**
     * Both strings are stored as passed, so a null source or playlistid stays null in the map.
     */
    public static void youngtunes_playlist_sh(String source, String playlistid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_playlist_sh);
        map.put("source", source);
        map.put("playlistid", playlistid);
        upPoint(map);
    }

    /**
     * All five values are strings stored unchanged. order is whatever text the caller formatted,
     * not a number parsed here.
     */
    public static void youngtunes_playlist_cl(String source, String kid, String youtubeid, String playlistid, String order) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_playlist_cl);
        map.put("source", source);
        map.put("kid", kid);
        map.put("youtubeid", youtubeid);
        map.put("playlistid", playlistid);
        map.put("order", order);
        upPoint(map);
    }

    public static void youngtunes_song_more_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_song_more_sh);
        upPoint(map);
    }

    /**
     * The three ints become text under page_type, num and if_button. The point name is the
     * new_install_guide constant, without the youngtunes prefix.
     */
    public static void youngtunes_new_install_guide(int page_type, int num, int if_button) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.new_install_guide);
        map.put("page_type", "" + page_type);
        map.put("num", "" + num);
        map.put("if_button", "" + if_button);
        upPoint(map);
    }

    /**
     * kid and youtubeid are strings here, unlike the int kid in most click events.
     */
    public static void youngtunes_song_more_cl(String kid, String youtubeid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_song_more_cl);
        map.put("kid", kid);
        map.put("youtubeid", youtubeid);
        upPoint(map);
    }

    /**
     * The int source is made text; compare youngtunes_addto_cl, which takes source already as a
     * String.
     */
    public static void youngtunes_addto_sh(int source) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_addto_sh);
        map.put("source", "" + source);
        upPoint(map);
    }

    /**
     * cnt is a caller-formatted string, so no count arithmetic happens here.
     */
    public static void youngtunes_addto_cl(String source, String kid, String cnt, String listname, String youtubeid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_addto_cl);
        map.put("source", source);
        map.put("kid", kid);
        map.put("cnt", cnt);
        map.put("listname", listname);
        map.put("youtubeid", youtubeid);
        upPoint(map);
    }

    public static void youngtunes_createnew_sh(String source) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_createnew_sh);
        map.put("source", source);
        upPoint(map);
    }

    /**
     * result is passed through as a string, for example whatever outcome text the caller chose.
     */
    public static void youngtunes_createnew_cl(String source, String kid, String result, String listname) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_createnew_cl);
        map.put("source", source);
        map.put("kid", kid);
        map.put("result", result);
        map.put("listname", listname);
        upPoint(map);
    }

    public static void youngtunes_setting_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_setting_sh);
        upPoint(map);
    }

    /**
     * Settings clicks send kid as the caller's string without conversion.
     */
    public static void youngtunes_setting_cl(String kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_setting_cl);
        map.put("kid", kid);
        upPoint(map);
    }

    public static void youngtunes_signout_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_signout_sh);
        upPoint(map);
    }

    public static void youngtunes_signout_cl(String kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_signout_cl);
        map.put("kid", kid);
        upPoint(map);
    }

    public static void youngtunes_shareapp_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_shareapp_sh);
        upPoint(map);
    }

    /**
     * The single argument is stored under the key "an", exactly as passed.
     */
    public static void youngtunes_shareapp_cl(String an) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_shareapp_cl);
        map.put("an", an);
        upPoint(map);
    }

    public static void youngtunes_about_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_about_sh);
        upPoint(map);
    }

    public static void youngtunes_about_cl(String kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_about_cl);
        map.put("kid", kid);
        upPoint(map);
    }

    public static void youngtunes_search_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_search_sh);
        upPoint(map);
    }

    /**
     * keyword is stored as typed by the caller. Null stays null because this put does not use the
     * "" + idiom.
     */
    public static void youngtunes_search_cl(String kid, String keyword) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_search_cl);
        map.put("kid", kid);
        map.put("keyword", keyword);
        upPoint(map);
    }



    /**
     * The point name here is a string literal rather than a DataPointUitls constant. type is read
     * from the search point that DataHolder keeps for this word, so that lookup must succeed for
     * the event to be built. The ID keys use underscores: youtube_id and artist_id.
     */
    public static void search_result_cl_youtube(String kid, String youtubeid, String artistID, String word) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", "search_result_cl_youtube");
        map.put("kid", kid);
        map.put("youtube_id", youtubeid);
        map.put("artist_id", artistID);
        map.put("type", "" + DataHolder.getInstance().getSearchPoint(word).getType());
        map.put("word", word);
        upPoint(map);
    }

    /**
     * The order, youtubeid and playlistid strings are stored as passed, with no default for empty
     * values.
     */
    public static void youngtunes_search_result_cl(String order, String youtubeid, String playlistid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_search_result_cl);
        map.put("order", order);
        map.put("youtubeid", youtubeid);
        map.put("playlistid", playlistid);
        upPoint(map);
    }

    /**
     * length is whatever duration text the caller produced; no unit conversion happens here.
     */
    public static void youngtunes_search_time(String length) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_search_time);
        map.put("length", length);
        upPoint(map);
    }

    /**
     * The first four counts arrive as strings and are stored unchanged. selfsongcnt and
     * mydownloadcnt are ints turned into text, so a 0 count is sent as "0".
     */
    public static void youngtunes_selfpage_sh(String favlistcnt, String selflistcnt, String recentcnt, String favsongcnt, int selfsongcnt, int mydownloadcnt) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_selfpage_sh);
        map.put("favlistcnt", favlistcnt);
        map.put("selflistcnt", selflistcnt);
        map.put("recentcnt", recentcnt);
        map.put("favsongcnt", favsongcnt);
        map.put("selfsongcnt", "" + selfsongcnt);
        map.put("mydownloadcnt", "" + mydownloadcnt);
        upPoint(map);
    }

    public static void youngtunes_selflist_more_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_selflist_more_sh);
        upPoint(map);
    }

    public static void youngtunes_selflist_more_cl(String kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_selflist_more_cl);
        map.put("kid", kid);
        upPoint(map);
    }

    public static void youngtunes_selflist_rename_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_selflist_rename_sh);
        upPoint(map);
    }

    public static void youngtunes_selflist_rename_cl(String kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_selflist_rename_cl);
        map.put("kid", kid);
        upPoint(map);
    }

    /**
     * The parameter names map to different keys: pagetype goes to page_type, downloadbutton to
     * download_button and youtubeid to youtube_id. Every value except source uses the "" + idiom,
     * so a null youtubeid, song_name or playlist_id is sent as "null".
     */
    public static void youngtunes_song_play_sh(int pagetype, String source, int downloadbutton, String youtubeid, int type, int source1, int bussiness_mode, String song_name, String playlist_id) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_song_play_sh);
        map.put("source", source);
        map.put("page_type", "" + pagetype);
        map.put("download_button", "" + downloadbutton);
        map.put("youtube_id", "" + youtubeid);
        map.put("type", "" + type);
        map.put("source1", "" + source1);
        map.put("bussiness_mode", "" + bussiness_mode);
        map.put("song_name", "" + song_name);
        map.put("playlist_id", "" + playlist_id);
        upPoint(map);
    }

    /**
     * Overload without a type argument; it delegates with type 0, so these events always report
     * type "0".
     */
    public static void youngtunes_song_play_sh(int pagetype, String source, int downloadbutton, String youtubeid, int source1, int bussiness_mode, String song_name, String playlist_id) {
        youngtunes_song_play_sh(pagetype, source, downloadbutton, youtubeid, 0, source1, bussiness_mode, song_name, playlist_id);
    }

    /**
     * Full click variant. All values except source and kid pass through "" +, so nulls become
     * "null". Parameter order differs from the show variant: kid and downloadbutton come before
     * pagetype.
     */
    public static void youngtunes_song_play_cl(String source, String kid, int downloadbutton, int pagetype, String youtubeid, String defin, int playmode, int type, int source1, int bussiness_mode, String song_name, String playlist_id) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_song_play_cl);
        map.put("source", source);
        map.put("source1", "" + source1);
        map.put("kid", kid);
        map.put("download_button", "" + downloadbutton);
        map.put("page_type", "" + pagetype);
        map.put("youtube_id", "" + youtubeid);
        map.put("defin", "" + defin);
        map.put("play_mode", "" + playmode);
        map.put("bussiness_mode", "" + bussiness_mode);
        map.put("type", "" + type);
        map.put("song_name", "" + song_name);
        map.put("playlist_id", "" + playlist_id);
        upPoint(map);
    }

    public static void youngtunes_song_play_cl(int first, int two) {
    }

    /**
     * Overload without pagetype; it delegates with page_type fixed at 1.
     */
    public static void youngtunes_song_play_cl(String source, String kid, int downloadbutton, String youtubeid, String defin, int playmode, int type, int source1, int bussiness_mode, String song_name, String playlist_id) {
        youngtunes_song_play_cl(source, kid, downloadbutton, 1, youtubeid, defin, playmode, type, source1, bussiness_mode, song_name, playlist_id);
    }

    /**
     * Total play length as text under the key length.
     */
    public static void youngtunes_song_play_sum_length(String length) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_song_play_sum_length);
        map.put("length", length);
        upPoint(map);
    }

    /**
     * Per-song play record. length and songlength are separate caller-formatted strings, for
     * example the listened span and the full track length.
     */
    public static void youngtunes_song_play_length(String plisttype, String youtubeid, String playlistid, String length, String songlength) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_song_play_length);
        map.put("plisttype", plisttype);
        map.put("youtubeid", youtubeid);
        map.put("playlistid", playlistid);
        map.put("length", length);
        map.put("songlength", songlength);
        upPoint(map);
    }

    public static void youngtunes_login_page_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_login_page_sh);
        upPoint(map);
    }

    public static void youngtunes_login_page_cl(String kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_login_page_cl);
        map.put("kid", kid);
        upPoint(map);
    }

    /**
     * Lock-screen click with kid made text from an int.
     */
    public static void youngtunes_lock_screen_cl(int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_lock_screen_cl);
        map.put("kid", "" + kid);
        upPoint(map);
    }

    public static void youngtunes_lock_screen_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_lock_screen_sh);
        upPoint(map);
    }

    public static void youngtunes_nss_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_nss_sh);
        upPoint(map);
    }

    /**
     * Both sound names pass through "" +, so a null one is sent as "null".
     */
    public static void youngtunes_nss_cl(String soundname,String soundnameother) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_nss_cl);
        map.put("soundname", "" + soundname);
        map.put("soundnameother", "" + soundnameother);
        upPoint(map);
    }

    /**
     * Login-screen show event carrying the int source as text.
     */
    public static void youngtunes_login_sh(int source) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_login_sh);
        map.put("source", "" + source);
        upPoint(map);
    }

    /**
     * Crash text is sent unchanged under info, with no truncation here, so long stack texts go out
     * whole.
     */
    public static void youngtunes_crash_info(String info) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_crash_info);
        map.put("info", info);
        upPoint(map);
    }

    /**
     * Search playlist click: kid, order and tag strings stored as passed.
     */
    public static void youngtunes_search_playlist_cl(String kid, String order, String tag) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_search_playlist_cl);
        map.put("kid", kid);
        map.put("order", order);
        map.put("tag", tag);
        upPoint(map);
    }

    public static void youngtunes_tagplist_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_tagplist_sh);
        upPoint(map);
    }

    public static void youngtunes_tagplist_cl(String playlistid, String order) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_tagplist_cl);
        map.put("playlistid", playlistid);
        map.put("order", order);
        upPoint(map);
    }

    public static void youngtunes_sync_pop_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_sync_pop_sh);
        upPoint(map);
    }

    /**
     * kid and result are ints made text; length is a caller-formatted string.
     */
    public static void youngtunes_sync_pop_cl(int kid, int result, String length) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_sync_pop_cl);
        map.put("kid", "" + kid);
        map.put("result", "" + result);
        map.put("length", length);
        upPoint(map);
    }

    public static void youngtunes_sync_failed_pop_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_sync_failed_pop_sh);
        upPoint(map);
    }

    public static void youngtunes_sync_failed_pop_cl(int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_sync_failed_pop_cl);
        map.put("kid", "" + kid);
        upPoint(map);
    }

    public static void youngtunes_enjoy_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_enjoy_sh);
        upPoint(map);
    }

    /**
     * This and the following show/click pairs share one shape: the show event carries only common
     * fields, and the click event adds the int kid as text.
     */
    public static void youngtunes_enjoy_cl(int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_enjoy_cl);
        map.put("kid", "" + kid);
        upPoint(map);
    }

    public static void youngtunes_rating_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_rating_sh);
        upPoint(map);
    }

    /**
     * Carries both source and kid as text, unlike youngtunes_login_sh, which sends only source.
     */
    public static void youngtunes_login_cl(int source, int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_login_cl);
        map.put("source", "" + source);
        map.put("kid", "" + kid);
        upPoint(map);
    }

    public static void youngtunes_rating_cl(int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_rating_cl);
        map.put("kid", "" + kid);
        upPoint(map);
    }

    public static void youngtunes_feedback_ask_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_feedback_ask_sh);
        upPoint(map);
    }

    public static void youngtunes_feedback_ask_cl(int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_feedback_ask_cl);
        map.put("kid", "" + kid);
        upPoint(map);
    }

    public static void youngtunes_feedback_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_feedback_sh);
        upPoint(map);
    }

    public static void youngtunes_feedback_cl(int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_feedback_cl);
        map.put("kid", "" + kid);
        upPoint(map);
    }

    public static void youngtunes_msg_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_msg_sh);
        upPoint(map);
    }

    /**
     * msgid passes through "" +, so a null id is sent as "null". kid is the int made text.
     */
    public static void youngtunes_msg_cl(String msgid, int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_msg_cl);
        map.put("kid", "" + kid);
        map.put("msgid", "" + msgid);
        upPoint(map);
    }

    public static void youngtunes_song_play_listmanage_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_song_play_listmanage_sh);
        upPoint(map);
    }

    public static void youngtunes_song_play_listmanage_cl(int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_song_play_listmanage_cl);
        map.put("kid", "" + kid);
        upPoint(map);
    }

    /**
     * time_lenth is a long sent as text, with the key spelled exactly as the parameter. page_name
     * uses "" +, so null becomes "null".
     */
    public static void youngtunes_business_single_ad_sh(int single_ad, String page_name, long time_lenth) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_business_single_ad_sh);
        map.put("single_ad", "" + single_ad);
        map.put("page_name", "" + page_name);
        map.put("time_lenth", "" + time_lenth);
        upPoint(map);
    }

    /**
     * Same fields as the single-ad event, but with home_ad in place of single_ad and a different
     * point name.
     */
    public static void youngtunes_business_home_ad_sh(int home_ad, String page_name, long time_lenth) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_business_home_ad_sh);
        map.put("home_ad", "" + home_ad);
        map.put("page_name", "" + page_name);
        map.put("time_lenth", "" + time_lenth);
        upPoint(map);
    }

    /**
     * The timing event is skipped entirely when DataSource's base URL contains this exact host
     * text. No common map is built in that case, so no advertising ID task is started either.
     */
    public static void youngtunes_server_length(String api_name, String api_para, String q_length) {
        if (DataSource.getBaseUrl().contains("203.0.113.52"))
            return;
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_server_length);
        map.put("api_name", "" + api_name);
        map.put("api_para", "" + api_para);
        map.put("q_length", "" + q_length);
        upPoint(map);
    }

    /**
     * Records up to three related playlist IDs shown next to a video. Each missing ID is sent as
     * "null" because of the "" + idiom.
     */
    public static void youngtunes_releated_playlist_sh(String youtube_id, String playlist_id_1, String playlist_id_2, String playlist_id_3) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_releated_playlist_sh);
        map.put("youtube_id", "" + youtube_id);
        map.put("playlist_id_1", "" + playlist_id_1);
        map.put("playlist_id_2", "" + playlist_id_2);
        map.put("playlist_id_3", "" + playlist_id_3);
        upPoint(map);
    }

    public static void youngtunes_releated_playlist_cl(String playlist_id) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_releated_playlist_cl);
        map.put("playlist_id", "" + playlist_id);
        upPoint(map);
    }

    public static void youngtunes_download_select_cl(int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_download_select_cl);
        map.put("kid", "" + kid);
        upPoint(map);
    }

    /**
     * bussiness is the int made text. error_info is any caller text, with null sent as "null".
     */
    public static void youngtunes_bussiness_mode_network_error_sh(int bussiness, String error_info) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_bussiness_mode_network_error_sh);
        map.put("bussiness", "" + bussiness);
        map.put("error_info", "" + error_info);
        upPoint(map);
    }


    /**
     * source is made text, but playlist_id is stored as passed, so null stays null.
     */
    public static void youngtunes_search_sh_new(int source, String playlist_id) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_search_sh_new);
        map.put("source", "" + source);
        map.put("playlist_id", playlist_id);
        upPoint(map);
    }

    /**
     * All four values use "" +. kid, order and type are ints; word is a string that becomes "null"
     * if null.
     */
    public static void youngtunes_search_cl_new(int kid, String word, int order, int type) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_search_cl_new);
        map.put("kid", "" + kid);
        map.put("word", "" + word);
        map.put("order", "" + order);
        map.put("type", "" + type);
        upPoint(map);
    }

    /**
     * source is stored raw, while the other five values pass through "" +. pageid and result are
     * ints; bestid, keyword and errorinf are strings.
     */
    public static void youngtunes_search_result_sh_new(String source, int pageid, String bestid, int result, String keyword, String errorinf) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_search_result_sh_new);
        map.put("source", source);
        map.put("pageid", "" + pageid);
        map.put("bestid", "" + bestid);
        map.put("result", "" + result);
        map.put("keyword", "" + keyword);
        map.put("errorinf", "" + errorinf);
        upPoint(map);
    }

    /**
     * Like search_result_cl_youtube, but with an int kid and the point name from DataPointUitls.
     * type again comes from DataHolder's search point for word.
     */
    public static void youngtunes_search_result_cl_songs(int kid, String youtube_id, String artist_id, String word) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_search_result_cl_songs);
        map.put("kid", "" + kid);
        map.put("youtube_id", "" + youtube_id);
        map.put("artist_id", "" + artist_id);
        map.put("type", "" + DataHolder.getInstance().getSearchPoint(word).getType());
        map.put("word", word);
        upPoint(map);
    }

    /**
     * Search-result clicks are split by result kind: playlists, channels and artists each have
     * their own point name and ID key.
     */
    public static void youngtunes_search_result_cl_playlists(int kid, String playlist_id) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_search_result_cl_playlists);
        map.put("kid", "" + kid);
        map.put("playlist_id", "" + playlist_id);
        upPoint(map);
    }

    public static void youngtunes_search_result_cl_channels(int kid, String channel_id) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_search_result_cl_channels);
        map.put("kid", "" + kid);
        map.put("channel_id", "" + channel_id);
        upPoint(map);
    }

    public static void youngtunes_search_result_cl_artists(int kid, String artist_id) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_search_result_cl_artists);
        map.put("kid", "" + kid);
        map.put("artist_id", "" + artist_id);
        upPoint(map);
    }

    /**
     * This overload sends only the common fields under the same point name as the three-argument
     * version below.
     */
    public static void youngtunes_download_select_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_download_select_sh);
        upPoint(map);
    }

    /**
     * is_music and is_video are ints made text, for example 1 and 0 for an audio-only choice as
     * the caller encodes it.
     */
    public static void youngtunes_download_select_sh(int is_music, int is_video, String youtube_id) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_download_select_sh);
        map.put("is_music", "" + is_music);
        map.put("is_video", "" + is_video);
        map.put("youtube_id", "" + youtube_id);
        upPoint(map);
    }

    public static void youngtunes_download_notify_click() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_download_notify_click);
        upPoint(map);
    }

    /**
     * Counts for the downloads page, each int made text.
     */
    public static void youngtunes_mydownloads_sh(int pageid, int video_cnt, int music_cnt) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_mydownloads_sh);
        map.put("pageid", "" + pageid);
        map.put("video_cnt", "" + video_cnt);
        map.put("music_cnt", "" + music_cnt);
        upPoint(map);
    }


    public static void youngtunes_mydownloaded_cl(int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_mydownloaded_cl);
        map.put("kid", "" + kid);
        upPoint(map);
    }

    public static void youngtunes_mydownloading_cl(int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_mydownloading_cl);
        map.put("kid", "" + kid);
        upPoint(map);

    }

    /**
     * source is hard-coded to "1" and put before pointname; order does not matter here because no
     * common key is named source. VIP_state keeps its capitalized key, and size and suffix are
     * texts from the caller.
     */
    public static void youngtunes_download_finished(String youtube_id, String error_info, String size, int type, String suffix, int VIP_state) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("source", "1");
        map.put("pointname", DataPointUitls.youngtunes_download_finished);
        map.put("youtube_id", "" + youtube_id);
        map.put("error_info", "" + error_info);
        map.put("size", "" + size);
        map.put("type", "" + type);
        map.put("suffix", "" + suffix);
        map.put("VIP_state", "" + VIP_state);
        upPoint(map);

    }

    public static void youngtunes_download_notify() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_download_notify);
        upPoint(map);
    }

    public static void youngtunes_interest_sel_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_interest_sel_sh);
        upPoint(map);
    }

    /**
     * Interest picker click; kid is made text. The chosen interest itself is sent separately by
     * getCommons through the INTEREST_CHOOSE preference.
     */
    public static void youngtunes_interest_sel_cl(int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_interest_sel_cl);
        map.put("kid", "" + kid);
        upPoint(map);
    }

    /**
     * Both coin figures arrive as strings and pass through "" +, so null becomes "null".
     */
    public static void youngtunes_coins_sh(String cur_coin, String rec_today) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_coins_sh);
        map.put("cur_coin", "" + cur_coin);
        map.put("rec_today", "" + rec_today);
        upPoint(map);
    }

    /**
     * kid and coin are ints made text. coin is whatever value the caller supplies; no balance is
     * read here.
     */
    public static void youngtunes_coins_cl(int kid, int coin) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_coins_cl);
        map.put("kid", "" + kid);
        map.put("coin", "" + coin);
        upPoint(map);
    }


    /**
     * consume and coin are ints made text; nothing is computed here.
     */
    public static void youngtunes_coins_consume(int consume, int coin) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_coins_consume);
        map.put("consume", "" + consume);
        map.put("coin", "" + coin);
        upPoint(map);
    }

    public static void youngtunes_coin_consume_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_coin_consume_sh);
        upPoint(map);
    }

    /**
     * kid and result are ints sent as text.
     */
    public static void youngtunes_coin_consume_cl(int kid, int result) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_coin_consume_cl);
        map.put("kid", "" + kid);
        map.put("result", "" + result);
        upPoint(map);
    }

    public static void youngtunes_vip_free_pop_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_vip_free_pop_sh);
        upPoint(map);
    }

    public static void youngtunes_vip_free_pop_cl(int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_vip_free_pop_cl);
        map.put("kid", "" + kid);
        upPoint(map);
    }

    public static void youngtunes_humor_pop_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_humor_pop_sh);
        upPoint(map);
    }

    public static void youngtunes_humor_pop_cl(int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_humor_pop_cl);
        map.put("kid", "" + kid);
        upPoint(map);
    }

    /**
     * Not-enough-coins prompt, with its int source as text.
     */
    public static void youngtunes_coins_noenouth_sh(int source) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_coins_noenouth_sh);
        map.put("source", "" + source);
        upPoint(map);
    }

    public static void youngtunes_coins_noenouth_cl(int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_coins_noenouth_cl);
        map.put("kid", "" + kid);
        upPoint(map);
    }

    /**
     * inv_code and act_status are sent as text; a null code is sent as "null".
     */
    public static void youngtunes_invite_friend_sh(String inv_code, int act_status) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_invite_friend_sh);
        map.put("inv_code", "" + inv_code);
        map.put("act_status", "" + act_status);
        upPoint(map);
    }

    public static void youngtunes_invite_friend_cl(int kid, String send_inv_code) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_invite_friend_cl);
        map.put("send_inv_code", "" + send_inv_code);
        map.put("kid", "" + kid);
        upPoint(map);
    }

    /**
     * The boolean ismusic becomes the text "true" or "false" through string concatenation.
     */
    public static void youngtunes_home_cl_new(int kid, String playlistid, String chartname, boolean ismusic, String youtubeid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_home_cl_new);
        map.put("kid", "" + kid);
        map.put("playlistid", "" + playlistid);
        map.put("chartname", "" + chartname);
        map.put("ismusic", "" + ismusic);
        map.put("youtubeid", "" + youtubeid);
        upPoint(map);
    }

    /**
     * Writing source + "" gives the same text as the "" + source form used earlier.
     */
    public static void youngtunes_lisag_sh(int source) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_lisag_sh);
        map.put("source", source + "");
        upPoint(map);
    }

    public static void youngtunes_lisag_cl(int kid,String youtubeid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_lisag_cl);
        map.put("kid", kid + "");
        map.put("youtubeid", youtubeid + "");
        upPoint(map);
    }

    public static void youngtunes_list_sh(int source) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_list_sh);
        map.put("source", source + "");
        upPoint(map);
    }

    /**
     * This int-based overload uses the youngtunes_list_cl point name; the String-based overload
     * near the end of the class uses a different constant.
     */
    public static void youngtunes_list_cl(int source,int kid,String playlistid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_list_cl);
        map.put("source", source + "");
        map.put("kid", kid + "");
        map.put("playlistid", playlistid + "");
        upPoint(map);
    }

    public static void youngtunes_vip_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_vip_sh);
        upPoint(map);
    }

    public static void youngtunes_vip_cl(int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_vip_cl);
        map.put("kid", kid + "");
        upPoint(map);
    }

    /**
     * Parameter order is (source, result, info, type), while the keys are put in the order result,
     * info, source, type; map order does not affect the sent content.
     */
    public static void youngtunes_vip_result(int source, int result,String info,int type) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_vip_result);
        map.put("result", result + "");
        map.put("info", info+"");
        map.put("source", source+"");
        map.put("type", type+"");
        upPoint(map);
    }

    public static void youngtunes_vip_pop_sh(int source) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_vip_pop_sh);
        map.put("source", source+"");
        upPoint(map);
    }

    /**
     * VIP pop-up click with both source and kid as text.
     */
    public static void youngtunes_vip_pop_cl(int source,int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_vip_pop_cl);
        map.put("source", source+"");
        map.put("kid", kid + "");
        upPoint(map);
    }

    public static void youngtunes_start_vipguide_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_start_vipguide_sh);
        upPoint(map);
    }

    public static void youngtunes_start_vipguide_cl(int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_start_vipguide_cl);
        map.put("kid", kid + "");
        upPoint(map);
    }
    public static void youngtunes_removeads_vipguide_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_removeads_vipguide_sh);
        upPoint(map);
    }
    public static void youngtunes_removeads_vipguide_cl(int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_removeads_vipguide_cl);
        map.put("kid", kid+"");
        upPoint(map);
    }
    public static void youngtunes_download_vipguide_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_download_vipguide_sh);
        upPoint(map);
    }
    public static void youngtunes_download_vipguide_cl(int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_download_vipguide_cl);
        map.put("kid", kid+"");
        upPoint(map);
    }
    public static void youngtunes_scan_result_pop_sh(int type) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_scan_result_pop_sh);
        map.put("type", type+"");
        upPoint(map);
    }
    /**
     * kid is hard-coded to "1"; only the type varies between calls.
     */
    public static void youngtunes_scan_result_pop_cl(int type) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_scan_result_pop_cl);
        map.put("type", type+"");
        map.put("kid", "1");
        upPoint(map);
    }
    /**
     * The duration goes under the key "lenth", spelled as written. type and songcnt are ints made
     * text.
     */
    public static void youngtrunes_local_scan_length(int type,String length,int songcnt) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtrunes_local_scan_length);
        map.put("type", type+"");
        map.put("lenth", length+"");
        map.put("songcnt", songcnt+"");
        upPoint(map);
    }

    public static void youngtunes_device_storage_cl(int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_device_storage_cl);
        map.put("kid", kid+"");
        upPoint(map);
    }

    public static void youngtunes_local_playlist_cl(int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_local_playlist_cl);
        map.put("kid", kid+"");
        upPoint(map);
    }

    /**
     * Reports a push registration count event; the current reg_id value itself already travels in
     * every event through getCommons.
     */
    public static void youngtunes_get_push_regid_count(int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_get_push_regid_count);
        map.put("kid", kid+"");
        upPoint(map);
    }

    public static void youngtunes_home_playlist_sh(int source) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_home_playlist_sh);
        map.put("source", source+"");
        upPoint(map);
    }

    /**
     * The playlist ID passes through + "", so null is sent as "null".
     */
    public static void youngtunes_home_playlist_cl(String playlistid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_home_playlist_cl);
        map.put("playlistid", playlistid+"");
        upPoint(map);
    }

    public static void youngtunes_home_genres_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_home_genres_sh);
        upPoint(map);
    }

    public static void youngtunes_home_genres_cl(String keyword) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_home_genres_cl);
        map.put("keyword", keyword+"");
        upPoint(map);
    }

    /**
     * Genre detail show event keyed by the genre keyword text.
     */
    public static void youngtunes_home_genres_detail_sh(String keyword) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_home_genres_detail_sh);
        map.put("keyword", keyword+"");
        upPoint(map);
    }

    public static void youngtunes_home_genres_detail_cl(String keyword,String playlistid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_home_genres_detail_cl);
        map.put("keyword", keyword+"");
        map.put("playlistid", playlistid+"");
        upPoint(map);
    }

    public static void youngtunes_home_video_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_home_video_sh);
        upPoint(map);
    }

    public static void youngtunes_home_video_cl(int kid,String youtubeid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_home_video_cl);
        map.put("kid", kid+"");
        map.put("youtubeid", youtubeid+"");
        upPoint(map);
    }

    /**
     * Show and click events for home video playback carry the same two fields; only the point name
     * differs.
     */
    public static void youngtunes_home_video_play_sh(int kid,String youtubeid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_home_video_play_sh);
        map.put("kid", kid+"");
        map.put("youtubeid", youtubeid+"");
        upPoint(map);
    }
    public static void youngtunes_home_video_play_cl(int kid,String youtubeid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_home_video_play_cl);
        map.put("kid", kid+"");
        map.put("youtubeid", youtubeid+"");
        upPoint(map);
    }
    /**
     * Delegates with an empty youtubeid, so these click events send youtubeid as "".
     */
    public static void youngtunes_home_video_play_cl(int kid) {
    youngtunes_home_video_play_cl(kid,"");
    }
    /**
     * The long length is made text as is, in whatever unit the caller measured.
     */
    public static void youngtunes_home_video_play_length(long length) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_home_video_play_length);
        map.put("length", length+"");
        upPoint(map);
    }

    public static void youngtunes_home_exciting_video_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_home_exciting_video_sh);
        upPoint(map);
    }
    public static void youngtunes_home_exciting_video_cl(int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_home_exciting_video_cl);
        map.put("kid", kid+"");
        upPoint(map);
    }

    public static void youngtunes_home_exciting_video_more_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_home_exciting_video_more_sh);
        upPoint(map);
    }
    /**
     * Both kid and vid are ints made text.
     */
    public static void youngtunes_home_exciting_video_more_cl(int kid,int vid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_home_exciting_video_more_cl);
        map.put("kid", kid+"");
        map.put("vid", vid+"");
        upPoint(map);
    }

    public static void youngtunes_download_shareguide_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_download_shareguide_sh);
        upPoint(map);
    }

    public static void youngtunes_download_shareguide_cl(int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_download_shareguide_cl);
        map.put("kid", kid+"");
        upPoint(map);
    }
    public static void youngtunes_share_app_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_share_app_sh);
        upPoint(map);
    }

    /**
     * share_name uses + "", so a null target name is sent as "null". result is the int outcome
     * made text.
     */
    public static void youngtunes_share_app_cl(int source,String share_name,int result) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_share_app_cl);
        map.put("source", source+"");
        map.put("share_name", share_name+"");
        map.put("result", result+"");
        upPoint(map);
    }

    public static void podcast_home_sh(int source) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.podcast_home_sh);
        map.put("source", source+"");
        upPoint(map);
    }

    /**
     * Parameter order (type, kid, type name, id, name) differs from podcasts_list_cl, so callers
     * must match this order. All strings use + "" and send null as "null".
     */
    public static void podcast_home_cl(String podcast_type,int kid, String podcast_type_name,String podcast_id,String podcast_name) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.podcast_home_cl);
        map.put("kid", kid+"");
        map.put("podcast_type", podcast_type+"");
        map.put("podcast_type_name", podcast_type_name+"");
        map.put("podcast_id", podcast_id+"");
        map.put("podcast_name", podcast_name+"");
        upPoint(map);
    }

    /**
     * The episode ID and name are stored as passed, so nulls stay null here.
     */
    public static void youngtunes_podcast_play_sh(String episode_id,String episode_name) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_podcast_play_sh);
        map.put("episode_id", episode_id);
        map.put("episode_name", episode_name);
        upPoint(map);
    }

    public static void youngtunes_podcast_play_cl(String episode_id,String episode_name,String kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_podcast_play_cl);
        map.put("episode_id", episode_id);
        map.put("episode_name", episode_name);
        map.put("kid", kid);
        upPoint(map);
    }

    public static void podcasts_type_sh(String podcast_type,String podcast_type_name) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.podcasts_type_sh);
        map.put("podcast_type", podcast_type);
        map.put("podcast_type_name", podcast_type_name);
        upPoint(map);
    }
    /**
     * The argument order is (kid, type name, type), while podcasts_type_sh takes (type, type
     * name); swapping them would silently send mislabelled values.
     */
    public static void podcasts_cl(int kid,String podcast_type_name,String podcast_type) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.podcasts_cl);
        map.put("kid", kid+"");
        map.put("podcast_type", podcast_type);
        map.put("podcast_type_name", podcast_type_name);
        upPoint(map);
    }

    public static void podcasts_list_sh(String podcast_type,String podcast_type_name) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.podcasts_list_sh);
        map.put("podcast_type", podcast_type);
        map.put("podcast_type_name", podcast_type_name);
        upPoint(map);
    }

    /**
     * Like podcast_home_cl, but the strings are stored without + "", so nulls stay null.
     */
    public static void podcasts_list_cl(int kid,String podcast_type_name, String podcast_type,String podcast_id,String podcast_name) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.podcasts_list_cl);
        map.put("kid", kid+"");
        map.put("podcast_type", podcast_type);
        map.put("podcast_type_name", podcast_type_name);
        map.put("podcast_name", podcast_name);
        map.put("podcast_id", podcast_id);
        upPoint(map);
    }

    /**
     * The method name lacks the youngtunes prefix, but the point name constant carries it.
     */
    public static void d_pop_win_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_d_pop_win_sh);
        upPoint(map);
    }

    /**
     * kid is made text; source and type are strings stored unchanged.
     */
    public static void d_pop_win_cl(int kid,String source,String type) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_d_pop_win_cl);
        map.put("kid", kid+"");
        map.put("source", source);
        map.put("type", type);
        upPoint(map);
    }

    /**
     * Despite the method name, this sends the youngtunes_d_task_added point name. The YouTube ID
     * goes under the key youtubeid.
     */
    public static void down_all_type_cl(String youtube_id, String name, String suffix, String type, String error_info) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_d_task_added);
        map.put("youtubeid", youtube_id);
        map.put("name", name);
        map.put("suffix", suffix);
        map.put("type", type);
        map.put("error_info", error_info);
        upPoint(map);
    }

    /**
     * Sends the download_d_finished_notice point name with only the common fields.
     */
    public static void down_show_notification() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.download_d_finished_notice);
        upPoint(map);
    }
    /**
     * A bare user-activity ping: the common fields plus the point name.
     */
    public static void show_user_act() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.user_act);
        upPoint(map);
    }
    /**
     * Sends the new_xaid point name; the xaid value itself comes from getCommons.
     */
    public static void show_new_xaid() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.new_xaid);
        upPoint(map);
    }
    /**
     * type and source are ints made text.
     */
    public static void show_local_music_sh(int type,int source) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.local_music_sh);
        map.put("type", type+"");
        map.put("source", source+"");
        upPoint(map);
    }

    /**
     * Each action count becomes a flag: "1" when the count is above 0 and "2" otherwise, and the
     * raw count is sent alongside it. For example, 3 downloads give if_down_music "1" and
     * down_music_num "3", while 0 shares give if_share_music "2" and share_music_num "0".
     */
    public static void search_result_conversion(SearchPoint searchPoint){
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_search_result_conversion);
        map.put("if_down_music",searchPoint.getDown_music_num()>0?"1":"2");
        map.put("if_next_music",searchPoint.getNext_music_num()>0?"1":"2");
        map.put("if_playlist_music",searchPoint.getPlaylist_music_num()>0?"1":"2");
        map.put("if_like_music",searchPoint.getLike_music_num()>0?"1":"2");
        map.put("if_share_music",searchPoint.getShare_music_num()>0?"1":"2");
        map.put("down_music_num",""+searchPoint.getDown_music_num());
        map.put("next_music_num",""+searchPoint.getNext_music_num());
        map.put("playlist_music_num",""+searchPoint.getPlaylist_music_num());
        map.put("like_music_num",""+searchPoint.getLike_music_num());
        map.put("share_music_num",""+searchPoint.getShare_music_num());
        // Play uses the same flag rule, with its count read from getPlay_music.
        map.put("if_play_music",searchPoint.getPlay_music()>0?"1":"2");
        map.put("play_music_num",""+searchPoint.getPlay_music());
        // word passes through "" +, so a null word is sent as "null". type comes from the same
        // search point object, not from DataHolder.
        map.put("word",""+searchPoint.getWord());
        map.put("type",""+searchPoint.getType());
        upPoint(map);
    }
    /**
     * Profile page click, with the int kid made text.
     */
    public static void selfpage_cl_new(int kid){
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.selfpage_cl_new);
        map.put("kid", kid+"");
        upPoint(map);
    }
    public static void youngtunes_selfpage_sh_new() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_selfpage_sh_new);
        upPoint(map);
    }

    public static void youngtunes_myd_sh() {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_myd_sh);
        upPoint(map);
    }

    /**
     * The ifStorage parameter goes under the key if_storage. The three ints are sent as text.
     */
    public static void youngtunes_get_permission(int source,int ifStorage,int type) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_get_permission);
        map.put("if_storage", ifStorage+"");
        map.put("source", source+"");
        map.put("type",type+"");
        upPoint(map);
    }

    /**
     * Sends the youtube_page_op point name, even though the method is named as a show event.
     */
    public static void youtube_down_sh(int if_down,int down_music_num,int down_video_num) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youtube_page_op);
        map.put("if_down", if_down+"");
        map.put("down_music_num", down_music_num+"");
        map.put("down_video_num", down_video_num+"");
        upPoint(map);
    }

    /**
     * The ifCheck value goes under the mixed-case key "if_Check", exactly as written.
     */
    public static void youngtunes_d_background_guide(int kid,int ifCheck) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_d_background_guide);
        map.put("kid", kid+"");
        map.put("if_Check", ifCheck+"");
        upPoint(map);
    }

    /**
     * All four strings are stored unchanged, so nulls stay null.
     */
    public static void youngtunes_play_finished(String youtube_id, String page_type, String type, String error_info) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.youngtunes_play_finished);
        map.put("youtubeid", youtube_id);
        map.put("page_type", page_type);
        map.put("type", type);
        map.put("error_info", error_info);
        upPoint(map);

    }

    public static void created_playlist_cl(int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.created_playlist_cl);
        map.put("kid", kid+"");
        upPoint(map);
    }

    public static void fav_page_cl(int kid) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.fav_page_cl);
        map.put("kid", kid+"");
        upPoint(map);
    }

    /**
     * Five per-source scan counts, each int made text.
     */
    public static void localmusic_scan_result(int downloads_video, int downloads_audio, int downloads_podcast, int storage, int folder) {
        Map<String, String> map = getCommons(App.getInstance().getApplicationContext());
        map.put("pointname", DataPointUitls.localmusic_scan_result);
        map.put("downloads_video", downloads_video+"");
        map.put("downloads_audio", downloads_audio+"");
        map.put("downloads_podcast", downloads_podcast+"");
        map.put("storage", storage+"");
        map.put("folder", folder+"");
        upPoint(map);
    }
    /**
     * Builds the map from App.getContext() rather than from getApplicationContext as most methods
     * here do. Empty or null pagecnt, youtubeid, pid and plname are replaced with "0". For
     * example, a null pid is sent as "0". The other strings are stored as passed.
     */
    public static void youngtunes_home_cl_plus(String pagecnt,String kid,String type,String secname,String secdisplayname ,String youtubeid, String pid, String plname,String pldisplayname) {
        Map<String, String> params = getCommons(App.getContext());
        params.put("pointname", DataPointUitls.home_cl_plus);
        // musiccountry is read from the n_region preference on each call, with "" as the fallback
        // argument.
        params.put("musiccountry", SharedPreferencesUtil.getString(App.getContext(), "n_region", ""));
        if (TextUtils.isEmpty(pagecnt))
            params.put("pagecnt", "0");
        else
            params.put("pagecnt", pagecnt);

        params.put("kid", kid);
        params.put("type", type);
        params.put("secname", secname);
        params.put("secdisplayname", secdisplayname);

        if (TextUtils.isEmpty(youtubeid))
            params.put("youtubeid", "0");
        else
            params.put("youtubeid", youtubeid);

        if (TextUtils.isEmpty(pid))
            params.put("pid", "0");
        else
            params.put("pid", pid);
        if (TextUtils.isEmpty(plname))
            params.put("plname", "0");
        else
            params.put("plname", plname);
        params.put("pldisplayname", pldisplayname);

        upPoint(params);
    }

    /**
     * A String-based overload of youngtunes_list_sh that sends the list_sh point name with section
     * and item fields instead of an int source.
     */
    public static void youngtunes_list_sh(String secname, String secdisplayname,String itemtype) {
        Map<String, String> params = getCommons(App.getContext());
        params.put("pointname", DataPointUitls.list_sh);
        params.put("secname", secname);
        params.put("secdisplayname", secdisplayname);
        params.put("itemtype", itemtype);
        upPoint(params);
    }

    /**
     * Stores all seven strings unchanged under the list_cl point name, so a null kid or playlistid
     * stays null.
     */
    public static void youngtunes_list_cl(String secname, String secdisplayname,String itemtype,String kid,String playlistid,String plname ,String pldisplayname) {
        Map<String, String> params = getCommons(App.getContext());
        params.put("pointname", DataPointUitls.list_cl);
        params.put("secname", secname);
        params.put("secdisplayname", secdisplayname);
        params.put("itemtype", itemtype);
        params.put("kid", kid);
        params.put("playlistid", playlistid);
        params.put("plname", plname);
        params.put("pldisplayname", pldisplayname);
        upPoint(params);
    }

    /**
     * The three ints are made text. souce_button keeps its key spelled as the parameter.
     */
    public static void down_list_sh(int type, int source, int souce_button) {
        Map<String, String> params = getCommons(App.getContext());
        params.put("pointname", DataPointUitls.down_list_sh);
        params.put("type", ""+type);
        params.put("source", ""+source);
        params.put("souce_button", ""+souce_button);

        upPoint(params);
    }

    public static void down_list_op(int type, int source, int souce_button,int option3, int optional4,int optional5, int optional6, int optional7, int optional8) {
        Map<String, String> params = getCommons(App.getContext());
        // Puts the same three keys as down_list_sh, under the down_list_op point name.
        params.put("pointname", DataPointUitls.down_list_op);
        params.put("type", ""+type);
        params.put("source", ""+source);
        params.put("souce_button", ""+souce_button);

        upPoint(params);
    }
}
