/*
 * Converts the app's song, podcast and local-file beans into play queues for the player. Streaming
 * playlists and podcast feeds are mapped item by item into StreamInfoItem or StreamInfoItemNew
 * lists, which are wrapped in ExternalPlayQueue or PodcastExternalPlayQueue. Local playback goes
 * through getPlayList or getPlayStorageList, which build LocalExternalPlayQueue instances and
 * publish a matching PlayList to DataSource.playList. The getPlayList overloads also replace the
 * static localList and save it to LiteOrm on a background thread. Every queue takes its service
 * id, url and next-page url from a freshly constructed PlaylistInfo, so only the item list and the
 * playing index vary.
 */
package com.lorvotia.MusicMate.newplayer;

import android.text.TextUtils;

import com.icosillion.podengine.exceptions.MalformedFeedException;
import com.icosillion.podengine.models.Episode;
import com.icosillion.podengine.models.Podcast;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.bean.LocalPlayList;
import com.lorvotia.MusicMate.data.bean.LocalSong;
import com.lorvotia.MusicMate.data.bean.NewHomeBean;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.data.db.LiteOrmHelper;
import com.lorvotia.MusicMate.localplayer.LocalMusic;
import com.lorvotia.MusicMate.newplayer.player.podcast.StreamInfoItemNew;
import com.lorvotia.MusicMate.newplayer.playlist.ExternalPlayQueue;
import com.lorvotia.MusicMate.newplayer.playlist.LocalExternalPlayQueue;
import com.lorvotia.MusicMate.newplayer.playlist.PlayQueue;
import com.lorvotia.MusicMate.newplayer.playlist.PodcastExternalPlayQueue;
import com.lorvotia.MusicMate.util.SyncUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.playlist.PlaylistInfo;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

/**
 * Holds only static helpers, and every item built here gets serviceId 0. The one piece of mutable
 * state is localList, which both getPlayList overloads and their save threads share.
 */
public class SyncBeans {


    /**
     * Sets every song's type to 1, then wraps the converted items in an ExternalPlayQueue that
     * starts at playList.playingIndex. When getItemsList returns null, for example for more than
     * 1000 songs, that null is passed to the queue constructor inside the try. Any exception
     * thrown while building the queue is printed, and null is returned.
     */
    public static PlayQueue initPlayList(PlayList playList) {
        for (int i = 0; i < playList.songs.size(); i++) {
            playList.songs.get(i).setType(1);
        }
        PlayQueue playQueue = null;
        try {
            PlaylistInfo playlistInformation = new PlaylistInfo();
            playQueue = new ExternalPlayQueue(playlistInformation.getServiceId(), playlistInformation.url, playlistInformation.getNextPageUrl(), getItemsList(playList), playList.playingIndex);
        } catch (Exception e) {
            e.printStackTrace();
            return playQueue;
        }
        return playQueue;
    }
    /**
     * Builds a podcast queue from the feed's episodes, starting at the caller's playingIndex,
     * which is passed through unchanged. Any exception is printed and makes the method return
     * null.
     */
    public static PlayQueue initEpisodesList(Podcast podcast, int playingIndex) {
       PlayQueue playQueue = null;
        try {
            PlaylistInfo playlistInformation = new PlaylistInfo();
            playQueue = new PodcastExternalPlayQueue(playlistInformation.serviceId, playlistInformation.url, playlistInformation.getNextPageUrl(), getItemsListNew(podcast.getEpisodes()), playingIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playQueue;
    }

    /**
     * Maps each episode to a StreamInfoItemNew. Each text field is read on its own: when a feed
     * getter returns null or throws, only that field becomes "" and the episode is still added. A
     * null list gives null rather than an empty list.
     */
    private static List<StreamInfoItemNew> getItemsListNew(List<Episode> songList) {
        if (songList == null || songList == null) {
            return null;
        }

        List<StreamInfoItemNew> streamInfoItems = new ArrayList<>();
        for (int i = 0; i < songList.size(); i++) {
            Episode episode = songList.get(i);
            StreamInfoItemNew streamInfoItem = new StreamInfoItemNew();

            try {
                if(episode.getTitle() != null){
                    streamInfoItem.name = episode.getTitle();
                }else{
                    streamInfoItem.name = "";
                }
            } catch (MalformedFeedException e) {
                streamInfoItem.name = "";
                e.printStackTrace();
            }
            streamInfoItem.serviceId = 0;
            try {
                if(episode.getEnclosure() != null && episode.getEnclosure().getURL() != null){
                    streamInfoItem.url = episode.getEnclosure().getURL().toString();
                }else{
                    streamInfoItem.url = "";
                }
            } catch (MalformedFeedException e) {
                streamInfoItem.url = "";
                e.printStackTrace();
            } catch (MalformedURLException e) {
                streamInfoItem.url = "";
                e.printStackTrace();
            }
            try {
                if(episode.getITunesInfo() != null && episode.getITunesInfo().getImage() != null){
                    streamInfoItem.thumbnailUrl = episode.getITunesInfo().getImage().toString();
                }else{
                    streamInfoItem.thumbnailUrl = "";
                }
            } catch (MalformedURLException e) {
                streamInfoItem.thumbnailUrl = "";
                e.printStackTrace();
            }
            try {
                if(episode.getDescription() != null && episode.getDescription() != null){
                    streamInfoItem.description = episode.getDescription();
                }else{
                    streamInfoItem.description = "";
                }
            } catch (MalformedFeedException e) {
                streamInfoItem.description = "";
                e.printStackTrace();
            }

            // The enclosure URL also serves as the item id, so an episode without an enclosure
            // gets an empty id as well as an empty url.
            streamInfoItem.id = streamInfoItem.url;
            streamInfoItems.add(streamInfoItem);
        }
        return streamInfoItems;
    }


    /**
     * 将PlayList转换为StreamInfoItem列表
     */
    private static List<StreamInfoItem> getItemsList(PlayList playList) {
        // Returns null for a missing playlist, missing songs or more than 1000 songs; callers get
        // null, not a shortened list.
        if (playList == null || playList.songs == null || playList.songs.size() > 1000) {
            return null;
        }
        List<StreamInfoItem> streamInfoItems = new ArrayList<>();
        for (int i = 0; i < playList.songs.size(); i++) {
            StreamInfoItem streamInfoItem = new StreamInfoItem();
            SongList songList = playList.songs.get(i);
            // Concatenating with "" turns a null song_name into the text "null" instead of leaving
            // the field null.
            streamInfoItem.name = songList.song_name + "";
            streamInfoItem.serviceId = 0;
            streamInfoItem.uploaderName = songList.artist_name;
            // The watch URL, the thumbnail URL and the item id all come from the same YouTube id,
            // so the three stay consistent for each song.
            streamInfoItem.url = "https://www.youtube.com/watch?v=" + songList.getYoutube_id();
            streamInfoItem.thumbnailUrl = "https://img.youtube.com/vi/" + songList.getYoutube_id() + "/hqdefault.jpg";
            streamInfoItem.id = songList.getYoutube_id();

            streamInfoItems.add(streamInfoItem);
        }
        return streamInfoItems;
    }

    /**
     * Builds a SongList from a home-screen top track with only the name, cover and YouTube id set;
     * the two middle constructor arguments are empty strings. A null bean gives null, and a null
     * name or id becomes the text "null" through the "" concatenation.
     */
    public static SongList topTrackBeanToSongList(NewHomeBean.DataBean.ToptrackSongsBean toptrackSongsBean) {
        if (toptrackSongsBean == null)
            return null;

        SongList songList = new SongList(toptrackSongsBean.getName() + "", toptrackSongsBean.getCover(), "", "", toptrackSongsBean.getYoutube_id() + "");

        return songList;
    }

    /**
     * Same mapping as topTrackBeanToSongList, for a new-release entry.
     */
    public static SongList newReleaseBeanToSongList(NewHomeBean.DataBean.NewreleaseSongsBean newreleaseSongsBean) {
        if (newreleaseSongsBean == null)
            return null;

        SongList songList = new SongList(newreleaseSongsBean.getName() + "", newreleaseSongsBean.getCover(), "", "", newreleaseSongsBean.getYoutube_id() + "");

        return songList;
    }

    /**
     * Holds the local list built most recently. Each getPlayList call replaces it, and the
     * background save threads compare against it so they can skip lists that a newer call has
     * already superseded.
     */
    public static LocalPlayList localList;
    /**
     * Builds a local playback queue from every DownVideoBean stored in LiteOrm, converted by
     * SyncUtils.fileToLocalSong3 with the given type. The playing index is the position of the
     * song whose nId equals nId.
     */
    public static PlayQueue getPlayList(String showid, int type, long nId){
        PlayList playList = new PlayList();

        localList = new LocalPlayList();
        List<LocalSong> songs = SyncUtils.fileToLocalSong3(LiteOrmHelper.getInstance().query(DownVideoBean.class),type);
        localList.setSongs(songs);

        // The saved LocalPlayList is replaced off the calling thread. Deleting before inserting
        // keeps at most the one latest list stored. The thread saves the list built by this call,
        // and skips it once a newer call has replaced localList.
        final LocalPlayList listToSave = localList;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Locking on the class serializes saves from both getPlayList overloads, so the
                // delete and insert of one thread never interleave with those of another.
                synchronized (SyncBeans.class) {
                    if (listToSave != localList) {
                        return;
                    }
                    LiteOrmHelper.getInstance().delete(LocalPlayList.class);
                    LiteOrmHelper.getInstance().insert(listToSave);
                }
            }
        }).start();
        List<SongList> songLists = new ArrayList<>();
        List<StreamInfoItemNew> items = new ArrayList<>();

        // Items are built only when there are songs and showid is non-empty; showid serves no
        // other purpose here. Otherwise the queue and the published PlayList are empty, and
        // playingIndex keeps its default from the PlayList constructor.
        if (localList != null && localList.getSongs() != null && localList.getSongs().size() > 0
               && !TextUtils.isEmpty(showid)) {
            // This local shadows the static localList and refers to the same songs list.
            List<LocalSong> localList = songs;
            for (int i = 0; i < localList.size(); i++) {
                LocalSong localSong = localList.get(i);

                if(localSong != null){
                    // If several songs share nId, the last one wins. If none match, playingIndex
                    // is left unchanged.
                    if(localSong.getnId() == nId){
                        playList.playingIndex = i;
                    }

                    StreamInfoItemNew streamInfoItem = new StreamInfoItemNew();
                    String fileName = localSong.getFileName();
                    // Builds the display name by removing every ".playTemp" and then the last
                    // extension. For "track.mp3.playTemp" this gives "track.mp3" and then "track";
                    // a name without a dot stays whole.
                    if(!TextUtils.isEmpty(fileName)){
                        if(fileName.contains(".playTemp")){
                            fileName = fileName.replace(".playTemp","");
                        }
                        int lastIndex = fileName.lastIndexOf(".");
                        if(lastIndex != -1){
                            fileName = fileName.substring(0,lastIndex);
                        }
                        streamInfoItem.name = fileName;
                    }else{
                        streamInfoItem.name = "";
                    }

                    streamInfoItem.serviceId = 0;
                    streamInfoItem.uploader_name = "";
                    streamInfoItem.url = localSong.getAbsPath();
                    // The id is musicId without its last three characters, so "abcdef123" becomes
                    // "abcdef".
                    streamInfoItem.id = localSong.getMusicId().substring(0,localSong.musicId.length()-3);
                    // The cover path points to hqdefault.jpg in the audio file's folder. It is set
                    // whenever the audio file exists, and the image itself is not checked.
                    File file = new File(localSong.getAbsPath());
                    if(file.exists()){
                        streamInfoItem.thumbnailUrl = file.getParent() + "/hqdefault.jpg";
                    }else{
                        streamInfoItem.thumbnailUrl = "";
                    }
                    items.add(streamInfoItem);
                    // The SongList keeps the raw file name, extension included, unlike the trimmed
                    // name on the queue item. Type is set to 3 here, against 1 in initPlayList.
                    SongList songList = new SongList(localSong.getFileName(),streamInfoItem.thumbnailUrl,"","",streamInfoItem.id);
                    songList.setType(3);
                    songLists.add(songList);
                }
            }
        }

        playList.songs = songLists;
        playList.numOfSongs = songLists.size();

        // Overwrites the shared static DataSource.playList with this list, replacing whatever an
        // earlier call stored.
        DataSource.playList = playList;
        PlaylistInfo playlistInformation = new PlaylistInfo();
        LocalExternalPlayQueue localExternalPlayQueue = new LocalExternalPlayQueue(playlistInformation.getServiceId(), playlistInformation.url, playlistInformation.getNextPageUrl(), items, playList.playingIndex);
        return localExternalPlayQueue;
    }

    /**
     * Does the same conversion as the other getPlayList, but takes the songs from the caller
     * instead of reading them from the database. The supplied list is also what gets saved as the
     * latest LocalPlayList.
     */
    public static PlayQueue getPlayList(String showid, int type, long nId, List<LocalSong> songs){
        PlayList playList = new PlayList();

        localList = new LocalPlayList();
        localList.setSongs(songs);

        final LocalPlayList listToSave = localList;
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (SyncBeans.class) {
                    if (listToSave != localList) {
                        return;
                    }
                    LiteOrmHelper.getInstance().delete(LocalPlayList.class);
                    LiteOrmHelper.getInstance().insert(listToSave);
                }
            }
        }).start();
        List<SongList> songLists = new ArrayList<>();
        List<StreamInfoItemNew> items = new ArrayList<>();
        if (localList != null && localList.getSongs() != null && localList.getSongs().size() > 0
                && !TextUtils.isEmpty(showid)) {
            List<LocalSong> localList = songs;
            for (int i = 0; i < localList.size(); i++) {
                LocalSong localSong = localList.get(i);

                if(localSong != null){
                    if(localSong.getnId() == nId){
                        playList.playingIndex = i;
                    }

                    StreamInfoItemNew streamInfoItem = new StreamInfoItemNew();
                    String fileName = localSong.getFileName();
                    if(!TextUtils.isEmpty(fileName)){
                        if(fileName.contains(".playTemp")){
                            fileName = fileName.replace(".playTemp","");
                        }
                        int lastIndex = fileName.lastIndexOf(".");
                        if(lastIndex != -1){
                            fileName = fileName.substring(0,lastIndex);
                        }
                        streamInfoItem.name = fileName;
                    }else{
                        streamInfoItem.name = "";
                    }

                    streamInfoItem.serviceId = 0;

                    streamInfoItem.uploader_name = "";
                    streamInfoItem.url = localSong.getAbsPath();
                    streamInfoItem.id = localSong.getMusicId().substring(0,localSong.musicId.length()-3);
                    File file = new File(localSong.getAbsPath());
                    if(file.exists()){
                        streamInfoItem.thumbnailUrl = file.getParent() + "/hqdefault.jpg";
                    }else{
                        streamInfoItem.thumbnailUrl = "";
                    }
                    items.add(streamInfoItem);
                    SongList songList = new SongList(localSong.getFileName(),streamInfoItem.thumbnailUrl,"","",streamInfoItem.id);
                    songList.setType(3);
                    songLists.add(songList);
                }
            }
        }

        playList.songs = songLists;
        playList.numOfSongs = songLists.size();

        DataSource.playList = playList;
        PlaylistInfo playlistInformation = new PlaylistInfo();
        LocalExternalPlayQueue localExternalPlayQueue = new LocalExternalPlayQueue(playlistInformation.getServiceId(), playlistInformation.url, playlistInformation.getNextPageUrl(), items, playList.playingIndex);
        return localExternalPlayQueue;
    }


    /**
     * Builds a queue from on-device music entries with no thumbnail and no uploader, taking the id
     * from getDefExtra. Unlike getPlayList, it leaves localList alone and saves nothing. position
     * becomes the playing index directly, without checking it against the list.
     */
    public static PlayQueue getPlayStorageList(List<LocalMusic> items, int position){
        PlayList playList = new PlayList();

        List<SongList> songLists = new ArrayList<>();
        List<StreamInfoItemNew> infoItems = new ArrayList<>();

        if (items != null && items.size() > 0) {
            List<LocalMusic> localList = items;
            for (int i = 0; i < localList.size(); i++) {
                LocalMusic localSong = localList.get(i);

                if(localSong != null){
                    StreamInfoItemNew streamInfoItem = new StreamInfoItemNew();

                    streamInfoItem.name = localSong.getName();

                    streamInfoItem.serviceId = 0;
                    streamInfoItem.uploader_name = "";
                    streamInfoItem.url = localSong.getLocalPath();
                    streamInfoItem.thumbnailUrl = "";
                    streamInfoItem.id = localSong.getDefExtra();

                    infoItems.add(streamInfoItem);
                    // Only the name is set on this SongList; cover and id stay empty because
                    // LocalMusic supplies neither here.
                    SongList songList = new SongList(localSong.getName(),"","","","");
                    songList.setType(3);
                    songLists.add(songList);
                }
            }
        }

        playList.playingIndex = position;
        playList.songs = songLists;
        playList.numOfSongs = songLists.size();

        DataSource.playList = playList;
        PlaylistInfo playlistInformation = new PlaylistInfo();
        LocalExternalPlayQueue localExternalPlayQueue = new LocalExternalPlayQueue(playlistInformation.getServiceId(), playlistInformation.url, playlistInformation.getNextPageUrl(), infoItems, playList.playingIndex);
        return localExternalPlayQueue;
    }
}
