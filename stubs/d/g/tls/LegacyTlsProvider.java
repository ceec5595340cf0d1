// Stands in for the app's own TLS 1.3 engine (not served anywhere): its provider for API 18 and below.
package d.g.tls;

import app.ui.tlscore.spi.TlsProvider;

public class LegacyTlsProvider implements TlsProvider {
}
