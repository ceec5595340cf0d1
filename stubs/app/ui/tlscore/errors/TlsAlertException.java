// Stands in for the app's own TLS 1.3 engine (not served anywhere): a TLS failure with the alert it sends (RFC 8446 6.2).
package app.ui.tlscore.errors;

import javax.net.ssl.SSLException;

public class TlsAlertException extends SSLException {
    public final byte alert;

    public TlsAlertException(byte alert, SSLException cause) {
        super(cause.getMessage(), cause);
        this.alert = alert;
    }
}
