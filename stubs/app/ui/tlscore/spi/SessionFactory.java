// Stands in for the app's own TLS 1.3 engine (not served anywhere): makes the engine's sessions.
package app.ui.tlscore.spi;

public interface SessionFactory {
}
