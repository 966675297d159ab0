/*
 * Builds the fixed set of event-name strings used by the rest of the app. Each name is a prefix,
 * read once from the app's string resources, followed by a literal suffix. All values are computed
 * in the static initializer the first time the class is touched: base_prefix is assigned first
 * because it is declared first, then every later field is concatenated from it in declaration
 * order. Because the values depend on a runtime lookup, they are not compile-time constants, so
 * callers read them from this class at run time rather than having them inlined. Most names come
 * in pairs that differ only in a trailing _sh or _cl, and a few fields share one value.
 */
package com.lorvotia.MusicMate.util;

import com.lorvotia.MusicMate.R;

/**
 * Only static fields and no methods, so the class is used as a namespace. An instance would carry
 * no state of its own.
 */
public class DataPointUitls {
/**
 * The Context returned by UiUtils.getContext() resolves this resource string during class
 * initialization, so that call runs on the first access to any field here. Whatever it yields at
 * that moment fixes every name below. The field is not final, but assigning it later changes only
 * this field, because the other strings have already been concatenated from the earlier value.
 */
public static String base_prefix = UiUtils.getContext().getString(R.string.base_prefix);
//定点名
 public static final String youngtunes_fore_active = base_prefix+"_fore_active";
 public static final String youngtunes_back_active = base_prefix+"_back_active";
 public static final String youngtunes_use_time = base_prefix+"_use_time";
 /**
  * Paired with the next field: both share the stem "_policy" and differ only in the ending _sh or
  * _cl. Most entries below follow the same pattern.
  */
 public static final String youngtunes_policy_sh = base_prefix+"_policy_sh";
 public static final String youngtunes_policy_cl = base_prefix+"_policy_cl";
 public static final String youngtunes_home_sh = base_prefix+"_home_sh";
 public static final String youngtunes_home_cl = base_prefix+"_home_cl";
 /**
  * Its value ends in "_server_length", with no _sh or _cl partner, unlike the pairs around it.
  */
 public static final String youngtunes_server_length = base_prefix+"_server_length";
 public static final String youngtunes_playlist_sh = base_prefix+"_playlist_sh";
 public static final String youngtunes_playlist_cl = base_prefix+"_playlist_cl";
 public static final String youngtunes_song_more_sh = base_prefix+"_song_more_sh";
 public static final String youngtunes_song_more_cl = base_prefix+"_song_more_cl";
 public static final String youngtunes_addto_sh = base_prefix+"_addto_sh";
 public static final String youngtunes_addto_cl = base_prefix+"_addto_cl";
 public static final String youngtunes_createnew_sh = base_prefix+"_createnew_sh";
 public static final String youngtunes_createnew_cl = base_prefix+"_createnew_cl";
 public static final String youngtunes_setting_sh = base_prefix+"_setting_sh";
 public static final String youngtunes_setting_cl = base_prefix+"_setting_cl";
 
 public static final String youngtunes_signout_sh = base_prefix+"_signout_sh";
 public static final String youngtunes_signout_cl = base_prefix+"_signout_cl";
 
 public static final String youngtunes_shareapp_sh = base_prefix+"_shareapp_sh";
 public static final String youngtunes_shareapp_cl = base_prefix+"_shareapp_cl";
 
 public static final String youngtunes_about_sh = base_prefix+"_about_sh";
 public static final String youngtunes_about_cl = base_prefix+"_about_cl";
 
 public static final String youngtunes_search_sh = base_prefix+"_search_sh";
 public static final String youngtunes_search_cl = base_prefix+"_search_cl";
 
 public static final String youngtunes_search_result_sh = base_prefix+"_search_result_sh";
 public static final String youngtunes_search_result_cl = base_prefix+"_search_result_cl";
 /**
  * Unlike its neighbours, this value is a plain literal with no base_prefix. It stays the same
  * whatever the resource holds. Being initialized by a constant expression, it is also a true
  * compile-time constant that the compiler may copy into callers.
  */
 public static final String youngtunes_search_result_cl_youtube = "search_result_cl_youtube";
 
 /**
  * A standalone name with no _sh or _cl counterpart, like the other entries that end in _time or
  * _length.
  */
 public static final String youngtunes_search_time = base_prefix+"_search_time";

 public static final String youngtunes_selfpage_sh = base_prefix+"_selfpage_sh";
 public static final String youngtunes_selfpage_cl = base_prefix+"_selfpage_cl";

 public static final String youngtunes_selflist_more_sh = base_prefix+"_selflist_more_sh";
 public static final String youngtunes_selflist_more_cl = base_prefix+"_selflist_more_cl";

 public static final String youngtunes_selflist_rename_sh = base_prefix+"_selflist_rename_sh";
 public static final String youngtunes_selflist_rename_cl = base_prefix+"_selflist_rename_cl";

 public static final String youngtunes_song_play_sh = base_prefix+"_song_play_sh";
 public static final String youngtunes_song_play_cl = base_prefix+"_song_play_cl";

 /**
  * The next field's value, "_song_play_length", is distinct from this one,
  * "_song_play_sum_length". Keep the two apart when choosing which to use.
  */
 public static final String youngtunes_song_play_sum_length = base_prefix+"_song_play_sum_length";
 public static final String youngtunes_song_play_length = base_prefix+"_song_play_length";

 public static final String youngtunes_login_page_sh = base_prefix+"_login_page_sh";
 public static final String youngtunes_login_page_cl = base_prefix+"_login_page_cl";
 public static final String youngtunes_lock_screen_sh = base_prefix+"_lock_screen_sh";
 public static final String youngtunes_lock_screen_cl = base_prefix+"_lock_screen_cl";


 public static final String youngtunes_nss_sh = base_prefix+"_nss_sh";
 public static final String youngtunes_nss_cl = base_prefix+"_nss_cl";
 public static final String youngtunes_login_sh = base_prefix+"_login_sh";
 public static final String youngtunes_login_cl = base_prefix+"_login_cl";

 /**
  * Its value ends in "_crash_info" and has no paired counterpart.
  */
 public static final String youngtunes_crash_info = base_prefix+"_crash_info";

 //store
 public static final String youngtunes_search_playlist_cl = base_prefix+"_search_playlist_cl";
 /**
  * Its stem is "_tagplist", spelled exactly as written here. Any string built elsewhere must match
  * it character for character.
  */
 public static final String youngtunes_tagplist_sh = base_prefix+"_tagplist_sh";
 public static final String youngtunes_tagplist_cl = base_prefix+"_tagplist_cl";

 //feedback
 public static final String youngtunes_sync_pop_sh = base_prefix+"_sync_pop_sh";
 public static final String youngtunes_sync_pop_cl = base_prefix+"_sync_pop_cl";
 public static final String youngtunes_sync_failed_pop_sh = base_prefix+"_sync_failed_pop_sh";
 public static final String youngtunes_sync_failed_pop_cl = base_prefix+"_sync_failed_pop_cl";
 public static final String youngtunes_rating_sh = base_prefix+"_rating_sh";
 public static final String youngtunes_rating_cl = base_prefix+"_rating_cl";
 public static final String youngtunes_enjoy_sh = base_prefix+"_enjoy_sh";
 public static final String youngtunes_enjoy_cl = base_prefix+"_enjoy_cl";
 public static final String youngtunes_feedback_ask_sh = base_prefix+"_feedback_ask_sh";
 public static final String youngtunes_feedback_ask_cl = base_prefix+"_feedback_ask_cl";
 public static final String youngtunes_feedback_sh = base_prefix+"_feedback_sh";
 public static final String youngtunes_feedback_cl = base_prefix+"_feedback_cl";
 /**
  * The _cl entry comes before its _sh partner here. Order has no effect on the values, since each
  * field depends only on base_prefix.
  */
 public static final String youngtunes_msg_cl = base_prefix+"_msg_cl";
 public static final String youngtunes_msg_sh = base_prefix+"_msg_sh";


 public static final String youngtunes_song_play_listmanage_sh = base_prefix+"_song_play_listmanage_sh";
 public static final String youngtunes_song_play_listmanage_cl = base_prefix+"_song_play_listmanage_cl";

 /**
  * A single entry ending in "_song_play_float", with no pair.
  */
 public static final String youngtunes_song_play_float = base_prefix+"_song_play_float";

 //business ad
 public static final String youngtunes_business_single_ad_sh = base_prefix+"_business_single_ad_sh";
 /**
  * Only the _sh variants of the two business ad names exist in this class.
  */
 public static final String youngtunes_business_home_ad_sh = base_prefix+"_business_home_ad_sh";

 public static final String youngtunes_releated_playlist_sh = base_prefix+"_releated_playlist_sh";
 public static final String youngtunes_releated_playlist_cl = base_prefix+"_releated_playlist_cl";

 public static final String youngtunes_download_select_cl = base_prefix+"_download_select_cl";
 /**
  * Its value contains "_bussiness_mode_network_error_sh", spelled as written, which differs from
  * the "_business_" spelling two fields above.
  */
 public static final String youngtunes_bussiness_mode_network_error_sh = base_prefix+"_bussiness_mode_network_error_sh";

 //new search
 public static final String youngtunes_search_sh_new = base_prefix+"_search_sh_new";
 public static final String youngtunes_search_cl_new = base_prefix+"_search_cl_new";
 /**
  * Its value, "_d_background_guide", sits in the search group but does not share the search stem.
  */
 public static final String youngtunes_d_background_guide = base_prefix+"_d_background_guide";

 public static final String youngtunes_search_result_sh_new = base_prefix+"_search_result_sh_new";
 /**
  * A single _sh name, "_search_result_sh_new", is followed by four separate _cl names, one each
  * for songs, playlists, channels and artists.
  */
 public static final String youngtunes_search_result_cl_songs = base_prefix+"_search_result_cl_songs";
 public static final String youngtunes_search_result_cl_playlists = base_prefix+"_search_result_cl_playlists";
 public static final String youngtunes_search_result_cl_channels = base_prefix+"_search_result_cl_channels";
 public static final String youngtunes_search_result_cl_artists = base_prefix+"_search_result_cl_artists";

public static final String youngtunes_download_select_sh = base_prefix+"_download_select_sh";
public static final String youngtunes_download_notify_click = base_prefix+"_download_notify_click";

//new home navigation
public static final String youngtunes_mydownloads_sh = base_prefix+"_mydownloads_sh";
/**
 * This value uses "_mydownloaded_cl" and the next uses "_mydownloading_cl". The preceding show
 * entry uses "_mydownloads_sh", so the three stems are not all the same.
 */
public static final String youngtunes_mydownloaded_cl = base_prefix+"_mydownloaded_cl";
public static final String youngtunes_mydownloading_cl = base_prefix+"_mydownloading_cl";
/**
 * The value ends in "_d_finished", not "_download_finished". Match against the string value, not
 * the field name.
 */
public static final String youngtunes_download_finished = base_prefix+"_d_finished";
public static final String youngtunes_download_notify = base_prefix+"_download_notify";

//interest select
public static final String youngtunes_interest_sel_sh = base_prefix+"_interest_sel_sh";
public static final String youngtunes_interest_sel_cl = base_prefix+"_interest_sel_cl";

//coins system
public static final String youngtunes_coins_sh = base_prefix+"_coins_sh";
public static final String youngtunes_coins_cl = base_prefix+"_coins_cl";

/**
 * The value "_coins_consume" is distinct from the next two, whose stem is "_coin_consume" without
 * the s.
 */
public static final String youngtunes_coins_consume = base_prefix+"_coins_consume";
public static final String youngtunes_coin_consume_sh = base_prefix+"_coin_consume_sh";
public static final String youngtunes_coin_consume_cl = base_prefix+"_coin_consume_cl";

public static final String youngtunes_vip_free_pop_sh = base_prefix+"_vip_free_pop_sh";
public static final String youngtunes_vip_free_pop_cl = base_prefix+"_vip_free_pop_cl";

public static final String youngtunes_humor_pop_sh = base_prefix+"_humor_pop_sh";
public static final String youngtunes_humor_pop_cl = base_prefix+"_humor_pop_cl";

/**
 * Its value is "_coins_noenouth", spelled as written.
 */
public static final String youngtunes_coins_noenouth_sh = base_prefix+"_coins_noenouth_sh";
public static final String youngtunes_coins_noenouth_cl = base_prefix+"_coins_noenouth_cl";

public static final String youngtunes_invite_friend_sh = base_prefix+"_invite_friend_sh";
public static final String youngtunes_invite_friend_cl = base_prefix+"_invite_friend_cl";

/**
 * Its value, "_home_cl_new", is separate from "_home_cl" and from home_cl_plus further down.
 */
public static final String youngtunes_home_cl_new = base_prefix+"_home_cl_new";

//list
public static final String youngtunes_lisag_sh = base_prefix+"_lisag_sh";
public static final String youngtunes_lisag_cl = base_prefix+"_lisag_cl";
/**
 * This value equals list_sh below, because both append "_list_sh" to the same prefix. An equality
 * check cannot tell the two fields apart.
 */
public static final String youngtunes_list_sh = base_prefix+"_list_sh";
/**
 * This value equals list_cl below, because both append "_list_cl" to the same prefix.
 */
public static final String youngtunes_list_cl = base_prefix+"_list_cl";


//new vip sys
public static final String youngtunes_vip_sh = base_prefix + "_vip_sh";
public static final String youngtunes_vip_cl = base_prefix + "_vip_cl";
/**
 * Its value ends in "_vip_result" and has no _sh or _cl partner.
 */
public static final String youngtunes_vip_result = base_prefix + "_vip_result";
public static final String youngtunes_vip_pop_sh = base_prefix + "_vip_pop_sh";
public static final String youngtunes_vip_pop_cl = base_prefix + "_vip_pop_cl";
public static final String youngtunes_start_vipguide_sh = base_prefix + "_start_vipguide_sh";
public static final String youngtunes_start_vipguide_cl = base_prefix + "_start_vipguide_cl";
public static final String youngtunes_removeads_vipguide_sh = base_prefix + "_removeads_vipguide_sh";
public static final String youngtunes_removeads_vipguide_cl = base_prefix + "_removeads_vipguide_cl";
public static final String youngtunes_download_vipguide_sh = base_prefix + "_download_vipguide_sh";
public static final String youngtunes_download_vipguide_cl = base_prefix + "_download_vipguide_cl";

public static final String youngtunes_scan_result_pop_sh = base_prefix + "_scan_result_pop_sh";
public static final String youngtunes_scan_result_pop_cl = base_prefix + "_scan_result_pop_cl";
/**
 * The field is named youngtrunes_local_scan_length. Its value still follows the prefix-plus-suffix
 * pattern of its neighbours.
 */
public static final String youngtrunes_local_scan_length = base_prefix+"_local_scan_length";

public static final String youngtunes_device_storage_cl = base_prefix+"_device_storage_cl";
public static final String youngtunes_local_playlist_cl = base_prefix+"_local_playlist_cl";
//推送
public static final String youngtunes_get_push_regid_count = base_prefix+"_get_push_regid_count";


//home 营销分析
public static final String youngtunes_home_playlist_sh = base_prefix+"_home_playlist_sh";
public static final String youngtunes_home_playlist_cl = base_prefix+"_home_playlist_cl";

public static final String youngtunes_home_genres_sh = base_prefix+"_home_genres_sh";
public static final String youngtunes_home_genres_cl = base_prefix+"_home_genres_cl";
public static final String youngtunes_home_genres_detail_sh = base_prefix+"_home_genres_detail_sh";
public static final String youngtunes_home_genres_detail_cl = base_prefix+"_home_genres_detail_cl";

public static final String youngtunes_home_video_sh = base_prefix+"_home_video_sh";
public static final String youngtunes_home_video_cl = base_prefix+"_home_video_cl";
public static final String youngtunes_home_video_play_sh = base_prefix+"_home_video_play_sh";
public static final String youngtunes_home_video_play_cl = base_prefix+"_home_video_play_cl";
/**
 * Its value ends in "_home_video_play_length" and stands alone, unlike the _sh and _cl pairs
 * before it.
 */
public static final String youngtunes_home_video_play_length = base_prefix+"_home_video_play_length";

public static final String youngtunes_home_exciting_video_sh = base_prefix+"_home_exciting_video_sh";
public static final String youngtunes_home_exciting_video_cl = base_prefix+"_home_exciting_video_cl";
public static final String youngtunes_home_exciting_video_more_sh = base_prefix+"_home_exciting_video_more_sh";
public static final String youngtunes_home_exciting_video_more_cl = base_prefix+"_home_exciting_video_more_cl";

/**
 * Its value uses "_download_shareguide", which is distinct from the "_share_app" stem two fields
 * below.
 */
public static final String youngtunes_download_shareguide_sh = base_prefix+"_download_shareguide_sh";
public static final String youngtunes_download_shareguide_cl = base_prefix+"_download_shareguide_cl";
public static final String youngtunes_share_app_sh = base_prefix+"_share_app_sh";
public static final String youngtunes_share_app_cl = base_prefix+"_share_app_cl";


    //floatowner feedback
 public static final String mateandroid_firebase_feedback = base_prefix+"_firebase_feedback";

 //podcast

 public static final String podcast_home_sh = base_prefix +"_podcasts_sh";
 /**
  * Its value equals podcasts_cl below, since both are prefix plus "_podcasts_cl". The show
  * counterpart, podcast_home_sh, ends in "_podcasts_sh", not "_podcasts_type_sh".
  */
 public static final String podcast_home_cl = base_prefix+"_podcasts_cl";

 /**
  * Its value, "_podcasts_type_sh", pairs by stem with nothing. The next field's value,
  * "_podcasts_cl", is the same string as podcast_home_cl.
  */
 public static final String podcasts_type_sh = base_prefix +"_podcasts_type_sh";
 public static final String podcasts_cl = base_prefix+"_podcasts_cl";

 public static final String podcasts_list_sh = base_prefix +"_podcasts_list_sh";
 public static final String podcasts_list_cl = base_prefix+"_podcasts_list_cl";

 /**
  * The field name says podcast_play, but the value ends in "_podcasts_episode_sh". The next field
  * likewise ends in "_podcasts_episode_cl".
  */
 public static final String youngtunes_podcast_play_sh = base_prefix +"_podcasts_episode_sh";
 public static final String youngtunes_podcast_play_cl = base_prefix+"_podcasts_episode_cl";

	//downWin Add
	public static final String youngtunes_d_pop_win_sh = base_prefix+"_d_pop_win_sh";
	public static final String youngtunes_d_pop_win_cl = base_prefix+"_d_pop_win_cl";
	/**
	 * Its value, "_d_task_added", is a standalone name with no pair, as are the next several
	 * fields.
	 */
	public static final String youngtunes_d_task_added = base_prefix+"_d_task_added";
	public static final String youngtunes_play_finished = base_prefix+"_play_finished";
	public static final String youngtunes_search_result_conversion = base_prefix+"_search_result_conversion";
	/**
	 * Its value, "_d_finished_notice", is a different string from youngtunes_download_finished,
	 * which ends in "_d_finished".
	 */
	public static final String download_d_finished_notice = base_prefix+"_d_finished_notice";
	public static final String local_music_sh = base_prefix+"_local_music_sh";
    /**
     * From here on, field names drop the youngtunes_ start, but their values still carry
     * base_prefix. The field name is therefore no guide to whether the prefix is present. Only
     * youngtunes_search_result_cl_youtube lacks it.
     */
    public static final String user_act = base_prefix+"_user_act";
    public static final String new_xaid = base_prefix+"_new_xaid";

    /**
     * Its value, "_selfpage_cl_new", differs from "_selfpage_cl". The next field is its show
     * counterpart, with a different field-name start.
     */
    public static final String selfpage_cl_new = base_prefix+"_selfpage_cl_new";
    public static final String youngtunes_selfpage_sh_new = base_prefix+"_selfpage_sh_new";

    //我的下载页面展示
    public static final String youngtunes_myd_sh = base_prefix+"_myd_sh";

    /**
     * Its value is "_get_permission" and stands alone with no _sh or _cl variant.
     */
    public static final String youngtunes_get_permission = base_prefix+"_get_permission";
    public static final String new_install_guide = base_prefix+"_new_install_guide";
    /**
     * Its value ends in "_op" instead of _sh or _cl. down_list_op at the end follows the same
     * ending.
     */
    public static final String youtube_page_op = base_prefix+"_youtube_page_op";
    public static final String created_playlist_cl = base_prefix+"_created_playlist_cl";
    public static final String fav_page_cl = base_prefix+"_fav_page_cl";
    /**
     * Its value, "_localmusic_scan_result", is a different string from the scan_result_pop pair
     * and from youngtrunes_local_scan_length.
     */
    public static final String localmusic_scan_result = base_prefix+"_localmusic_scan_result";

    /**
     * Its value, "_home_cl_plus", is a third variant alongside "_home_cl" and "_home_cl_new".
     */
    public static final String home_cl_plus = base_prefix+"_home_cl_plus";
    //列表 中插展示点
    public static final String list_sh = base_prefix+"_list_sh";
    /**
     * Its value equals youngtunes_list_cl, and the preceding list_sh equals youngtunes_list_sh.
     * Either field of each pair produces the same string.
     */
    public static final String list_cl = base_prefix+"_list_cl";

    //AppODown 提示点击
    public static final String down_list_sh = base_prefix+"_down_list_sh";
    /**
     * Paired with down_list_sh by stem, but it ends in "_op" rather than "_cl".
     */
    public static final String down_list_op = base_prefix+"_down_list_op";
}
