/*
 * Stand-in for the NewPipe extractor's PlaylistInfo, which no registry serves (the app's
 * patched extractor was never published). The app only reads an empty one's service id,
 * address and next-page address when it builds its own queues.
 */
package org.schabi.newpipe.extractor.playlist;

/** A playlist's service id, address and next-page address (none: a single page). */
public class PlaylistInfo {
    public int serviceId;
    public String url;
    public String nextPageUrl;

    public int getServiceId() {
        return serviceId;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }
}
