/*
 * Routes a tapped notice to the screen named by its flag string: the main page, an album by
 * playlist id, playback of one song, or the message box (push notices only). For songs, both
 * methods wrap the id and name in a one-item PlayList and prepare it before handing it to
 * UIHelper.
 */
package com.lorvotia.MusicMate.util;

import android.content.Context;

import com.lorvotia.MusicMate.data.bean.MessageBean;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.PushBean;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.shapps.mintubeapp.utils.RxBus;

public class NoticeForwardUtils {

    public static void gotoSecondPage(Context context, MessageBean.DataBean.SystemBean systemBean) {
        // Runs for every system message before any flag is checked, and the RxBus "unread" event
        // lets subscribers refresh as well.
        UIHelper.showUnReadSize();//更新消息未读条数
        RxBus.getInstance().post("unread");

        String own_flag = systemBean.getOwn_flag();
        // own_flag must be non-null because equals is called on it; a flag matching no branch only
        // refreshes the unread count.
        if (own_flag.equals("mainpage")) {
            UIHelper.goMainPage(context);
        } else if (own_flag.equals("playlist")) {
            String own_pid = systemBean.getOwn_pid();
            UIHelper.gotoAlbum(context, systemBean.getTp_main_title(), own_pid, 0, -1);
        } else if (own_flag.equals("playsong")) {
            String own_sid = systemBean.getOwn_sid();
            String own_songname = systemBean.getOwn_songname();
            // The song name fills three of the SongList fields and the id the last, since the
            // message carries nothing more about the song.
            SongList songItem = new SongList(own_songname, own_songname, "", own_songname, own_sid);
            PlayList list = new PlayList(songItem);
            list.prepare();
            UIHelper.gotoDetail(context, list, -2, 0, 1, null);
        }
    }

    public static void gotoPushPage(Context context, PushBean targetBean) {
        String flag = targetBean.getFlag();
        // Same dispatch as gotoSecondPage but over PushBean fields, with an extra "msgbox" flag,
        // and songs open the main screen and play using the push's type instead of the detail
        // page.
        if (flag.equals("mainpage")) {
            UIHelper.goMainPage(context);
        } else if (flag.equals("playlist")) {
            String pid = targetBean.getPid();
            UIHelper.gotoAlbum(context, targetBean.getSongname(), pid, 0, -1);
        } else if (flag.equals("playsong")) {
            String sid = targetBean.getSid();
            String songname = targetBean.getSongname();
            SongList songItem = new SongList(songname, songname, "", songname, sid);
            PlayList list = new PlayList(songItem);
            list.prepare();
            UIHelper.openMainAndPlay(context, list, targetBean.getType());
        } else if (flag.equals("msgbox")) {
            UIHelper.openMainMessageBox(context);
        }
    }
}
