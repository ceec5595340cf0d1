// Stands in for the app's own TLS 1.3 engine (not served anywhere): the engine's provider for one platform level.
package app.ui.tlscore.spi;

public interface TlsProvider {
}
