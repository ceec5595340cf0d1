/*
 * Defers a `cache.cacheKey` call for one stored key into a task whose `call` returns that method's
 * result unchanged.
 */
package download.task;

import app.gdrive.listeners.GoogleDriveTaskBaseT4;

public final class CacheKeyTask extends GoogleDriveTaskBaseT4 {

    public final String key;
    public final Cache cache;

    public CacheKeyTask(Cache cache, String key) {
        this.cache = cache;
        this.key = key;

    }

    @Override
    public Object call() {
        return cache.cacheKey(key);

    }

}
