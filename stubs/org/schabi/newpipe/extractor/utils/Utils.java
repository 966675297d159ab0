/*
 * Stand-in for the app's patched NewPipe extractor (org.schabi.newpipe.extractor.utils.Utils),
 * which no registry serves. It holds only the video-info address the app sets.
 */
package org.schabi.newpipe.extractor.utils;

/** Settings of the extractor stand-in. */
public class Utils {
    /**
     * Address of the video-info service; a video id is appended to it (e.g.
     * {@code http://127.0.0.1:PORT/video/info?v=}). Empty until the app sets it from the
     * server's {@code vdieo_info_url} (NewHomeFragment); a library cannot know the app's base URL.
     */
    public static String YTBHTTP = "";
}
