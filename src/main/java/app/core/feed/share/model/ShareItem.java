package app.core.feed.share.model;

import java.io.File;

/**
 * A status as a file another app can take: a photo or video as it is stored, a text status drawn
 * as a picture.
 */
public class ShareItem {
    public final File file;

    public ShareItem(File file) {
        this.file = file;
    }
}
