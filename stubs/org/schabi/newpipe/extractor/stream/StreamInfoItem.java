/*
 * Stand-in for the NewPipe extractor's StreamInfoItem, which no registry serves (the app's
 * patched extractor was never published). The app fills the fields itself.
 */
package org.schabi.newpipe.extractor.stream;

import java.io.Serializable;

/** One entry of a list of videos. */
public class StreamInfoItem implements Serializable {
    public int serviceId;
    public String id;
    public String url;
    public String name;
    public String uploaderName;
    public String thumbnailUrl;
}
