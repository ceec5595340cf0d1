package download.task;

import app.gdrive.listeners.Callback;
import app.gdrive.listeners.EndpointSet;
import app.gdrive.listeners.TaskBase;

import java.io.File;

public final class CacheFileTask extends TaskBase {

    public final File file;
    public final Source source;
    public final EndpointSet request;
    public final Callback callback;
    public final Cache cache;

    public CacheFileTask(Cache cache, File file, Source source, EndpointSet request, Callback callback) {
        this.cache = cache;
        this.file = file;
        this.source = source;
        this.request = request;
        this.callback = callback;

    }

    /**
     * Returns Boolean.TRUE when cacheFile succeeds and null, not Boolean.FALSE, when it fails, so
     * callers must test for null.
     */
    @Override
    public Object run() {
        if (cache.cacheFile(file, source, request, callback)) return Boolean.TRUE;
        else return null;

    }

}
