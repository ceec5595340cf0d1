// Stands in for the app's own TLS 1.3 engine (not served anywhere): marks a part the app plugs into it.
package app.ui.tlscore.spi;

public interface TrustComponent {
}
