package com.lorvotia.MusicMate.localplayer;

/**
 * How the local player moves on: through the list, at random, or repeating one song. The value is
 * what {@code Preferences} stores.
 */
public enum PlayModeEnum {
    LOOP(0), SHUFFLE(1), SINGLE(2);

    private final int value;

    PlayModeEnum(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The mode stored as {@code value}; LOOP for an unknown value. */
    public static PlayModeEnum valueOf(int value) {
        for (PlayModeEnum mode : values()) {
            if (mode.value == value) return mode;
        }
        return LOOP;
    }
}
