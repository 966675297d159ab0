/*
 * Starts the app's screens and background player services from anywhere, by building Intents with
 * the extras each target reads. Most player entry points work in two steps. A public method reads
 * the DOWNLOAD_MODE and PRIORITY_SWITCH_STATUS preferences and either calls a direct launcher or
 * hands a ShowAdEvent with the same arguments to AdInterstitialTool. The direct launcher stores
 * the PlayQueue in DataHolder under "play_queue_youtube", starts the player service, and only then
 * opens BackgroundPlayerActivity. Shared state lives outside this class: the static
 * DataSource.playList, the DataHolder queue, and the MUSIC_TYPE2 preference, which marks whether
 * the current playback is the streamed kind (true) or local or podcast (false).
 */
package com.lorvotia.MusicMate.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.icosillion.podengine.exceptions.MalformedFeedException;
import com.icosillion.podengine.models.Episode;
import com.icosillion.podengine.models.Podcast;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.data.DataHolder;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.CategoryBean;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.bean.LocalSong;
import com.lorvotia.MusicMate.data.bean.MessageBean;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.PlayMode;
import com.lorvotia.MusicMate.data.bean.SearchPlayListBean;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.data.bean.TabVideoBean;
import com.lorvotia.MusicMate.data.bean.TabVideoBean2;
import com.lorvotia.MusicMate.data.event.ShowAdEvent;
import com.lorvotia.MusicMate.localplayer.LocalMusic;
import com.lorvotia.MusicMate.localplayer.PlayerCache;
import com.lorvotia.MusicMate.localplayer.preference.Preferences;
import com.lorvotia.MusicMate.mvc.apptools.admopub.AdInterstitialTool;
import com.lorvotia.MusicMate.mvc.utils.ThreadUtil;
import com.lorvotia.MusicMate.newplayer.SyncBeans;
import com.lorvotia.MusicMate.newplayer.player.BackgroundPlayer;
import com.lorvotia.MusicMate.newplayer.player.BackgroundPlayerActivity;
import com.lorvotia.MusicMate.newplayer.player.podcast.BackgroundPodcastPlayer;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueue;
import com.lorvotia.MusicMate.newplayer.util.NavigationHelper;
import com.lorvotia.MusicMate.ui.activity.AlbumActivity;
import com.lorvotia.MusicMate.ui.activity.DownLoadActivity;
import com.lorvotia.MusicMate.ui.activity.FavoriteActivity;
import com.lorvotia.MusicMate.ui.activity.FilterTypeActivity;
import com.lorvotia.MusicMate.ui.activity.GeneralSubActivity;
import com.lorvotia.MusicMate.ui.activity.GeneralSubSearchActivity;
import com.lorvotia.MusicMate.ui.activity.GenresActivity;
import com.lorvotia.MusicMate.ui.activity.GenresMoodsActivity;
import com.lorvotia.MusicMate.ui.activity.GuideActivity;
import com.lorvotia.MusicMate.ui.activity.LocalActivity;
import com.lorvotia.MusicMate.ui.activity.LocalEditAllActivity;
import com.lorvotia.MusicMate.ui.activity.LocalPlayListActivity;
import com.lorvotia.MusicMate.ui.activity.LocalPlayerActivity;
import com.lorvotia.MusicMate.ui.activity.LocalYtbEditActivity;
import com.lorvotia.MusicMate.ui.activity.MainActivity;
import com.lorvotia.MusicMate.ui.activity.MessageActivity;
import com.lorvotia.MusicMate.ui.activity.MoodsActivity;
import com.lorvotia.MusicMate.ui.activity.MyDownloadActivity;
import com.lorvotia.MusicMate.ui.activity.PlayingActivity;
import com.lorvotia.MusicMate.ui.activity.PodcastActivity;
import com.lorvotia.MusicMate.ui.activity.PodcastListActivity;
import com.lorvotia.MusicMate.ui.activity.PorhubActivity;
import com.lorvotia.MusicMate.ui.activity.RecomdActivity;
import com.lorvotia.MusicMate.ui.activity.SearchGenresActivity;
import com.lorvotia.MusicMate.ui.activity.SearchRecListActivity;
import com.lorvotia.MusicMate.ui.activity.SimpleBackPage;
import com.lorvotia.MusicMate.ui.activity.SimpleFragActivity;
import com.lorvotia.MusicMate.ui.activity.SimplePageActivity;
import com.lorvotia.MusicMate.ui.activity.SplashActivity;
import com.lorvotia.MusicMate.ui.activity.TaskActivity;
import com.lorvotia.MusicMate.ui.activity.UseCoinsActivity;
import com.lorvotia.MusicMate.ui.activity.WebViewActivity;
import com.lorvotia.MusicMate.ui.activity.YtbAlbumActivity;
import com.lorvotia.MusicMate.ui.activity.YtbVideoActivity;
import com.lorvotia.MusicMate.ui.fragment.MyDownloadFragment;
import com.lorvotia.MusicMate.ui.fragment.MyDownloadSearchFragment;
import com.lorvotia.MusicMate.ui.fragment.SavePodcastFragment;
import com.lorvotia.MusicMate.util.badge.BadgeUtils;
import com.shapps.mintubeapp.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.stream.StreamInfo;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Every member is static and the class has no fields. Its state changes all land in
 * DataSource.playList, DataHolder, the preference stores and App.mACache, so calls from different
 * screens see each other's writes.
 */
public class UIHelper {

    /**
     * The title falls back to the app_name_bold string when null, so AlbumActivity always gets a
     * non-null BUNDLE_KEY_TITLE. The other values are copied as given, including a null key_id or
     * cover_img, and travel as one Bundle added with putExtras.
     */
    public static void gotoAlbum(Context context, String title, String key_id, int type, String cover_img, int source_from) {

        String title2 = title;
        if (title2 == null) {
            title2 = App.getInstance().getString(R.string.app_name_bold);
        }
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_TITLE", title2);
        args.putString("key_id", key_id);
        args.putInt("KEY_type", type);
        args.putInt("SOURCE_FROM", source_from);
        args.putString("COVER_IMG", cover_img);
        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    public static void gotoAlbum(Context context, String title, String key_id, int type, int source_from) {

        // Passes an empty cover rather than null, so COVER_IMG is present in the extras but holds
        // "".
        gotoAlbum(context,title,key_id,type,"",source_from);
    }

    public static void gotoDetail(Context context, PlayList playList, int which, int source, int page_type, String playlist_id) {

        // Uses type 0 and no shuffle. The which argument becomes MAIN_COME_FROM and source becomes
        // MAIN_COME_FROM2 further down.
        gotoDetail(context, playList, 0, which, false, source, page_type, playlist_id);

    }

    public static void gotoDetail(Context context, PlayList playList, int type, int which, boolean isShuffed, int source, int page_type, String playlist_id) {
        // The streamed-playback flag is written before the gate is checked, so it is set even when
        // the ad path takes over the launch.
        SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE2", true);
        ShowAdEvent showAdEvent = new ShowAdEvent();
        showAdEvent.setShowType(1);
        showAdEvent.setPlayList(playList);
        showAdEvent.setType(type);
        showAdEvent.setSource(which);
        showAdEvent.setSource1(source);
        showAdEvent.setPage_type(page_type);
        showAdEvent.setPlaylist_id(playlist_id);
        showAdEvent.setShuffed(isShuffed);
        showAdEvent.setContext(context);
        // The three preferences pick the route. isNewPlayer is true only when PLAY_BACK_CHOOSE
        // holds 0; its default of -1 makes it false. Example: with PLAY_BACK_CHOOSE unset and both
        // switches false, gotoDetailOld runs. With PLAY_BACK_CHOOSE 0, the ad tool gets the event
        // even when both switches are false.
        boolean isDownLoad = SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_MODE", false);
        boolean isOpenAd = (Boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS", false);
        boolean isNewPlayer = (Integer) SPUtil.getData(context, "PLAY_BACK_CHOOSE", -1) == 0;
        if (!isNewPlayer &&
                (!isDownLoad && !isOpenAd)) {
            // The old path takes its arguments in a different order (which, isShuffed, type,
            // source, playlist_id) and gets no page_type, so that value is carried only on the ad
            // path.
            gotoDetailOld(context, playList, which, isShuffed, type, source, playlist_id);
        } else {
            AdInterstitialTool.getInstance().showAd(context, showAdEvent);
        }
    }

    /**
     * The unread badge refresh runs in the background and does not hold up the launch. A null
     * playList leaves the previous DataSource.playList in place, so PlayingActivity reads whatever
     * list was stored last.
     */
    public static void gotoDetailOld(Context context, PlayList playList, int which, boolean isShuffed, int type, int source, String playlist_id) {

        showUnReadSize();
        RxBus.getInstance().post("unread");
        if (playList != null) {
            // The shared field now refers to the caller's object, so the play-mode change below
            // also shows up on the list the caller holds.
            DataSource.playList = playList;
            if (isShuffed) {
                DataSource.playList.playMode = PlayMode.LIST;
            }
        }
        // PlayingActivity reads these four extras. playlist_id may be null; putExtra stores it as
        // a null String.
        Intent intent = new Intent(context, PlayingActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("MAIN_COME_FROM", which);
        intent.putExtra("MAIN_COME_FROM2", source);
        intent.putExtra("MAIN_COME_PLAYLIST_ID", playlist_id);
        context.startActivity(intent);
    }


    /**
     * The old queue is dropped first. When playList is null, nothing is saved back, so
     * BackgroundPlayerActivity finds no "play_queue_youtube" entry at all.
     */
    public static void gotoDetailNew(Context context, PlayList playList, int which, boolean isShuffed, int type, int source, int page_type, String playlist_id) {
        DataHolder.getInstance().remove("play_queue_youtube");
        if (playList != null) {
            DataSource.playList = playList;
            // SyncBeans builds the queue from the list. Shuffling happens before the save, so the
            // stored queue and the one sent to the service are the same shuffled object.
            PlayQueue playQueue = SyncBeans.initPlayList(playList);
            if (isShuffed) {
                playQueue.shuffle();
            }
            DataHolder.getInstance().save("play_queue_youtube", playQueue);
            // Play mode 2 is written to Preferences before the service starts, so the player can
            // read it when it begins.
            Preferences.savePlayMode(2);
            // The service is started before the activity, so the player already has the queue when
            // the activity opens. resumePlayback false picks the plain player intent rather than
            // the enqueue intent.
            openNormalBackgroundPlayer(context, playQueue, false);
            Intent intent2 = new Intent(context, BackgroundPlayerActivity.class);
            intent2.putExtra("TYPE", type);
            intent2.putExtra("MAIN_COME_FROM2", source);
            intent2.putExtra("MAIN_COME_PAGE_TYPE", page_type);
            intent2.putExtra("MAIN_COME_FROM", which);
            intent2.putExtra("MAIN_COME_PLAYLIST_ID", playlist_id);
            context.startActivity(intent2);
        } else {
            // This branch leaves out MAIN_COME_FROM, so the activity sees that extra as missing.
            Intent intent2 = new Intent(context, BackgroundPlayerActivity.class);
            intent2.putExtra("TYPE", type);
            intent2.putExtra("MAIN_COME_FROM2", source);
            intent2.putExtra("MAIN_COME_PAGE_TYPE", page_type);
            intent2.putExtra("MAIN_COME_PLAYLIST_ID", playlist_id);
            context.startActivity(intent2);
        }
    }

    /**
     * resumePlayback picks the intent: true uses the enqueue intent, false the plain player
     * intent, both aimed at BackgroundPlayer. From Android O on, startForegroundService is
     * required to start a service from the background, and that service must then call
     * startForeground within a short time or the system stops it.
     */
    public static void openNormalBackgroundPlayer(Context context,
                                                  PlayQueue queue,
                                                  boolean resumePlayback) {
        if (resumePlayback) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(NavigationHelper.getPlayerEnqueueIntent(context, BackgroundPlayer.class, queue));
            } else {
                context.startService(NavigationHelper.getPlayerEnqueueIntent(context, BackgroundPlayer.class, queue));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(NavigationHelper.getPlayerIntent(context, BackgroundPlayer.class, queue));
            } else {
                context.startService(NavigationHelper.getPlayerIntent(context, BackgroundPlayer.class, queue));
            }
        }
    }

    public static void gotoPodcastDetailNew(Context context, Podcast podcast, String cover, int type, int which, int source, int page_type) {
        // Podcast playback counts as not streamed, so MUSIC_TYPE2 is cleared before the gate, as
        // in the local paths.
        SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE2", false);
        PlayList playList = new PlayList();
        List<SongList> songListList = new ArrayList<>();
        // podcast must not be null here, since its title and episodes are read before the
        // overload's null check runs. A feed whose title cannot be parsed gets an empty playlist
        // name instead of failing.
        try {
            playList.name = podcast.getTitle();
        } catch (MalformedFeedException e) {
            e.printStackTrace();
            playList.name = "";
        }
        playList.cover = cover;
        playList.playMode = PlayMode.LIST;
        playList.favorite = false;
        // playingIndex is the episode position that was tapped. Example: which 3 on a 10-episode
        // feed gives playingIndex 3 and numOfSongs 10. The same which is later passed to
        // SyncBeans.initEpisodesList, so both start at the same episode.
        playList.playingIndex = which;
        playList.numOfSongs = podcast.getEpisodes().size();
        for (Episode episode : podcast.getEpisodes()) {
            // An item without title and description gets an empty name, as SyncBeans names it,
            // so the songs stay in step with the queue.
            String title;
            try {
                title = episode.getTitle();
            } catch (MalformedFeedException e) {
                e.printStackTrace();
                title = "";
            }
            // Each song gets the episode title first and the episode GUID last, with the three
            // middle strings empty. Type 2 marks it as a podcast entry in this playlist.
            SongList s = new SongList(title, "", "", "", episode.getGUID());
            s.setType(2);
            songListList.add(s);
        }
        playList.songs = songListList;

        ShowAdEvent showAdEvent = new ShowAdEvent();

        // Show type 8 tells the ad tool this is a podcast launch. It carries the podcast and the
        // index, so the ad path has what it needs to build the same queue later.
        showAdEvent.setShowType(8);
        showAdEvent.setPlayList(playList);
        showAdEvent.setType(type);
        showAdEvent.setContext(context);
        showAdEvent.setPlayList(playList);
        showAdEvent.setPodcast(podcast);
        showAdEvent.setSource1(source);
        showAdEvent.setIndex(which);
        showAdEvent.setPage_type(page_type);
        boolean isDownLoad = SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_MODE", false);
        boolean isOpenAd = (Boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS", false);
        if (!isDownLoad && !isOpenAd) {
            // The direct path passes the playlist built above together with the podcast, so the
            // shared list and the queue describe the same episodes.
            gotoPodcastDetailNew(context, playList, podcast, type, which, source, page_type);
        } else {
            AdInterstitialTool.getInstance().showAd(context, showAdEvent);
        }
    }

    /**
     * Replaces the shared playlist, forces LIST mode, builds the queue starting at episode which,
     * then starts BackgroundPodcastPlayer before opening the activity.
     */
    public static void gotoPodcastDetailNew(Context context, PlayList playList, Podcast podcast, int type, int which, int source, int page_type) {
        // The null-podcast branch only opens the activity. Unlike gotoDetailNew, neither branch
        // removes an earlier "play_queue_youtube" entry first; the non-null branch simply saves
        // over it.
        if (podcast != null) {
            DataSource.playList = playList;
            // The stored list is forced into LIST mode here even if it was built elsewhere with
            // another mode.
            DataSource.playList.playMode = PlayMode.LIST;
            PlayQueue playQueue = SyncBeans.initEpisodesList(podcast, which);
            DataHolder.getInstance().save("play_queue_youtube", playQueue);
            // The podcast service starts before the activity, using the same queue object that was
            // saved to DataHolder.
            openNormalBackgroundPodcastPlayer(context, playQueue, false);
            Intent intent2 = new Intent(context, BackgroundPlayerActivity.class);
            intent2.putExtra("MAIN_COME_FROM2", source);
            intent2.putExtra("MAIN_COME_PAGE_TYPE", page_type);
            intent2.putExtra("TYPE", type);
            context.startActivity(intent2);
        } else {
            Intent intent2 = new Intent(context, BackgroundPlayerActivity.class);
            intent2.putExtra("TYPE", type);
            intent2.putExtra("MAIN_COME_FROM2", source);
            intent2.putExtra("MAIN_COME_PAGE_TYPE", page_type);
            context.startActivity(intent2);
        }

    }


    /**
     * Same choice as openNormalBackgroundPlayer, but it targets BackgroundPodcastPlayer. Within
     * this class it is called only from the podcast launcher, with resumePlayback false.
     */
    private static void openNormalBackgroundPodcastPlayer(Context context,
                                                          PlayQueue queue,
                                                          boolean resumePlayback) {
        if (resumePlayback) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(NavigationHelper.getPlayerEnqueueIntent(context, BackgroundPodcastPlayer.class, queue));
            } else {
                context.startService(NavigationHelper.getPlayerEnqueueIntent(context, BackgroundPodcastPlayer.class, queue));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(NavigationHelper.getPlayerIntent(context, BackgroundPodcastPlayer.class, queue));
            } else {
                context.startService(NavigationHelper.getPlayerIntent(context, BackgroundPodcastPlayer.class, queue));
            }
        }
    }


    public static void openNormalBackgroundPlayer(Context context,
                                                  PlayQueue queue) {
        // This overload has no resume flag and always sends the enqueue-as-next intent, which adds
        // the queue to the running BackgroundPlayer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(NavigationHelper.getPlayerEnqueueAsNextIntent(context, BackgroundPlayer.class, queue));
        } else {
            context.startService(NavigationHelper.getPlayerEnqueueAsNextIntent(context, BackgroundPlayer.class, queue));
        }


    }

    public static void openNormalBlackAsNext(Context context,
                                             PlayQueue queue, int page_type, int source) {
        // The queue goes to the service with the add-play-next intent first. The ad event with
        // show type 3 is then sent on every call, without checking the download and priority
        // switches the other launchers read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(NavigationHelper.getPlayerEnqueueAddPlayNextIntent(context, BackgroundPlayer.class, queue));
        } else {
            context.startService(NavigationHelper.getPlayerEnqueueAddPlayNextIntent(context, BackgroundPlayer.class, queue));
        }
        ShowAdEvent showAdEvent = new ShowAdEvent();

        showAdEvent.setShowType(3);
        showAdEvent.setPage_type(page_type);
        showAdEvent.setContext(context);
        showAdEvent.setSource1(source);
        AdInterstitialTool.getInstance().showAd(context, showAdEvent);


    }


    public static void gotoPlayingDetail(Context context, PlayList playList, int which) {
        // Like gotoDetailOld without the badge refresh, the shuffle handling or a TYPE extra. A
        // null list keeps the shared one.
        if (playList != null)
            DataSource.playList = playList;
        Intent intent = new Intent(context, PlayingActivity.class);
        intent.putExtra("MAIN_COME_FROM", which);
        context.startActivity(intent);
    }

    public static void gotoTagDetail(Context context, String title, String tagId) {
        // SimplePageActivity picks its screen from the int in BUNDLE_KEY_PAGE and gets its own
        // arguments as the nested Bundle under BUNDLE_KEY_ARGS. gotoPolicy, gotoSetting and
        // gotoPlayList use the same two keys.
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_TITLE", title);
        args.putString("KEY_TAGID", tagId);
        Intent intent = new Intent(context, SimplePageActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", SimpleBackPage.TAGDETAIL.getValue());
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        context.startActivity(intent);
    }

    public static void gotoPolicy(Context context) {
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_TITLE", "" + context.getResources().getString(R.string.app_name_bold));
        Intent intent = new Intent(context, SimplePageActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", SimpleBackPage.POLICY.getValue());
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        context.startActivity(intent);
    }

    public static void gotoSetting(Context context) {
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_TITLE", "" + context.getResources().getString(R.string.action_settings));
        Intent intent = new Intent(context, SimplePageActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", SimpleBackPage.SETTING.getValue());
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        context.startActivity(intent);
    }

    public static void showGuide(Context context, int which) {
        // which 2 shows no guide. Any other value is passed on as enter_type.
        if (which != 2) {
            Intent intent = new Intent(context, GuideActivity.class);
            intent.putExtra("enter_type", which);
            context.startActivity(intent);
        }
    }

    public static void gotoPlayList(Context context, String title, ArrayList<SongList> array_songs, int source_from) {

        String title2 = title;
        if (title2 == null) {
            title2 = App.getInstance().getString(R.string.app_name_bold);
        }

        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_TITLE", title2);
        // The whole song list is serialized into the Intent. Intent extras pass through Binder,
        // whose transaction buffer is limited to about 1 MB, so a very long list can make
        // startActivity fail.
        args.putSerializable("KEY_PLAY_LIST", array_songs);
        args.putInt("SOURCE_FROM", source_from);

        Intent intent = new Intent(context, SimplePageActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", SimpleBackPage.PLAYLIST.getValue());
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        context.startActivity(intent);
    }


    public static void signOut() {
        // The cached user data is cleared before "islogin" is posted on RxBus, so subscribers that
        // read App.mACache already see the logged-out values.
        App.mACache.put("USER_NAME", "");
        App.mACache.put("USER_ICON", "");
        App.mACache.put("IS_LOGIN", false);
        RxBus.getInstance().post("islogin");

        //facebook
        FacebookSdk.sdkInitialize(App.getInstance().getApplicationContext());
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
    }

    // go message box
    public static void goMsgBox(Context activity) {
        Intent intent = new Intent(activity, MessageActivity.class);
        activity.startActivity(intent);
    }

    public static void goMainPage(Context activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity Context, such as a service or
        // the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }


    public static void showUnReadSize() {
        // The notice list is fetched on the io scheduler and handled on the Android main thread,
        // where the badge is set.
        AppRepository.getInstance().noticeList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MessageBean.DataBean.SystemBean>>() {
                    @Override
                    public void call(List<MessageBean.DataBean.SystemBean> systemBeanList) {

                        // Counts only entries whose getUnread() is 1. A null or empty list gives
                        // 0. Example: 120 unread notices are capped to a badge of 99. On error the
                        // trace is printed and the badge is left as it was.
                        int size = 0;
                        if (systemBeanList != null && systemBeanList.size() > 0) {
                            for (int i = 0; i < systemBeanList.size(); i++) {
                                if (systemBeanList.get(i).getUnread() == 1) {
                                    size++;
                                }
                            }
                        }
                        if (size > 99) {
                            size = 99;
                        }
                        BadgeUtils.setBadge(App.getInstance().getApplicationContext(), size);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    public static void goMainActivity(Activity activity) {
        // MAIN_COME_FROM 1 goes with the launch, and the calling activity is finished afterwards
        // so Back does not return to it.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("MAIN_COME_FROM", 1);
        activity.startActivity(intent);
        activity.finish();
    }


    public static void goCategoryForResult(Fragment fragment, int id, int requestCode) {
        // The extra key is the nested class's simple name, "DataBean". The chosen result comes
        // back to the fragment's onActivityResult under requestCode.
        Intent intent = new Intent(fragment.getActivity(), FilterTypeActivity.class);
        intent.putExtra(CategoryBean.DataBean.class.getSimpleName(), id);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void goDownLoad(Context context, String youtubeId) {
        Intent intent = new Intent(context, DownLoadActivity.class);
        intent.putExtra("youtubeid", youtubeId);
        context.startActivity(intent);
    }

    public static boolean goDownLoadVideos(Context context, String youtubeId, String filename, CallbackManager callbackManager) {
        DownVideoBean downVideoBean = new DownVideoBean();
        // The id gets "mp3" appended, so "abc" is stored as "abcmp3". A null id leaves both the
        // audio flag and the id unset, and the bean is still added.
        if (youtubeId != null) {
            downVideoBean.setAudio(true);
            downVideoBean.setYoutubeId(youtubeId + "mp3");
        }
        downVideoBean.setFileName(filename);
        downVideoBean.setIsfree(false);
        downVideoBean.setVideofrom(0);
        downVideoBean.videoFormat = 0;
        // Downloads start only when AddDataUtils accepted the bean. The caller gets that same
        // result, so false means nothing was queued or started.
        boolean success = AddDataUtils.newInstance().addData(downVideoBean, context);
        if (success) {
            AddDataUtils.newInstance().startAllDownload(context);
        }
        return success;
    }

    public static boolean goDownLoadSong(Context context, String youtubeId, String filename, CallbackManager callbackManager) {
        DownVideoBean downVideoBean = new DownVideoBean();
        if (youtubeId != null) {
            downVideoBean.setAudio(true);
            downVideoBean.setYoutubeId(youtubeId + "mp3");
        }
        downVideoBean.setFileName(filename);
        downVideoBean.setIsfree(false);
        downVideoBean.setVideofrom(0);
        downVideoBean.videoFormat = 0;
        // Same bean as goDownLoadVideos, but added through addDataSong. The start and the return
        // value follow the same rule.
        boolean success = AddDataUtils.newInstance().addDataSong(downVideoBean, context);
        if (success) {
            AddDataUtils.newInstance().startAllDownload(context);
        }
        return success;
    }

    public static boolean goDownLoadVideos(Context context, String youtubeId, String filename, CallbackManager callbackManager, int index, String thumbnail) {
        // Builds and adds the same audio bean as the four-argument version and starts all
        // downloads on success.
        DownVideoBean downVideoBean = new DownVideoBean();
        if (youtubeId != null) {
            downVideoBean.setAudio(true);
            downVideoBean.setYoutubeId(youtubeId + "mp3");
        }
        downVideoBean.setFileName(filename);
        downVideoBean.setIsfree(false);
        downVideoBean.setVideofrom(0);
        downVideoBean.videoFormat = 0;
        boolean success = AddDataUtils.newInstance().addData(downVideoBean, context);
        if (success) {
            AddDataUtils.newInstance().startAllDownload(context);
        }
        return success;
    }


    /**
     * streamInfo must not be null. Its id and name fill the bean, and type 2 is set on top of the
     * common fields.
     */
    public static boolean goDownLoadVideos(Context context, StreamInfo streamInfo) {
        DownVideoBean downVideoBean = new DownVideoBean();
        if (streamInfo.id != null) {
            downVideoBean.setAudio(true);
            downVideoBean.setYoutubeId(streamInfo.id + "mp3");
        }
        downVideoBean.setFileName(streamInfo.name);
        downVideoBean.setIsfree(false);
        downVideoBean.setVideofrom(0);
        downVideoBean.videoFormat = 0;
        downVideoBean.type = 2;
        boolean success = AddDataUtils.newInstance().addData(downVideoBean, context);
        if (success) {
            // On success only this stream is downloaded, through startDownLoad with format 0,
            // instead of starting every pending download.
            AddDataUtils.newInstance().startDownLoad(streamInfo, 0);
        }
        return success;
    }

    public static void goLocalDownloads(Context context) {
        Intent intent = new Intent(context, LocalActivity.class);
        context.startActivity(intent);
    }

    public static void goLocalMVDownload(Context context) {
        // GeneralSubActivity hosts the fragment whose class name is in key_class. The title
        // switches to my_download_title when either the download mode or the priority switch is
        // on.
        Intent intent = new Intent(context, GeneralSubActivity.class);
        intent.putExtra("key_class", MyDownloadFragment.class.getName());
        boolean isDownLoad = SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_MODE", false);
        boolean isOpenAd = (Boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS", false);
        if (isDownLoad || isOpenAd) {
            intent.putExtra("key_title", App.getInstance().getResources().getString(R.string.my_download_title));
        } else
            intent.putExtra("key_title", App.getInstance().getResources().getString(R.string.my_downloads));

        context.startActivity(intent);
    }

    public static void goLocalMVDownload2(Context context) {
        // The search variant always uses the my_downloads title and does not check the mode
        // switches.
        Intent intent = new Intent(context, GeneralSubSearchActivity.class);
        intent.putExtra("key_class", MyDownloadSearchFragment.class.getName());
        intent.putExtra("key_title", App.getInstance().getResources().getString(R.string.my_downloads));

        context.startActivity(intent);
    }

    public static void goSavePodcast(Context context) {
        Intent intent = new Intent(context, GeneralSubActivity.class);
        intent.putExtra("key_class", SavePodcastFragment.class.getName());
        intent.putExtra("key_title", App.getInstance().getResources().getString(R.string.main_head_podcasts));

        context.startActivity(intent);
    }


    public static void goLocalMVDownload(Context context, boolean go_device) {
        Intent intent = new Intent(context, MyDownloadActivity.class);
        // Both MyDownloadActivity overloads open the same screen and differ only in the extra:
        // GO_DEVICE takes a boolean, GO_PAGE an int.
        intent.putExtra("GO_DEVICE", go_device);
        context.startActivity(intent);
    }

    public static void goLocalMVDownload(Context context, int go_page) {
        Intent intent = new Intent(context, MyDownloadActivity.class);
        intent.putExtra("GO_PAGE", go_page);
        context.startActivity(intent);
    }

    public static void goLocalPlaying(Context context, String videoId, int type) {


        // Both goLocalPlaying overloads always go through the ad tool and never start playback
        // here. Show type 5 carries a video id and type.
        ShowAdEvent showAdEvent = new ShowAdEvent();
        showAdEvent.setContext(context);
        showAdEvent.setPath(videoId);
        showAdEvent.setType(type);
        showAdEvent.setShowType(5);
        AdInterstitialTool.getInstance().showAd(context, showAdEvent);
    }

    public static void goLocalPlaying(Context context, String name, long playListId) {

        ShowAdEvent showAdEvent = new ShowAdEvent();
        showAdEvent.setContext(context);
        // Show type 6 carries the playlist name in the path field together with the playlist id.
        showAdEvent.setShowType(6);
        showAdEvent.setPath(name);
        showAdEvent.setPlaylistId(playListId);
        AdInterstitialTool.getInstance().showAd(context, showAdEvent);

    }

    public static void goLocalPlayListActivity(Context context, String name, long playListId, boolean isFolder, boolean isShowDelete, int source_from) {
        // Local playlists count as not streamed. A null name becomes the text "null" through the
        // string concatenation.
        SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE2", false);
        Intent intent = new Intent(context, LocalPlayListActivity.class);
        intent.putExtra("PLAYLIST_ID", playListId);
        intent.putExtra("MAIN_COME_FROM2", source_from);
        intent.putExtra("PLAYLIST_NAME", name + "");
        intent.putExtra("IS_FOLDER", isFolder);
        intent.putExtra("IS_SHOWDELETE", isShowDelete);
        context.startActivity(intent);
    }

    public static void goLocalPlayListActivity(Context context, String name, long playListId, int source_from) {
        // Defaults to not a folder and delete shown.
        goLocalPlayListActivity(context, name, playListId, false, true, source_from);
    }

    public static void gotoSearchPlayListChannel(Context context, String title, String channelId, String coverUrl) {
        Intent intent = new Intent(context, SearchRecListActivity.class);
        intent.putExtra("CHANNEL_ID_EXTRA", channelId);
        intent.putExtra("TITLE_EXTRA", title);
        intent.putExtra("URL_COVER_EXTRA", coverUrl);
        context.startActivity(intent);
    }

    public static void gotoGenresMoods(Context context) {
        context.startActivity(new Intent(context, GenresMoodsActivity.class));
    }

    /**
     * Gate for a queue that is already built. Unlike the videoId overloads it leaves MUSIC_TYPE2
     * unchanged and also sets source on the event.
     */
    public static void gotoPlayerActivity2(Context context, PlayQueue playQueue, int type, int source, int source2, int page_type) {
        ShowAdEvent showAdEvent = new ShowAdEvent();
        showAdEvent.setContext(context);
        showAdEvent.setType(type);
        showAdEvent.setSource(source);
        showAdEvent.setSource1(source2);
        showAdEvent.setShowType(10);
        showAdEvent.setPlayQueue(playQueue);
        showAdEvent.setPage_type(page_type);
        boolean isDownLoad = SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_MODE", false);
        boolean isOpenAd = (Boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS", false);
        if (!isDownLoad && !isOpenAd) {
            gotoPlayerActivity(context, playQueue, type, source, source2, page_type);
        } else {
            AdInterstitialTool.getInstance().showAd(context, showAdEvent);
        }
    }

    public static void gotoPlayerActivity(Context context, String videoId, int type, long playListId, int source, int source1, int page_type) {
        // Types 4 and 5 clear the streamed flag; any other type sets it. The queue is built from
        // videoId, type and playListId before the gate, so both routes get the same queue.
        if (type == 4 || type == 5) {
            SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE2", false);
        } else {
            SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE2", true);
        }
        PlayQueue playQueue = SyncBeans.getPlayList(videoId, type, playListId);
        ShowAdEvent showAdEvent = new ShowAdEvent();
        showAdEvent.setContext(context);
        showAdEvent.setPath(videoId);
        showAdEvent.setType(type);
        showAdEvent.setSource1(source1);
        showAdEvent.setShowType(10);
        showAdEvent.setPlayQueue(playQueue);
        showAdEvent.setPage_type(page_type);
        boolean isDownLoad = SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_MODE", false);
        boolean isOpenAd = (Boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS", false);
        if (!isDownLoad && !isOpenAd) {
            gotoPlayerActivity(context, playQueue, type, source, source1, page_type);
        } else {
            AdInterstitialTool.getInstance().showAd(context, showAdEvent);
        }
    }


    public static void gotoPlayerActivity(Context context, String videoId, int type, long playListId, int source, int source1, int page_type, List<LocalSong> mLocalSongsFilter) {
        if (type == 4 || type == 5) {
            SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE2", false);
        } else {
            SPUtil.saveData(UiUtils.getContext(), "MUSIC_TYPE2", true);
        }
        // The queue is built on the calling thread from the filtered songs. Only the preference
        // check and the launch are handed to ThreadUtil.runUIThread.
        PlayQueue playQueue = SyncBeans.getPlayList(videoId, type, playListId, mLocalSongsFilter);
        ShowAdEvent showAdEvent = new ShowAdEvent();
        showAdEvent.setContext(context);
        showAdEvent.setPath(videoId);
        showAdEvent.setType(type);
        showAdEvent.setSource1(source1);
        showAdEvent.setShowType(10);
        showAdEvent.setPlayQueue(playQueue);
        showAdEvent.setPage_type(page_type);
        ThreadUtil.runUIThread(new Runnable() {
            @Override
            public void run() {
                boolean isDownLoad = SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_MODE", false);
                boolean isOpenAd = (Boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS", false);
                if (!isDownLoad && !isOpenAd) {
                    gotoPlayerActivity(context, playQueue, type, source, source1, page_type);
                } else {
                    AdInterstitialTool.getInstance().showAd(context, showAdEvent);
                }
            }
        });
    }

    public static void gotoPlayerActivity(Context context, PlayQueue playQueue, int type, int source, int source1, int page_type) {


        // Type 5, or a null queue, opens only the activity: no queue is stored and no service is
        // started. Example: type 5 with a valid queue still lands in the else branch. The old
        // entry is removed only when a new one is saved.
        if (playQueue != null && type != 5) {
            DataHolder.getInstance().remove("play_queue_youtube");
            DataHolder.getInstance().save("play_queue_youtube", playQueue);
            openNormalBackgroundPlayer(context, playQueue, false);
            Intent intent2 = new Intent(context, BackgroundPlayerActivity.class);
            intent2.putExtra("TYPE", type);
            intent2.putExtra("MAIN_COME_FROM", source);
            intent2.putExtra("MAIN_COME_FROM2", source1);
            intent2.putExtra("MAIN_COME_PAGE_TYPE", page_type);
            context.startActivity(intent2);
        } else {
            // This branch leaves out MAIN_COME_FROM, so the activity sees that extra as missing.
            Intent intent2 = new Intent(context, BackgroundPlayerActivity.class);
            intent2.putExtra("TYPE", type);
            intent2.putExtra("MAIN_COME_FROM2", source1);
            intent2.putExtra("MAIN_COME_PAGE_TYPE", page_type);
            context.startActivity(intent2);
        }
    }

    public static void gotoPlayerStorageActivity(Context context, List<LocalMusic> list, int position, int source1, int page_type) {
        // The storage queue starts at position in the given list. Show type 9 marks this route on
        // the ad path.
        PlayQueue playQueue = SyncBeans.getPlayStorageList(list, position);
        ShowAdEvent showAdEvent = new ShowAdEvent();
        showAdEvent.setContext(context);
        showAdEvent.setShowType(9);
        showAdEvent.setPlayQueue(playQueue);
        showAdEvent.setSource1(source1);
        showAdEvent.setPage_type(page_type);
        boolean isDownLoad = SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_MODE", false);
        boolean isOpenAd = (Boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS", false);
        if (!isDownLoad && !isOpenAd) {
            gotoPlayerStorageActivity(context, playQueue, source1, page_type);
        } else {
            AdInterstitialTool.getInstance().showAd(context, showAdEvent);
        }
    }

    public static void gotoPlayerStorageActivity(Context context, PlayQueue playQueue, int source1, int page_type) {
        // Same order as gotoPlayerActivity: save the queue, start the service, then open the
        // activity. TYPE is always 0 on both branches.
        if (playQueue != null) {
            DataHolder.getInstance().remove("play_queue_youtube");
            DataHolder.getInstance().save("play_queue_youtube", playQueue);
            openNormalBackgroundPlayer(context, playQueue, false);
            Intent intent2 = new Intent(context, BackgroundPlayerActivity.class);
            intent2.putExtra("TYPE", 0);
            intent2.putExtra("MAIN_COME_FROM2", source1);
            intent2.putExtra("MAIN_COME_PAGE_TYPE", page_type);
            context.startActivity(intent2);
        } else {

            Intent intent2 = new Intent(context, BackgroundPlayerActivity.class);
            intent2.putExtra("TYPE", 0);
            intent2.putExtra("MAIN_COME_FROM2", source1);
            intent2.putExtra("MAIN_COME_PAGE_TYPE", page_type);
            context.startActivity(intent2);
        }
    }

    public static void gotoPlayerVideoActivity(Context context, String videoId, int type) {
        // The CLOSE action is broadcast before the ad event, asking the background player to shut
        // down before the video route opens. Show type 4 always goes through the ad tool.
        context.sendBroadcast(new Intent("com.lorvotia.MusicMate.player.BackgroundPlayer.CLOSE"));
        ShowAdEvent showAdEvent = new ShowAdEvent();
        showAdEvent.setContext(context);
        showAdEvent.setPath(videoId);
        showAdEvent.setType(type);
        showAdEvent.setShowType(4);
        AdInterstitialTool.getInstance().showAd(context, showAdEvent);
    }

    public static void gotoHowToUseActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UseCoinsActivity.class);
        context.startActivity(intent);
    }

    public static void goMainActivity(Context context, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        // Sends MAIN_COME_FROM 1 along with the tab index. goMainActivityNew sends only the index.
        intent.putExtra("MAIN_COME_FROM", 1);
        intent.putExtra("GO_MAIN_INDEX", index);
        context.startActivity(intent);
    }

    public static void goMainActivityNew(Context context, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("GO_MAIN_INDEX", index);
        context.startActivity(intent);
    }


    public static void gotoRecommendActivity(Context context) {
        context.startActivity(new Intent(context, RecomdActivity.class));
    }

    public static void gotoChartActivity(Context context) {
        Intent intent = new Intent(context, SimpleFragActivity.class);
        // FRAG_TAG 0 selects the fragment SimpleFragActivity shows.
        intent.putExtra("FRAG_TAG", 0);
        context.startActivity(intent);
    }

    public static void gotoMoodsActivity(Context context) {
        context.startActivity(new Intent(context, MoodsActivity.class));
    }

    public static void gotoGenresActivity(Context context) {
        context.startActivity(new Intent(context, GenresActivity.class));
    }

    public static Intent getNowPlayingIntent(Context context) {
        // These three methods only build and return an Intent; the caller decides when to use it.
        // MainActivity tells them apart by action, and FLAG_ACTIVITY_NEW_TASK lets a non-Activity
        // caller start it.
        Intent notifyIntent = new Intent(context, MainActivity.class);
        notifyIntent.setAction("navigate_nowplaying");
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return notifyIntent;
    }

    public static Intent getNowPodcastPlayingIntent(Context context) {
        Intent notifyIntent = new Intent(context, MainActivity.class);
        notifyIntent.setAction("navigate_podcast_nowplaying");
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return notifyIntent;
    }

    public static Intent getLocalPlayingIntent(Context context) {
        Intent notifyIntent = new Intent(context, MainActivity.class);
        notifyIntent.setAction("navigate_localplaying");
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return notifyIntent;
    }

    /**
     * This starts MainActivity itself. The PlayList goes in as an extra, so
     * it must be Serializable or Parcelable.
     */
    public static void openMainAndPlay(Context context, PlayList playList, int type) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("NOTIFY_TO_PLAYER");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PLAYLIST", playList);
        intent.putExtra("TYPE", type);
        context.startActivity(intent);
    }

    public static void openMainMessageBox(Context context) {
        // MainActivity handles the NOTIFY_TO_MSG_BOX action; no other extras are sent.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("NOTIFY_TO_MSG_BOX");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void goLocalByIcon(Context context, int source, int source1) {

        // 0: nothing played, 1: background player, 2: local play service
        int type = (Integer) SPUtil.getData(context, "RECENT_PLAYER", 0);
        // Values other than 0, 1 and 2 match no case, so nothing happens.
        switch (type) {
            case 0:
                ToastAUtil.showToast(context, UiUtils.getString(R.string.no_music_played));
                break;

            case 1:
                if (ServiceUtils.isServiceRunning(context, BackgroundPlayer.class.getName())) {

                    // A null playList with which 4 goes through the gotoDetail gate. On the old
                    // path the shared list from the last playback is kept, so the running player's
                    // list is shown again.
                    UIHelper.gotoDetail(context, null, 4, source, source1, null);
                } else {
                    ToastAUtil.showToast(context, UiUtils.getString(R.string.no_music_played));
                }
                break;

            case 2:
                String pos = (String) SPUtil.getData(context, "LOCAL_PLAY_POSITION", "");


                // All four checks must pass: the service with that class name is running, a saved
                // position exists, and the cached local list is non-null and non-empty. The ad
                // tool is then called with a null event, and the activity is started directly
                // right after it.
                if (ServiceUtils.isServiceRunning(context, "com.lorvotia.MusicMate.localplayer.PlayService") && !TextUtils.isEmpty(pos) && PlayerCache.get().getLocalMusicList() != null && PlayerCache.get().getLocalMusicList().size() > 0) {
                    AdInterstitialTool.getInstance().showAd(context, null);
                    context.startActivity(new Intent(context, LocalPlayerActivity.class));
                } else {
                    ToastAUtil.showToast(context, UiUtils.getString(R.string.no_music_played));
                }

                break;


        }

    }

    public static void goTaskActivity(Context context) {
        context.startActivity(new Intent(context, TaskActivity.class));
    }


    public static void goLocalEditActivity(Context context, boolean isAllLocal, String path) {
        Intent intent = new Intent(context, LocalEditAllActivity.class);
        // IS_ALL_LOCAL and PATH_FOLDER go as given; path may be null.
        intent.putExtra("IS_ALL_LOCAL", isAllLocal);
        intent.putExtra("PATH_FOLDER", path);
        context.startActivity(intent);
    }

    public static void goLocalYtbEditActivity(Context context) {
        context.startActivity(new Intent(context, LocalYtbEditActivity.class));

    }


    public static void gotoWebView(Context context, String web_title, String web_url) {

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("WEB_TITLE", web_title);
        intent.putExtra("WEB_URL", web_url);
        context.startActivity(intent);

    }


    public static void gotoVideoDetail(Context context, TabVideoBean.DataBean videoBean) {
        // Both gotoVideoDetail overloads put their bean under the same YTB_VIDEO_BEAN key, so
        // YtbVideoActivity has to handle either type.
        Intent intent = new Intent(context, YtbVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("YTB_VIDEO_BEAN", videoBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void gotoVideoDetail(Context context, TabVideoBean2.DataBean videoBean) {
        Intent intent = new Intent(context, YtbVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("YTB_VIDEO_BEAN", videoBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void gotSearchGenres(Context context, String genres_tag) {
        Intent intent = new Intent(context, SearchGenresActivity.class);

        // Concatenating with "" turns a null tag into the text "null".
        intent.putExtra("GENRES_TAG", genres_tag + "");
        context.startActivity(intent);
    }

    public static void gotoYtbAlbumActivity(Context context, SearchPlayListBean.ItemsBean item) {
        Intent intent = new Intent(context, YtbAlbumActivity.class);
        Bundle bundle = new Bundle();
        // The whole search item is serialized under PLAYLIST_TITLE, not just its title.
        bundle.putSerializable("PLAYLIST_TITLE", item);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    public static void gotoFavoriteActivity(Context context, String favoritePlayListTitle) {
        Intent intent = new Intent(context, FavoriteActivity.class);
        // The title argument is stored under the WEB_FAV_PLAYLIST_ID key.
        intent.putExtra("WEB_FAV_PLAYLIST_ID", favoritePlayListTitle);
        context.startActivity(intent);
    }

    public static void gotoProhubList(Context context, int category) {
        Intent intent = new Intent(context, PorhubActivity.class);
        intent.putExtra("CATEGORY", category);
        context.startActivity(intent);
    }

    public static void gotoTopShowsActivity(Context context, String category, String source_from, String picon, String title, String des, String thumbnail, boolean isSub) {
        // A null context is replaced with the App instance. The extras are stored under different
        // names than the parameters: category under FEED_URL, source_from under podcast_authorname
        // and picon under PODCAST_ID.
        if (context == null) {
            context = App.getInstance();
        }

        Intent intent = new Intent(context, PodcastActivity.class);
        intent.putExtra("FEED_URL", category);
        intent.putExtra("podcast_authorname", source_from);
        intent.putExtra("PODCAST_ID", picon);
        intent.putExtra("TITLE", title);
        intent.putExtra("description", des);
        intent.putExtra("IMAGE", thumbnail);
        intent.putExtra("isSubscribe", isSub);
        context.startActivity(intent);
    }

    public static void gotoTopShowsAllActivity(Context activity, String title, String category) {
        // The title and category travel in a Bundle under key_title and key_id for
        // PodcastListActivity.
        Bundle bundle = new Bundle();
        bundle.putString("key_title", title);
        bundle.putString("key_id", category);
        Intent intent = new Intent(activity, PodcastListActivity.class);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    public static void gotoMainActivity(Context context) {
        SplashActivity splashActivity = null;
        if (context instanceof SplashActivity) {
            splashActivity = (SplashActivity) context;
        }
        // The static flag on SplashActivity is set before MainActivity starts. The Intent is built
        // with the App instance but started from the given context, and the splash screen is
        // finished only when that context is a SplashActivity.
        SplashActivity.isShowSplashActivity = true;
        Intent appStartIntent = new Intent(App.getInstance(), MainActivity.class);
        appStartIntent.putExtra("MAIN_COME_FROM", 1);
        context.startActivity(appStartIntent);
        if (null != splashActivity) {
            splashActivity.finish();
        }
    }

}
