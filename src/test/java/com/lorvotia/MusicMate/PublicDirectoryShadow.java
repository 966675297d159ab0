package com.lorvotia.MusicMate;

import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's public folders as Android builds them: below the external storage folder, also for
 * a type given as a path ("/Download/MateMusic", as the app's Config gives it). Robolectric's own
 * shadow resolves such a path against the file system root, outside the test's storage folder.
 */
@Implements(Environment.class)
public class PublicDirectoryShadow extends ShadowEnvironment {

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        File dir = type == null ? Environment.getExternalStorageDirectory()
                : new File(Environment.getExternalStorageDirectory(), type);
        dir.mkdirs();
        return dir;
    }
}
