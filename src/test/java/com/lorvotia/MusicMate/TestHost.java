package com.lorvotia.MusicMate;

import android.os.Environment;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part that every screen test needs before it starts: a fresh external storage
 * folder (the app's download folder lives there), and ButterKnife's click debounce armed again
 * (it ignores clicks until the main looper has run once after a click, and a test that ended
 * before that would leave the next test's first click ignored).
 */
public final class TestHost {

    private TestHost() {
    }

    public static void reset() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(
                RuntimeEnvironment.getTempDirectory().createIfNotExists("sdcard"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
