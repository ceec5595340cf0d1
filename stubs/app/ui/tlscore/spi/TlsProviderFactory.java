// Stands in for the app's own TLS 1.3 engine (not served anywhere): picks the provider for the platform.
package app.ui.tlscore.spi;

public interface TlsProviderFactory {
    TlsProvider createProvider();
}
