// Stand-in for Share2 (gdut.bsx.share2), which no registry serves:
// only the members this project calls, written from its callers.
package gdut.bsx.share2;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/** Turns a file into a Uri another app may read. */
public class FileUtil {

    /**
     * From Android 7 on, a content Uri from the app's FileProvider (authority
     * "PACKAGE.fileprovider"); before that, or without that provider, a file Uri.
     */
    public static Uri getFileUri(Context context, String shareContentType, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (IllegalArgumentException | NullPointerException noProvider) {
                // fall through to a file Uri
            }
        }
        return Uri.fromFile(file);
    }
}
