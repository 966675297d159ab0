/*
 * Checks three formatting helpers against fixed inputs, including the edge cases of a negative
 * time, a null or non-numeric duration and a doubled extension.
 */
package com.lorvotia.MusicMate.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The play-time texts the players show, the duration in seconds sent with a favourite, and the
 * audio/video split of the downloads rescan.
 */
@RunWith(RobolectricTestRunner.class)
public class FormatRulesTest {

    @Test
    public void playTimeShowsMinutesAndSecondsAndHoursFromOneHourOn() {
        assertEquals("01:01", TimeUtils.formatDuration(61000));
        // 3723000 ms is 3723 s, which is 1 h 2 min 3 s, so the hour appears unpadded.
        assertEquals("1:02:03", TimeUtils.formatDuration(3723000));
        assertEquals("00:00", TimeUtils.formatDuration(-5000));
    }

    @Test
    public void serverDurationIsReadInSecondsAndUnreadableOnesAreZero() {
        assertEquals(3723, ShareUtils.timeToSeconds("1:02:03"));
        assertEquals(0, ShareUtils.timeToSeconds(null));
        assertEquals(0, ShareUtils.timeToSeconds("live"));
    }

    @Test
    public void fileTypeFollowsTheLastExtensionInAnyCase() {
        // The MP4 in the folder name is ignored; only the upper-case .MP4 ending decides VIDEO.
        assertEquals(Utility.FileType.VIDEO, Utility.getFileType("/sdcard/Download/MateMusic/a.b_MP4_Video/Song.MP4"));
        // .playTemp is the last extension, so the earlier mp3 does not count and the file is
        // OTHER.
        assertEquals(Utility.FileType.OTHER, Utility.getFileType("/x/Song.mp3.playTemp"));
    }
}
