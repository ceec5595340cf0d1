package download.task;

import com.lanvedor.gdrive.GoogleDriveService;

import app.gdrive.listeners.DownloadCallback;
import app.gdrive.listeners.EndpointSet;
import app.gdrive.listeners.api.DriveApi;
import app.util.Preconditions;

import java.io.File;

/**
 * Media files of the Google Drive backup fetched back to the phone one at a time, into its media
 * folder under their path there.
 */
public class Cache {
    public final GoogleDriveService service;

    public Cache(GoogleDriveService service) {
        this.service = service;
    }

    /**
     * Fetches the source into file; a file that did not arrive whole is not kept. The callback
     * hears the end.
     */
    public boolean cacheFile(File file, Source source, EndpointSet listener, DownloadCallback callback) {
        DriveApi api = this.service.api;
        Preconditions.checkNotNull(api);
        file.getParentFile().mkdirs();
        api.downloadFile(source.fileId, file, listener);
        boolean whole = file.length() == source.size;
        if (!whole) {
            file.delete();
        }
        callback.onFinished(whole);
        return whole;
    }

    /** Whether the media file of this path is on the phone already. */
    public Boolean cacheKey(String key) {
        return new File(this.service.mediaDir(), key).isFile();
    }
}
