package com.lorvotia.MusicMate.util;

import android.text.TextUtils;

import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.bean.LocalSong;
import com.lorvotia.MusicMate.localplayer.LocalMusic;
import com.lorvotia.MusicMate.localplayer.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the app's records of files on the device into one another: local playlist songs and
 * finished downloads into the local player's list ({@link LocalSong}) and its queue ({@link Music}).
 */
public class SyncUtils {

    /** The player's queue for the songs; path is the one the player starts at. */
    public static List<Music> localSong2Musics(List<LocalSong> songs, String path) {
        List<Music> musics = new ArrayList<>();
        for (int i = 0; i < songs.size(); i++) {
            LocalSong song = songs.get(i);
            Music music = new Music();
            music.setSongId(song.getnId() != 0 ? song.getnId() : i);
            music.setTitle(!TextUtils.isEmpty(song.getFileName()) ? song.getFileName() : new File(song.getAbsPath()).getName());
            music.setPath(song.getAbsPath());
            musics.add(music);
        }
        return musics;
    }

    public static List<LocalSong> musics2localSong(List<Music> musics) {
        List<LocalSong> songs = new ArrayList<>();
        for (Music music : musics) {
            LocalSong song = new LocalSong();
            song.setnId(music.getSongId());
            song.setAbsPath(music.getPath());
            song.setFileName(music.getTitle());
            songs.add(song);
        }
        return songs;
    }

    public static List<LocalSong> localMusicToLocalSong(List<LocalMusic> musics) {
        List<LocalSong> songs = new ArrayList<>();
        for (LocalMusic music : musics) {
            LocalSong song = new LocalSong();
            song.setnId(music.getId());
            song.setAbsPath(music.getLocalPath());
            song.setFileName(new File(music.getLocalPath()).getName());
            songs.add(song);
        }
        return songs;
    }

    public static LocalMusic fileToLocalMusic(File file) {
        LocalMusic music = new LocalMusic();
        music.setName(FileUtils.getFileNameNoSuffix(file.getName()));
        music.setLocalPath(file.getAbsolutePath());
        return music;
    }

    /**
     * The finished downloads of one group, as the downloads page groups them: 3 audio, 4 podcasts,
     * any other type video. nId is the download's id, musicId its stored YouTube id.
     */
    public static List<LocalSong> fileToLocalSong3(List<DownVideoBean> beans, int type) {
        List<LocalSong> songs = new ArrayList<>();
        for (DownVideoBean bean : beans) {
            if (bean.getDownStatus() != 8 || TextUtils.isEmpty(bean.getAddress())) continue;
            int group = !bean.isAudio() ? 0 : bean.getVideofrom() == 2 ? 4 : 3;
            if (group != (type == 3 || type == 4 ? type : 0)) continue;
            LocalSong song = new LocalSong();
            song.setnId(bean.getId());
            song.setMusicId(bean.getYoutubeId());
            song.setAbsPath(bean.getAddress());
            song.setFileName(!TextUtils.isEmpty(bean.getFileName()) ? bean.getFileName() : new File(bean.getAddress()).getName());
            songs.add(song);
        }
        return songs;
    }
}
