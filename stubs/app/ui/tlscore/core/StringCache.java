// Stands in for the app's own TLS 1.3 engine (not served anywhere): a small string-to-string cache.
package app.ui.tlscore.core;

public interface StringCache {
    String get(String key);

    void put(String key, String value);
}
