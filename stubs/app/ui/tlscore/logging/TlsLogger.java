// Stands in for the app's own TLS 1.3 engine (not served anywhere): where the engine's log lines go.
package app.ui.tlscore.logging;

public interface TlsLogger {
    enum Level { VERBOSE, DEBUG, INFO, WARNING, ERROR, SEVERE }

    void log(Level level, String tag, String message);
}
