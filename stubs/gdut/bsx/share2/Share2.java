// Stand-in for Share2 (gdut.bsx.share2), which no registry serves:
// only the members this project calls, written from its callers.
package gdut.bsx.share2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares a file through the system's share sheet: an ACTION_SEND intent carrying the file's Uri
 * (readable by the receiving app) and its content type, offered in a chooser with a title.
 */
public class Share2 {

    private final Builder b;

    private Share2(Builder builder) {
        b = builder;
    }

    public void shareBySystem() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(b.contentType);
        send.putExtra(Intent.EXTRA_STREAM, b.fileUri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        b.activity.startActivity(Intent.createChooser(send, b.title));
    }

    /** Collects what to share. */
    public static class Builder {
        private final Activity activity;
        private String contentType = "*/*", title;
        private Uri fileUri;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setShareFileUri(Uri uri) {
            fileUri = uri;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Share2 build() {
            return new Share2(this);
        }
    }
}
