package com.lorvotia.MusicMate.localplayer.db;

import com.lorvotia.MusicMate.data.db.LiteOrmHelper;
import com.lorvotia.MusicMate.localplayer.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * The local player's store: its queue is kept in the app's local database (table of
 * {@link Music}), so it outlives the process.
 */
public class DBManager {
    private static final DBManager INSTANCE = new DBManager();
    private final MusicDao musicDao = new MusicDao();

    public static DBManager get() {
        return INSTANCE;
    }

    public MusicDao getMusicDao() {
        return musicDao;
    }

    /** Reads and writes the queue table. */
    public static class MusicDao {

        public void deleteAll() {
            LiteOrmHelper.getInstance().delete(Music.class);
        }

        public void insertInTx(Iterable<Music> musics) {
            List<Music> list = new ArrayList<>();
            for (Music music : musics) {
                list.add(music);
            }
            LiteOrmHelper.getInstance().insert(list);
        }

        public List<Music> loadAll() {
            return LiteOrmHelper.getInstance().query(Music.class);
        }
    }
}
