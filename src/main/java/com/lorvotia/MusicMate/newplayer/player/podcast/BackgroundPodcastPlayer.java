package com.lorvotia.MusicMate.newplayer.player.podcast;

import com.lorvotia.MusicMate.newplayer.player.BackgroundPlayer;

/**
 * The background player service under the name the podcast queues are sent to; it plays them
 * the same way.
 */
public final class BackgroundPodcastPlayer extends BackgroundPlayer {
}
