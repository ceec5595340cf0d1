package app.media;

import app.core.media.request.MediaRequest;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds where the bytes of a media request come from: each download under way registers a
 * resolver for its request, which names the file on the media server.
 */
public class MediaRouter {
    public static volatile MediaRouter instance;

    public final Map<MediaRequest, Resolver> resolvers = new ConcurrentHashMap<>();

    public static MediaRouter getInstance() {
        if (instance == null) {
            synchronized (MediaRouter.class) {
                if (instance == null) {
                    instance = new MediaRouter();
                }
            }
        }
        return instance;
    }

    public interface Resolver {
        Route resolve(MediaRequest request);
    }

    /** A media file on the media server: the key it is kept under, and its address. */
    public static class Route {
        public final String key;
        public final URL url;

        public Route(String key, URL url) {
            this.key = key;
            this.url = url;
        }
    }

    public void register(MediaRequest request, Resolver resolver) {
        this.resolvers.put(request, resolver);
    }

    public void unregister(MediaRequest request) {
        this.resolvers.remove(request);
    }

    /** Null when no download serves the request. */
    public Route resolve(MediaRequest request) {
        Resolver resolver = this.resolvers.get(request);
        return resolver == null ? null : resolver.resolve(request);
    }
}
