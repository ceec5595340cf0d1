/*
 * Wraps a SHA1PRNG SecureRandom, turning a missing algorithm into a TlsAlertException with alert
 * code 80, the same exception type used by the other TLS checks.
 */
package d.g.tls;

import app.ui.tlscore.errors.TlsAlertException;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLException;

public class SecureRandomSource {
    public SecureRandom random;

    public SecureRandomSource() throws TlsAlertException {
        try {
            random = SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException e) {
            throw new TlsAlertException((byte) 80, new SSLException("SHA1PRNGalgorithm not found."));
        }
    }
}
