/*
 * Stand-in for the NewPipe extractor's AudioStream, which no registry serves (the app's
 * patched extractor was never published).
 */
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

/** An audio-only stream. */
public class AudioStream extends Stream {
    public int averageBitrate;

    public AudioStream(String url, MediaFormat format, int averageBitrate) {
        super(url, format);
        this.averageBitrate = averageBitrate;
    }
}
