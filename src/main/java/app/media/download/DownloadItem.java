package app.media.download;

import java.io.File;

/**
 * One finished media download, as its requesters are told of it: how it ended and, when it
 * succeeded, the plain file.
 */
public class DownloadItem {
    public final MediaDownloadResult result;
    public final File file;

    public DownloadItem(MediaDownloadResult result, File file) {
        this.result = result;
        this.file = file;
    }
}
