/*
 * Bounded string-to-string cache, shared through one static instance, backed by an access-ordered
 * LinkedHashMap that drops the least recently used entry once a put pushes the size past maxSize
 * (64).
 */
package d.g.tls;

import app.ui.tlscore.core.StringCache;

import java.util.LinkedHashMap;
import java.util.Map;

public class SessionCache implements StringCache {
    public static final StringCache instance;
    public final Map<String, String> cache;
    public int maxSize = 64;

    static {
        instance = new SessionCache();
    }

    public SessionCache() {
        // maxSize is already 64 here because field initializers run before the constructor body;
        // removeEldestEntry reads it on each put.
        cache = new LinkedHashMap<String, String>(maxSize, .75F, true) {
            @Override
            public boolean removeEldestEntry(Map.Entry<String, String> eldest) {
                return size() > maxSize;
            }
        };
    }

    @Override
    public String get(String s) {
        // Reads take the lock too, since in access order get moves the entry and so changes the
        // map.
        synchronized (this) {
            synchronized (cache) {
                return cache.get(s);
            }
        }
    }

    @Override
    public void put(String s, String s1) {
        synchronized (this) {
            synchronized (cache) {
                cache.put(s, s1);
            }
        }
    }
}
