/*
 * Stand-in for the NewPipe extractor's Stream, which no registry serves (the app's patched
 * extractor was never published). Fields are writable because the app rewrites them.
 */
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

import java.io.Serializable;

/** A playable media address with its format ({@code format} is the format's id). */
public abstract class Stream implements Serializable {
    public String url;
    public int format;
    public MediaFormat mediaFormat;

    protected Stream(String url, MediaFormat mediaFormat) {
        this.url = url;
        this.mediaFormat = mediaFormat;
        this.format = mediaFormat == null ? -1 : mediaFormat.id;
    }
}
