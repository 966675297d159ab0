/*
 * Builds the special PlayList objects for favorites and for recently played items. They are told
 * apart by the reserved names _KEY_FAVORITE and _KEY_RECENTLY together with the favorite flag.
 */
package com.lorvotia.MusicMate.util;

import android.content.Context;

import com.lorvotia.MusicMate.data.bean.PlayList;

/**
 * 功能描述: 数据库工具类
 */
public class DBUtils {
  /** 我的收藏PLAYLIST标识*/
  public static final String _KEY_FAVORITE = "_KEY_FAVORITE";
  /** 最近播放PLAYLIST标识*/
  public static final String _KEY_RECENTLY = "_KEY_RECENTLY";
  
  /**
   * 生产收藏的playlist
   */
  public static PlayList generateFavoritePlayList(Context context) {
    PlayList list = new PlayList();
    // Each call returns a new PlayList with only favorite and name set, and every other field
    // keeps its PlayList default.
    list.favorite = true;
    list.name = _KEY_FAVORITE;
    
    return list;
  }
  
  /**
   * 生产最近播放的playlist
   */
  public static PlayList generatePlayRecently(Context context) {
    PlayList list = new PlayList();
    list.favorite = false;
    list.name = _KEY_RECENTLY;
    
    return list;
  }
}
