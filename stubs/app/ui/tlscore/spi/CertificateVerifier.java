// Stands in for the app's own TLS 1.3 engine (not served anywhere): checks a server's certificate chain and its signature over the handshake.
package app.ui.tlscore.spi;

import app.ui.tlscore.errors.TlsAlertException;

import java.security.cert.X509Certificate;

public interface CertificateVerifier {
    boolean verify(X509Certificate[] certificates, byte[] signedData, byte[] signature, String hostname) throws TlsAlertException;
}
