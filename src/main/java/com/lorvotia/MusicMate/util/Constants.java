/*
 * Shared string keys and a few numeric values, declared in an interface so every field is
 * implicitly public static final. Fields with literal values are compile-time constants, copied
 * into each class that reads them, so changing one means recompiling its users. Most strings equal
 * their own field names, but some differ in case or suffix, and two fields share one value. The
 * string is what identifies an entry, so changing it leaves data stored under the old string
 * unreachable.
 */
package com.lorvotia.MusicMate.util;

import android.os.Environment;

/**
 * 功能描述: 全局静态变量
 */
public interface Constants {
	/**
	 * Keys from here down to IS_NEW_INTERACTIVE all equal their field names exactly, so a text
	 * search for the name also finds the stored value.
	 */
	String BANNER_AD="BANNER_AD";
	String REMBER_HUMOR_EXPEND="REMBER_HUMOR_EXPEND";
	String CURRENT_COINS = "CURRENT_COINS";
	String TODAY_COINS ="TODAY_COINS";
	String REFRES_COINS ="REFRES_COINS";
	String TODAY_TIME ="TODAY_TIME";
	String NOTIFY_TO_PLAYER="NOTIFY_TO_PLAYER";
	String SHOW_PROHUB_VIDEO="SHOW_PROHUB_VIDEO";
	String NOTIFY_TO_DOWNLOADDING="NOTIFY_TO_DOWNLOADDING";
	String NOTIFY_TO_MSG_BOX="NOTIFY_TO_MSG_BOX";
	String CHANNEL_NAME="CHANNEL_NAME";
	String IS_NEW_INTERACTIVE="IS_NEW_INTERACTIVE";
	/** 登录userid*/
	String LOGIN_USERID = "LOGIN_USERID";
	String DOWN_CLICK_BEFORE="DOWN_CLICK_BEFORE";
	String DOWN_CLICK_BEFORE_TYPE="DOWN_CLICK_BEFORE_TYPE";
	String DOWN_CLICK_YOUTUBE_SOURCE="DOWN_CLICK_YOUTUBE_SOURCE";
	String DOWN_PlayListNew_RED="DOWN_PlayListNew_RED";
	String DOWN_IS_PERMISSION="DOWN_IS_PERMISSION";
	String DOWNLOAD_MODE="DOWNLOAD_MODE";
	String ALREADYIN="ALREADYIN";
	String ALREADY_SHOW="ALREADY_SHOW";
	String GO_MAIN_INDEX="GO_MAIN_INDEX";
	String MUSIC_TYPE_GO_BACK="MUSIC_TYPE_GO_BACK";
	/**登录tpid*/
	String LOGIN_TPID = "LOGIN_TPID";
	/** 登录来源*/
	String LOGIN_SOURCE = "LOGIN_SOURCE";
	/**
	 * 评分限制
	 */
	String RATE_5_STAR = "RATE_5_STAR";
	/**
	 * 只弹一次评分
	 */
	String  ONCE_SHOW_FEEDBACK = "ONCE_SHOW_FEEDBACK";

	/**
	 * 推荐入口
	 */
	String  KEY_YOU_TU_BE_INDEX = "KEY_YOU_TU_BE_INDEX";
	
	/**
	 * mainActivity来源
	 */
	String MAIN_COME_FROM="MAIN_COME_FROM";
	/**
	 * This is a separate key from MAIN_COME_FROM, so both can hold values at the same time.
	 */
	String MAIN_COME_FROM2="MAIN_COME_FROM2";

	/**
	 * mainActivity页面类型----0是歌单详情
	 */
	String MAIN_COME_PAGE_TYPE = "MAIN_COME_PAGE_TYPE";
	/**
	 * 如果是歌单时，对应id的存储
	 */
	String MAIN_COME_PLAYLIST_ID = "MAIN_COME_PLAYLIST_ID";
	/**
	 * mainActivity
	 */
	String MAIN_SHOW_CHARTS = "MAIN_SHOW_CHARTS";

	/**
	 * mainActivity
	 * 我的页面小红点
	 */
	String ME_BTM_RED_POINT= "ME_BTM_RED_POINT";
	/**
	 * mainActivity
	 * 我的页面收藏和历史小红点
	 */
	String FAV_RED_POINT= "FAV_RED_POINT";
	/**
	 * mainActivity
	 * 我的页面下载小红点
	 */
	String DOWN_SEARCH_RED= "DOWN_SEARCH_RED";
	String DOWN_Establish_RED= "DOWN_Establish_RED";
	String DOWN_ALBUM_RED= "DOWN_ALBUM_RED";
	//好友邀请码记录的字段
	String INVITED_ACTIVE_UNLOCK_DOWN = "INVITED_ACTIVE_UNLOCK_DOWN";
	
	//登录的用户信息保存
	String USERINFO= "USERINFO";
	//登录的icon信息保存
	String USER_ICON="USER_ICON";
	//登录的用户名保存
	String USER_NAME="USER_NAME";

	String IS_LOGIN = "IS_LOGIN";
	/**
	 * 邀请码
	 */
	String INVITE_CODE= "INVITE_CODE";
	/**
	 * 邀请码激活状态
	 */
	String INVITE_CODE_ACTIVE= "INVITE_CODE_ACTIVE";
	/**
	 * 最后一次播放位置
	 **/
	String LOCAL_PLAY_POSITION = "LOCAL_PLAY_POSITION";
	/**
	 * 在线音乐是否是新播放控制
	 */
	String IS_NEW_PLAYER_ON="IS_NEW_PLAYER_ON";
	/**
	 * 本地音乐是否是新播放控制
	 */
	String IS_LOCAL_PLAYER_ON="IS_LOCAL_PLAYER_ON";

	/**
	 * 在线音乐播放背景样式控制
	 */
	String PLAY_BACK_CHOOSE = "PLAY_BACK_CHOOSE";
	/**
	 * 本地音乐获取方式
	 */
	String LOCAL_OR_SQLITE="LOCAL_OR_SQLITE";
	/**
	 * 后台是否还在下载的标志针对登录或者退出
	 */
	String IS_DOWNLOADING_BACK = "is_downloading_back";
	/**
	 * 本地音乐界面播放多列控制
	 */
	String LOCAL_PLAYER_TYPE="LOCAL_PLAYER_TYPE";
	/**
	 * 新旧音乐播放UI控制
	 */
	String OLD_OR_NEW_PLAYER="OLD_OR_NEW_PLAYER";

	String PLAY_BACKGROUND="PLAY_BACKGROUND";
	
	String OPEN_TIMES = "OPEN_TIMES";
	/**
	 * This plain int 10 is inlined into every class that reads it.
	 */
	int opentimes = 10;

	/**
	 * 259200000 equals 3 × 24 × 60 × 60 × 1000.
	 */
	long livetimes = 259200000;
	
	/**
	 * 播放界面通知收藏按钮本地列表刷新全部
	 */
	String PLAYLIST_LOCAL_REFRESH = "PLAYLIST_LOCAL_REFRESH";
	/** 播放列表 **/
	String PLAYLIST = "PLAYLIST";
	String RETRY_GET_PLAYLIST = "RETRY_GET_PLAYLIST";

	String SHORT_CUT_EXIT = "SHORT_CUT_EXIT";

	/**
	 * 收藏
	 */
	String FAVORITE_ALBUM = "FAVORITE_ALBUM";

	/**
	 * 锁屏显示控制
	 */
	String SELF_SHOW_LOCK = "USER_SELF_SHOW_LOCK";

	/**
	 * 锁屏是否停止播放
	 */
	String STOP_OFF_SCREEN = "STOP_OFF_SCREEN";
	/**
	 * 播客锁屏是否停止播放
	 */
	String PODCAST_STOP_OFF_SCREEN = "PODCAST_STOP_OFF_SCREEN";

	/**
	 * 退出播放
	 */
	String EXIT_SINGLE_PLAY = "EXIT_SINGLE_PLAY";
	String PODCAT_EXIT_SINGLE_PLAY = "PODCAT_EXIT_SINGLE_PLAY";

	String PODCAST_RECENT_PLAYER = "PODCAST_RECENT_PLAYER";
	/**
	 * 播客的收藏
	 */
	String PODCAST_FAVORITE_ALBUM = "PODCAST_FAVORITE_ALBUM";
	/**
	 * This holds the same string as PLAY_BACK_CHOOSE, so any store keyed by these two fields
	 * treats them as one entry, and writing one overwrites the other.
	 */
	String PODCAST_PLAY_BACK_CHOOSE = "PLAY_BACK_CHOOSE";
	/**
	 * 在线音乐同步数据获取状态
	 */
	String SYNC_SONGLIST_STATUS="SYNC_SONGLIST_STATUS";

	/**
	 * 正常通知中心图片显示
	 */
	String BUSINESS_MODE = "BUSINESS_MODE";
	/**
	 * 播客正常通知中心图片显示
	 */
	String PODCAST_BUSINESS_MODE = "PODCAST_BUSINESS_MODE";

	/**
	 * 本地歌曲列表最近播放
	 */
	String RECENT_PLAYER = "RECENT_PLAYER";

	/**
	 * The value is lowercase and worded differently from the field name.
	 */
	String FIRST_FAV_SONG = "first_favorite_song";

	/**
	 * 首次运行
	 */
	String FIRST_START = "FIRST_START";

	/**
	 * 首次进入本地播放界面
	 */
	String FIRST_IN_PLAYING = "FIRST_IN_PLAYING";

	/**
	 * 本地歌曲收藏首次点击
	 */
	String FAV_SONG_SIZE_SINGLE = "FAV_SONG_SIZE_SINGLE";

	/**
	 * 首次下载点击
	 */
	String FIRST_DOWN_CONSTANT = "FIRST_DOWN_CONSTANT";

	/**
	 * 分类class
	 */
	String TYPE = "TYPE";
	
	/**
	 * 是否已经是新手
	 */
	String NEWUSER = "NEWUSER";
	/**
	 * 同步回来的数据id
	 */
	String SYNC_DATA = "SYNC_DATA";	
	/**
	 * 载入完成信息存储
	 */
	String COMPLATE_DOWN_POINT="COMPLATE_DOWN_POINT";	
	
	/**
	 * 分类
	 */
	String MUSIC_TYPE="MUSIC_TYPE";
	/**
	 * 子频道
	 */
	String MUSIC_TYPE2="MUSIC_TYPE2";
	
	/**
	 * 推送id
	 */
	String JPUSH_REGID="JPUSH_REGID";
	/**
	 * 推送id获取次数
	 */
	String JPUSH_REGID_GET_COUNT="JPUSH_REGID_GET_COUNT";
	
	/**
	 * 时间戳
	 */
	String DAYTIME="daytime";
	
	String SHOW_SHARE_DOT = "SHOW_SHARE_DOT";	
	String SHOW_MORE_DOT = "SHOW_MORE_DOT";	
	/**
	 * 搜索历史
	 */
	String SEARCH_HISTORY = "SEARCH_HISTORY";	
	/**
	 * umeng 搜索事件
	 */
	String UMENG_SEARCH_EVENT = "search";
	/**
	 * 下载存放目录
	 */
	String DOWN_LOAD_PLACE = Environment.DIRECTORY_MOVIES;
	String SAVE_DOWN_DEFAULT_DEFIN = "SAVE_DOWN_DEFAULT_DEFIN";
		
	/**
	 * These three navigation values are lowercase forms of their field names.
	 */
	String NAVIGATE_PODCAST_NOWPLAYING = "navigate_podcast_nowplaying";
	String NAVIGATE_NOWPLAYING = "navigate_nowplaying";
	String NAVIGATE_LOCALPLAYING = "navigate_localplaying";
	String ALREADY_INVITED = "ALREADY_INVITED";
	/**
	 * 历史列表
	 */
	String MUSIC_HISTORY_SONG_LIST = "MUSIC_HISTORY_SONG_LIST";
	
	/** 搜索关键字 **/
	String SEARCH_KEYWORD = "SEARCH_KEYWORD";
	String MODE_CONTROLLER_LOCK = "MODE_CONTROLLER_LOCK";
	/**
	 * 下载音频
	 */
	String MUSIC_DOWNLOAD_AUDIO="MUSIC_DOWNLOAD_AUDIO";
	/**
	 * 下载视频
	 */
	String MUSIC_DOWNLOAD_VIDEO="MUSIC_DOWNLOAD_VIDEO";
	String SHOWED_INTEREST="SHOWED_INTEREST";
	
	String MUSIC_FAVOURATE_IS_TRUE="MUSIC_FAVOURATE_IS_TRUE";
	
	
	String FIRST_INSTALL_TIME = "FIRST_INSTALL_TIME";
	
	// facebook 
	String  AD_NATIVE_PLACEID = "YOUR_FB_NATIVE_PLACEMENT_ID";
	/**
	 * 插屏广告
	 */
	String  AD_INTERSTITIAL_PLACEID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
	
	String  ADMOB_KEY = "YOUR_ADMOB_APP_ID";/*Admob appId*/
	String AD_GO_PLAY="YOUR_FB_GO_PLAY_PLACEMENT_ID";
	String AD_EXIT_PLAY="YOUR_FB_EXIT_PLAY_PLACEMENT_ID";
	
	/**
	 * ADTIME
	 */
	String ADTIME_TIME="ADTIME_TIME_NEW3";
	
	/**
	 * SCAN_TIME
	 */
	String SCAN_FIRST_TIME = "SCAN_FIRST_TIME2";
	
	String INIT_AD_STATUS = "INIT_AD_STATUS";

	String SCAN_SIZE = "SCAN_SIZE";

	String MSG_BOX_REW_TIME="MSG_BOX_REW_TIME";
	String DOWN_MUSIC_REW_TIME="DOWN_MUSIC_REW_TIME";
	/**
	 * 第一次下载
	 */
	String IS_FIRST_DOWNLOAD = "is_first_download";
	/**
	 * 第一次打开下载
	 */
	String IS_FIRST_NO_PLAY_DOWNLOAD = "is_first_no_play_download";

	String SHOW_NOISE_GUIDE = "SHOW_NOISE_GUIDE";
	String SHOW_MAIN_GUIDE="SHOW_MAIN_GUIDE";
	String FB_NOISE_BANNER_PLACEID = "YOUR_FB_NOISE_BANNER_PLACEMENT_ID";
	String FB_PLAYLIST_BANNER_PLACEID = "YOUR_FB_PLAYLIST_BANNER_PLACEMENT_ID";
	String SPLASH_NATIVE_PLACEID = "YOUR_FB_SPLASH_NATIVE_PLACEMENT_ID";


	String AD_PLAYING_PLACEID = "YOUR_FB_PLAYING_PLACEMENT_ID";
	String SEARCH_RESULT_AD_PLACEHOLDER = "YOUR_FB_SEARCH_RESULT_PLACEMENT_ID";
	String SERVER_INSTALL_TIME = "SERVER_INSTALL_TIME";
	String LAST_NOTICE_TIME = "LAST_NOTICE_TIME";
	String NOTICE_UNREAD_SIZE = "NOTICE_UNREAD_SIZE";
	String MAIN_INTEREST_COUNTRY = "MAIN_INTEREST_COUNTRY";

	String INTEREST_CHOOSE = "INTEREST_CHOOSE";
	String ONLINETIME = "ONLINETIME";
	/**
	 * 2 × 60 × 1000 evaluates to 120000 at compile time.
	 */
	long timeInterval = 2 * 60 * 1000;
	String AD_SPLASH_START_TIME = "AD_SPLASH_START_TIME";
	String PRIORITY_SWITCH_STATUS = "PRIORITY_SWITCH_STATUS";
	String SHARE_POINT="SHARE_POINT";
	String TASK_POINT="TASK_POINT";
    String DOWN_POINT="DOWN_POINT";
    String TIME_SLEEP="TIME_SLEEP";
	String ENOUGH_150_SHOW="ENOUGH_150_SHOW";
	String GIVE_PRESENT="GIVE_PRESENT";
	/**
	 * This value is a web address, not a key like the fields around it.
	 */
	String LIKE_TO_FACEBOOK_URL="https://www.facebook.com/examplepage/";

	String SUPER_VIP_TEST="SUPER_VIP_TEST";
	String LOCK_SHOW_PERC_SP="LOCK_SHOW_PERC_SP";
	String HUMOR_COOKLIE="HUMOR_COOKLIE";
	String HUMOR_START_TIME="HUMOR_START_TIME";
	String VIP_START_TIME="VIP_START_TIME";
	String VIP_GETED="VIP_GETED";
	String HUMOR_GETED="HUMOR_GETED";
	/**
	 * The value is lowercase, unlike the field name.
	 */
	String IS_FIRST_IN_APP="is_first_in_app";
}
