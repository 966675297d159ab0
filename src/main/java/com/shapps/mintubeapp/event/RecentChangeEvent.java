package com.shapps.mintubeapp.event;

/** Bus event: the recently played list changed. */
public class RecentChangeEvent {
}
