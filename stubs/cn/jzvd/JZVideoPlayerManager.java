// Stand-in for JiaoZiVideoPlayer 6.x's cn.jzvd.JZVideoPlayerManager, which no registry serves at
// the 6.x names (7.x renamed its classes): which player is the current one.
package cn.jzvd;

/** Holds the video player that owns the playback now. */
public class JZVideoPlayerManager {
    private static JZVideoPlayer current;

    /** The player that plays or was last started, or null after a release. */
    public static JZVideoPlayer getCurrentJzvd() {
        return current;
    }

    static void setCurrentJzvd(JZVideoPlayer player) {
        current = player;
    }

    /** Releases the current player's media and forgets it. */
    public static void completeAll() {
        if (current != null) {
            JZVideoPlayer player = current;
            current = null;
            player.release();
        }
    }
}
