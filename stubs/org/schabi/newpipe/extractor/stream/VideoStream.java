/*
 * Stand-in for the NewPipe extractor's VideoStream, which no registry serves (the app's
 * patched extractor was never published).
 */
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

/** A video stream; {@code isVideoOnly} when it carries no sound. */
public class VideoStream extends Stream {
    public String resolution;
    public boolean isVideoOnly;

    public VideoStream(String url, MediaFormat format, String resolution) {
        this(url, format, resolution, false);
    }

    public VideoStream(String url, MediaFormat format, String resolution, boolean isVideoOnly) {
        super(url, format);
        this.resolution = resolution;
        this.isVideoOnly = isVideoOnly;
    }
}
