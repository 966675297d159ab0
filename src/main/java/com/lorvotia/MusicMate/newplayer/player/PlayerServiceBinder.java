package com.lorvotia.MusicMate.newplayer.player;

import android.os.Binder;

/**
 * What the background player service hands to the screens that bind to it: its player.
 */
public class PlayerServiceBinder extends Binder {
    private final BasePlayer basePlayer;

    public PlayerServiceBinder(BasePlayer basePlayer) {
        this.basePlayer = basePlayer;
    }

    public BasePlayer getPlayerInstance() {
        return basePlayer;
    }
}
