package com.lorvotia.MusicMate.localplayer.preference;

import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.util.SPUtil;

/**
 * The local player's settings, in the app's preferences.
 */
public class Preferences {
    private static final String PLAY_MODE = "play_mode";

    /** A {@code PlayModeEnum} value; 0 (LOOP) when none was saved. */
    public static int getPlayMode() {
        return (Integer) SPUtil.getData(App.getContext(), PLAY_MODE, 0);
    }

    public static void savePlayMode(int mode) {
        SPUtil.saveData(App.getContext(), PLAY_MODE, mode);
    }
}
