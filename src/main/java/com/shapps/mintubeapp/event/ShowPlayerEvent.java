package com.shapps.mintubeapp.event;

/** Bus event: the player page is shown. */
public class ShowPlayerEvent {
}
