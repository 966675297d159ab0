package com.lorvotia.MusicMate.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.bean.LocalSong;
import com.lorvotia.MusicMate.data.bean.LocalSongList;
import com.lorvotia.MusicMate.data.bean.LocalSongNew;
import com.lorvotia.MusicMate.data.bean.MessageBean.DataBean.SystemBean;
import com.lorvotia.MusicMate.data.bean.PlayList;
import com.lorvotia.MusicMate.data.bean.SearchHistory;
import com.lorvotia.MusicMate.data.bean.SongList;
import com.lorvotia.MusicMate.data.db.LiteOrmHelper;
import com.lorvotia.MusicMate.localplayer.Folder;
import com.lorvotia.MusicMate.localplayer.LocalMusic;
import com.lorvotia.MusicMate.localplayer.LocalPlayList;
import com.lorvotia.MusicMate.util.DBUtils;
import com.lorvotia.MusicMate.util.FileUtils;
import com.lorvotia.MusicMate.util.SyncUtils;
import com.lorvotia.MusicMate.util.UiUtils;
import com.lorvotia.MusicMate.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The app's access to the local database, each call an Observable (RxJava 1) that does its work
 * when subscribed: playlists (the favourites and recently played lists are the rows named
 * {@link DBUtils#_KEY_FAVORITE} / {@link DBUtils#_KEY_RECENTLY}), the user's own playlists
 * (LocalSongNew + LocalSongList), device playlists, downloads, search history and notices.
 */
public class AppRepository {
    private static final AppRepository INSTANCE = new AppRepository();

    public static AppRepository getInstance() {
        return INSTANCE;
    }

    private static LiteOrm orm() {
        return LiteOrmHelper.getInstance();
    }

    private static <T> Observable<T> run(Callable<T> work) {
        return Observable.fromCallable(work);
    }

    // ---- playlists ------------------------------------------------------------------------

    /** Every stored playlist; makes the favourites and recent lists on first use. */
    public Observable<List<PlayList>> playLists() {
        return run(() -> {
            synchronized (AppRepository.class) {
                DataSource.favoritePlayList = reserved(DBUtils._KEY_FAVORITE, DataSource.favoritePlayList);
                DataSource.recentPlayList = reserved(DBUtils._KEY_RECENTLY, DataSource.recentPlayList);
            }
            return orm().query(PlayList.class);
        });
    }

    /** Saves a playlist; one with the same album id is overwritten. */
    public Observable<PlayList> create(PlayList playList) {
        return run(() -> save(playList));
    }

    public Observable<PlayList> update(PlayList playList) {
        return run(() -> save(playList));
    }

    public Observable<PlayList> delete(PlayList playList) {
        return run(() -> {
            PlayList row = find(playList);
            if (row != null) orm().delete(row);
            return playList;
        });
    }

    /** Adds the song to the favourites or takes it out; returns the song with its flag set. */
    public Observable<SongList> setSongAsFavorite(SongList song, boolean favorite) {
        return run(() -> {
            List<SongList> one = new ArrayList<>();
            one.add(song);
            setFavorite(one, favorite);
            return song;
        });
    }

    /** Adds (or removes) the playlist's songs to the favourites; returns the favourites list. */
    public Observable<PlayList> setSongAsFavorite(PlayList playList, boolean favorite) {
        return run(() -> setFavorite(playList.songs, favorite));
    }

    public Observable<List<SongList>> deleteSongsAtFavList(List<SongList> songs) {
        return run(() -> setFavorite(songs, false).songs);
    }

    /** Takes the songs out of the saved playlist with this album id; returns the songs left. */
    public Observable<List<SongList>> deleteSongsAtFavPlayList(List<SongList> songs, String albumId) {
        return run(() -> {
            PlayList key = new PlayList();
            key.albumId = albumId;
            PlayList row = find(key);
            if (row == null) return new ArrayList<SongList>();
            row.songs.removeAll(songs);
            return save(row).songs;
        });
    }

    /** Takes the songs (LocalSongList ids) out of the user's playlist with this id; returns the songs left. */
    public Observable<List<SongList>> deleteSongsAtSelfCreateList(List<SongList> songs, String listId) {
        return run(() -> {
            for (SongList s : songs) {
                orm().delete(WhereBuilder.create(LocalSongList.class).andEquals("id", s.id));
            }
            List<LocalSongList> rows = orm().query(QueryBuilder.create(LocalSongList.class).whereEquals("songId", listId));
            List<SongList> left = new ArrayList<>();
            for (LocalSongList r : rows) {
                String cover = TextUtils.isEmpty(r.youtubeId) ? "" : "https://i.ytimg.com/vi/" + r.youtubeId + "/hqdefault.jpg";
                SongList s = new SongList(r.title, cover, "", r.artistName, r.youtubeId);
                s.id = r.id;
                s.type = r.type == 1 ? 1 : 3;
                left.add(s);
            }
            for (LocalSongNew list : orm().query(QueryBuilder.create(LocalSongNew.class).whereEquals("id", listId))) {
                list.songNumber = rows.size();
                list.cover = left.isEmpty() ? "" : left.get(left.size() - 1).album_name;
                list.lastModify = System.currentTimeMillis();
                orm().update(list, ConflictAlgorithm.Abort);
            }
            return left;
        });
    }

    /** The stored row of a playlist: by id, else by album id, else by name. */
    private static PlayList find(PlayList p) {
        QueryBuilder<PlayList> q = QueryBuilder.create(PlayList.class);
        if (p.id != 0) q.whereEquals("id", p.id);
        else if (!TextUtils.isEmpty(p.albumId)) q.whereEquals("albumId", p.albumId);
        else q.whereEquals("name", p.name);
        List<PlayList> rows = orm().query(q);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Writes the playlist over its stored row (see {@link #find}), or as a new row. */
    private static synchronized PlayList save(PlayList p) {
        PlayList row = find(p);
        p.id = row == null ? 0 : row.id;
        p.numOfSongs = p.songs == null ? 0 : p.songs.size();
        orm().insert(p, ConflictAlgorithm.Replace);
        return p;
    }

    /** The stored reserved list; songs the in-memory list got before it was loaded are kept. */
    private static PlayList reserved(String name, PlayList inMemory) {
        if (inMemory != null && inMemory.id != 0) return inMemory;
        PlayList key = new PlayList();
        key.name = name;
        PlayList row = find(key);
        if (row == null) {
            row = name.equals(DBUtils._KEY_FAVORITE)
                    ? DBUtils.generateFavoritePlayList(null) : DBUtils.generatePlayRecently(null);
        }
        if (inMemory != null) {
            for (SongList s : inMemory.songs) row.addSong(s);
        }
        return save(row);
    }

    private static synchronized PlayList setFavorite(List<SongList> songs, boolean favorite) {
        PlayList fav = reserved(DBUtils._KEY_FAVORITE, DataSource.favoritePlayList);
        for (SongList s : songs) {
            s.favorite = favorite;
            fav.songs.remove(s);
            if (favorite) fav.songs.add(0, s);
        }
        DataSource.favoritePlayList = save(fav);
        return fav;
    }

    // ---- the user's own playlists and device playlists --------------------------------------

    public Observable<List<LocalSongNew>> getLocalSongNewList() {
        return run(() -> orm().query(LocalSongNew.class));
    }

    public Observable<LocalSongList> createLocalSongList(LocalSongList song) {
        return run(() -> {
            orm().insert(song, ConflictAlgorithm.Replace);
            return song;
        });
    }

    /** Saves a folder's songs as a new device playlist named after the folder. */
    public Observable<LocalPlayList> createPlayListFolder(Folder folder) {
        return run(() -> {
            devicePlayList();
            LocalPlayList list = new LocalPlayList();
            list.name = folder.getName();
            list.songNumber = folder.getMusicList().size();
            orm().insert(list);
            List<LocalMusic> songs = new ArrayList<>();
            for (LocalMusic m : folder.getMusicList()) {
                LocalMusic copy = new LocalMusic();
                copy.name = m.name;
                copy.localPath = m.localPath;
                copy.artist = m.artist;
                copy.duration = m.duration;
                copy.defExtra = m.defExtra;
                copy.playListId = list.id;
                orm().insert(copy);
                songs.add(copy);
            }
            list.setLocalMusics(songs);
            return list;
        });
    }

    public Observable<List<LocalPlayList>> renamePlayListDevices(long id, String name) {
        return run(() -> {
            for (LocalPlayList list : orm().query(QueryBuilder.create(LocalPlayList.class).whereEquals("id", id))) {
                list.name = name;
                orm().update(list);
            }
            return devicePlayLists();
        });
    }

    public Observable<List<LocalPlayList>> deletePlayListDevices(long id) {
        return run(() -> {
            orm().delete(WhereBuilder.create(LocalPlayList.class).andEquals("id", id));
            orm().delete(WhereBuilder.create(LocalMusic.class).andEquals("playListId", id));
            return devicePlayLists();
        });
    }

    private static List<LocalPlayList> devicePlayLists() {
        List<LocalPlayList> lists = orm().query(LocalPlayList.class);
        for (LocalPlayList list : lists) {
            list.setLocalMusics(orm().query(QueryBuilder.create(LocalMusic.class).whereEquals("playListId", list.id)));
        }
        return lists;
    }

    // ---- downloads ---------------------------------------------------------------------------

    public Observable<List<DownVideoBean>> getDownloads(Context context) {
        return run(() -> orm().query(DownVideoBean.class));
    }

    public Observable<Boolean> removeDownVideo(DownVideoBean bean) {
        return run(() -> orm().delete(bean) > 0);
    }

    /** Removes every download that has not finished (status 8 = done stays). */
    public Observable<Boolean> clearVideo() {
        return run(() -> {
            orm().delete(WhereBuilder.create(DownVideoBean.class).where("downStatus<>?", 8));
            return true;
        });
    }

    public Observable<DownVideoBean> updateDownVideo(DownVideoBean bean) {
        return run(() -> {
            orm().update(bean, ConflictAlgorithm.Replace);
            return bean;
        });
    }

    // ---- search history ----------------------------------------------------------------------

    /** Puts the word first in the history (once); returns the history, newest first. */
    public Observable<List<SearchHistory>> insertSearchHistory(String word) {
        return run(() -> {
            if (!TextUtils.isEmpty(word)) {
                orm().delete(WhereBuilder.create(SearchHistory.class).andEquals("name", word));
                orm().insert(new SearchHistory(word));
            }
            return history();
        });
    }

    public Observable<List<SearchHistory>> getSearchHistory() {
        return run(AppRepository::history);
    }

    public Observable<List<SearchHistory>> deleteSearchHistory(SearchHistory item) {
        return run(() -> {
            orm().delete(WhereBuilder.create(SearchHistory.class).andEquals("name", item.name));
            return history();
        });
    }

    public Observable<Boolean> clearSearchHistory() {
        return run(() -> {
            orm().delete(SearchHistory.class);
            return true;
        });
    }

    private static List<SearchHistory> history() {
        return orm().query(QueryBuilder.create(SearchHistory.class).appendOrderDescBy("time").appendOrderDescBy("id"));
    }

    // ---- notices -----------------------------------------------------------------------------

    /** The stored notices, newest first. */
    public Observable<List<SystemBean>> noticeList() {
        return run(() -> orm().query(QueryBuilder.create(SystemBean.class).appendOrderDescBy("id")));
    }

    /** Stores new notices; ones already stored keep their read state. */
    public Observable<List<SystemBean>> insertNotices(List<SystemBean> notices) {
        return run(() -> {
            orm().insert(notices, ConflictAlgorithm.Ignore);
            return notices;
        });
    }

    public Observable<SystemBean> updateNotice(SystemBean notice) {
        return run(() -> {
            orm().update(notice);
            return notice;
        });
    }

    // ---- local music: the device scan, the local playlists' songs, the local player's queue ----

    /** The device playlist, which a scan fills with the songs found on the device. */
    public static final long DEVICE_PLAYLIST_ID = 1L;

    /** Scans the device again and replaces the device playlist's songs; emits the songs found. */
    public Observable<List<LocalMusic>> scanLocalMusics(int from, Context context) {
        return run(() -> scanDevice(context));
    }

    /** The first scan: makes the device playlist and fills it. */
    public Observable<List<LocalMusic>> scanAndCreatePlayList(int from, Context context) {
        return run(() -> scanDevice(context));
    }

    public Observable<List<LocalMusic>> queryPlayListMusic(long playListId) {
        return run(() -> playListMusics(playListId));
    }

    /** The device playlist with its songs. */
    public Observable<LocalPlayList> queryLocalPlayList() {
        return run(() -> {
            LocalPlayList list = devicePlayList();
            list.setLocalMusics(playListMusics(list.id));
            return list;
        });
    }

    /** The device's songs: all (folder null) or those in one folder. */
    public Observable<List<LocalMusic>> queryFolderMusic(String folder) {
        return run(() -> {
            List<LocalMusic> songs = new ArrayList<>();
            for (LocalMusic m : playListMusics(DEVICE_PLAYLIST_ID)) {
                if (folder == null || folder.equals(new File(m.localPath).getParent())) songs.add(m);
            }
            return songs;
        });
    }

    /** Every device playlist with its songs, the device one first. */
    public Observable<List<LocalPlayList>> getLocalPlayLists() {
        return run(() -> {
            devicePlayList();
            return devicePlayLists();
        });
    }

    /** The device playlists the user made. */
    public Observable<List<LocalPlayList>> getUserPlayLists() {
        return run(() -> {
            List<LocalPlayList> lists = devicePlayLists();
            for (int i = lists.size() - 1; i >= 0; i--) {
                if (lists.get(i).id == DEVICE_PLAYLIST_ID) lists.remove(i);
            }
            return lists;
        });
    }

    public Observable<LocalPlayList> createLocalPlayList(String name, List<LocalMusic> songs) {
        return run(() -> {
            devicePlayList();
            LocalPlayList list = new LocalPlayList();
            list.name = name;
            orm().insert(list);
            return addMusics(list.id, songs);
        });
    }

    /** Adds the songs that the playlist does not hold yet. */
    public Observable<LocalPlayList> addMusicsToPlayList(long playListId, List<LocalMusic> songs) {
        return run(() -> addMusics(playListId, songs));
    }

    public Observable<List<LocalMusic>> removeMusicFromPlayList(long playListId, String path) {
        return run(() -> {
            orm().delete(WhereBuilder.create(LocalMusic.class).andEquals("playListId", playListId).andEquals("localPath", path));
            countSongs(playListId);
            return playListMusics(playListId);
        });
    }

    /** Renames the song's file (its extension kept) and stores the new name and path in every list that holds it. */
    public Observable<List<LocalMusic>> renameMusic(long playListId, String path, String name) {
        return run(() -> {
            File file = new File(path);
            String suffix = file.getName().contains(".") ? file.getName().substring(file.getName().lastIndexOf('.')) : "";
            File renamed = new File(file.getParentFile(), name + suffix);
            if (file.renameTo(renamed)) {
                for (LocalMusic m : orm().query(QueryBuilder.create(LocalMusic.class).whereEquals("localPath", path))) {
                    m.name = name;
                    m.localPath = renamed.getPath();
                    orm().update(m);
                }
            }
            return playListMusics(playListId);
        });
    }

    /**
     * The local player's stored queue when it holds the path (or no path is given), else a new
     * queue of the files of the same kind (audio or video) in the path's folder.
     */
    public Observable<com.lorvotia.MusicMate.data.bean.LocalPlayList> getLocalPlayList(String path, Context context) {
        return run(() -> {
            List<com.lorvotia.MusicMate.data.bean.LocalPlayList> stored = orm().query(com.lorvotia.MusicMate.data.bean.LocalPlayList.class);
            LocalSong song = localSong(path);
            if (!stored.isEmpty() && stored.get(0).getSongs() != null
                    && (TextUtils.isEmpty(path) || stored.get(0).getSongs().contains(song))) {
                return stored.get(0);
            }
            com.lorvotia.MusicMate.data.bean.LocalPlayList queue = new com.lorvotia.MusicMate.data.bean.LocalPlayList();
            if (TextUtils.isEmpty(path)) return queue;
            File[] files = new File(path).getAbsoluteFile().getParentFile().listFiles();
            if (files != null) {
                Arrays.sort(files);
                for (File f : files) {
                    if (f.isFile() && Utility.getFileType(f.getName()) == Utility.getFileType(path)) {
                        queue.songs.add(localSong(f.getAbsolutePath()));
                    }
                }
            }
            if (!queue.songs.contains(song)) queue.songs.add(0, song);
            return queue;
        });
    }

    /** A queue of the app's finished downloads of one group (3 audio, 4 podcasts, else video). */
    public Observable<com.lorvotia.MusicMate.data.bean.LocalPlayList> getLocalPlayList3(String path, int type, Context context) {
        return run(() -> {
            com.lorvotia.MusicMate.data.bean.LocalPlayList queue = new com.lorvotia.MusicMate.data.bean.LocalPlayList();
            queue.setSongs(SyncUtils.fileToLocalSong3(orm().query(DownVideoBean.class), type));
            return queue;
        });
    }

    /** Keeps the local player's queue (one is stored at a time). */
    public Observable<Boolean> saveLocalPlayList(com.lorvotia.MusicMate.data.bean.LocalPlayList queue) {
        return run(() -> {
            orm().delete(com.lorvotia.MusicMate.data.bean.LocalPlayList.class);
            return orm().insert(queue) != -1;
        });
    }

    private static List<LocalMusic> playListMusics(long playListId) {
        return orm().query(QueryBuilder.create(LocalMusic.class).whereEquals("playListId", playListId));
    }

    /** The device playlist, made on first use so that it keeps its id. */
    private static LocalPlayList devicePlayList() {
        List<LocalPlayList> found = orm().query(QueryBuilder.create(LocalPlayList.class).whereEquals("id", DEVICE_PLAYLIST_ID));
        if (!found.isEmpty()) return found.get(0);
        LocalPlayList list = new LocalPlayList();
        list.id = DEVICE_PLAYLIST_ID;
        list.name = UiUtils.getString(R.string.device_playlist);
        orm().insert(list);
        return list;
    }

    private static LocalPlayList addMusics(long playListId, List<LocalMusic> songs) {
        List<String> held = new ArrayList<>();
        for (LocalMusic m : playListMusics(playListId)) held.add(m.localPath);
        for (LocalMusic m : songs) {
            if (held.contains(m.localPath)) continue;
            held.add(m.localPath);
            orm().insert(copyInto(m, playListId));
        }
        LocalPlayList list = countSongs(playListId);
        list.setLocalMusics(playListMusics(playListId));
        return list;
    }

    private static LocalMusic copyInto(LocalMusic m, long playListId) {
        LocalMusic copy = new LocalMusic();
        copy.name = m.name;
        copy.localPath = m.localPath;
        copy.artist = m.artist;
        copy.duration = m.duration;
        copy.defExtra = m.defExtra;
        copy.playListId = playListId;
        return copy;
    }

    /** Stores the playlist's song count; returns the playlist. */
    private static LocalPlayList countSongs(long playListId) {
        List<LocalPlayList> found = orm().query(QueryBuilder.create(LocalPlayList.class).whereEquals("id", playListId));
        if (found.isEmpty()) throw new IllegalArgumentException("no device playlist " + playListId);
        LocalPlayList list = found.get(0);
        list.songNumber = playListMusics(playListId).size();
        orm().update(list);
        return list;
    }

    /**
     * The device's audio and video files (media store) and the app's own downloads, put in the
     * device playlist in place of the songs it held; a download keeps its YouTube id.
     */
    private static List<LocalMusic> scanDevice(Context context) {
        Map<String, LocalMusic> found = new LinkedHashMap<>();
        queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, found);
        queryMedia(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, found);
        List<File> downloads = FileUtils.getDownLoadFiles(context);
        Collections.sort(downloads);
        for (File file : downloads) {
            String path = file.getAbsolutePath();
            if (!found.containsKey(path)) {
                found.put(path, newMusic(FileUtils.getFileNameNoSuffix(file.getName()), path, null, 0));
            }
        }
        for (DownVideoBean bean : orm().query(DownVideoBean.class)) {
            LocalMusic m = bean.getAddress() == null ? null : found.get(bean.getAddress());
            if (m != null) m.defExtra = bean.getYoutubeId();
        }
        devicePlayList();
        orm().delete(WhereBuilder.create(LocalMusic.class).andEquals("playListId", DEVICE_PLAYLIST_ID));
        List<LocalMusic> songs = new ArrayList<>();
        for (LocalMusic m : found.values()) {
            m.playListId = DEVICE_PLAYLIST_ID;
            songs.add(m);
        }
        orm().insert(songs);
        countSongs(DEVICE_PLAYLIST_ID);
        return songs;
    }

    private static void queryMedia(Context context, Uri uri, Map<String, LocalMusic> found) {
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE,
                MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.DURATION};
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, MediaStore.MediaColumns.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).isFile()) continue;
                String title = cursor.getString(1);
                found.put(path, newMusic(title != null ? title : FileUtils.getFileNameNoSuffix(new File(path).getName()),
                        path, cursor.getString(2), cursor.getLong(3)));
            }
        } catch (RuntimeException e) {
            // No media store or no storage permission: the download folder is still scanned.
        }
    }

    private static LocalMusic newMusic(String name, String path, String artist, long duration) {
        LocalMusic m = new LocalMusic();
        m.name = name;
        m.localPath = path;
        m.artist = artist;
        m.duration = duration;
        return m;
    }

    private static LocalSong localSong(String path) {
        LocalSong song = new LocalSong();
        song.setAbsPath(path);
        song.setFileName(path == null ? null : new File(path).getName());
        return song;
    }
}
