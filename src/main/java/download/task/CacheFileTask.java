/*
 * Wraps one `cache.cacheFile` request as a task: the constructor stores the file, source, request
 * and callback, and `call` passes them on and turns the boolean outcome into a task result.
 */
package download.task;

import app.gdrive.listeners.DownloadCallback;
import app.gdrive.listeners.EndpointSet;
import app.gdrive.listeners.GoogleDriveTaskBase;

import java.io.File;

public final class CacheFileTask extends GoogleDriveTaskBase {

    public final File file;
    public final Source source;
    public final EndpointSet request;
    public final DownloadCallback callback;
    public final Cache cache;

    /**
     * Arguments are stored as given, without null checks, so a null cache fails only when `call`
     * runs.
     */
    public CacheFileTask(Cache cache, File file, Source source, EndpointSet request, DownloadCallback callback) {
        this.cache = cache;
        this.file = file;
        this.source = source;
        this.request = request;
        this.callback = callback;

    }

    @Override
    public Object call() {
        // A false outcome becomes null rather than `Boolean.FALSE`, so callers see only TRUE or
        // null.
        if (cache.cacheFile(file, source, request, callback)) return Boolean.TRUE;
        else return null;

    }

}
