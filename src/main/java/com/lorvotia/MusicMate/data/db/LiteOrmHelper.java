package com.lorvotia.MusicMate.data.db;

import com.litesuits.orm.LiteOrm;
import com.lorvotia.MusicMate.base.App;

/** The app's one local database (downloads, playlists, favourites, search history, notices). */
public class LiteOrmHelper {
    private static final String DB_NAME = "musicmate.db";
    private static LiteOrm instance;

    public static synchronized LiteOrm getInstance() {
        if (instance == null) {
            instance = LiteOrm.newSingleInstance(App.getContext(), DB_NAME);
        }
        return instance;
    }
}
