// Stands in for the app's own TLS 1.3 engine (not served anywhere): its provider for platforms above API 18.
package d.g.tls;

import app.ui.tlscore.spi.TlsProvider;

public class ModernTlsProvider implements TlsProvider {
}
