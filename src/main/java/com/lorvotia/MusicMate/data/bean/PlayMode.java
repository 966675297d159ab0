package com.lorvotia.MusicMate.data.bean;

/**
 * How a {@link PlayList} moves on: through the list, at random, or repeating one song.
 */
public enum PlayMode {
    LIST, SHUFFLE, SINGLE;

    /** The mode after this one when the user taps the mode button: LIST, SHUFFLE, SINGLE, LIST ... */
    public static PlayMode switchNextMode(PlayMode mode) {
        if (mode == null) return LIST;
        switch (mode) {
            case LIST:
                return SHUFFLE;
            case SHUFFLE:
                return SINGLE;
            default:
                return LIST;
        }
    }
}
