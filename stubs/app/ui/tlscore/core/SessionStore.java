// Stands in for the app's own TLS 1.3 engine (not served anywhere): where resumable sessions are kept between runs, by session key.
package app.ui.tlscore.core;

public interface SessionStore {
    void loadSessions();

    void saveSession(byte[] key, Object session);

    Object loadSession(byte[] key);

    void removeSession(byte[] key);
}
