package com.shapps.mintubeapp.event;

/** Bus event: the player moved to another song. */
public class ChangeSongEvent {
}
