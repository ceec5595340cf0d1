package d.g.tls;

import app.ui.tlscore.core.CertificateSession;
import app.ui.tlscore.errors.TlsAlertException;
import app.ui.tlscore.spi.CertificateVerifier;
import app.ui.tlscore.spi.TrustComponent;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.X509TrustManager;

public class EcdsaCertVerifier implements CertificateVerifier {

    public X509TrustManager trustManager;

    /**
     * Verifies a SHA256withECDSA signature made with the key of certificates[0],
     * then checks the chain with the trust manager and the hostname against it.
     *
     * @param certificates certificate chain presented by the server
     * @param bytes        signed data
     * @param bytes1       signature over the data
     * @param hostname     expected hostname of the server
     * @return true if the signature is valid and the hostname matches, false otherwise
     * @throws TlsAlertException if the trust manager or certificates are missing, SHA256withECDSA is not
     *                           supported, the key or signature is invalid, or the chain is not trusted
     */
    @Override
    public boolean verify(X509Certificate[] certificates, byte[] bytes, byte[] bytes1, String hostname) throws TlsAlertException {
        Signature signature;
        boolean verify;
        try {
            if (trustManager == null) {
                throw new TlsAlertException((byte) 80, new SSLException("Trust Manager cannot be null."));
            }
            if (certificates == null || certificates.length == 0) {
                throw new TlsAlertException((byte) 80, new SSLException("Null or empty certificates certificates"));
            }

            signature = Signature.getInstance("SHA256withECDSA");
            signature.initVerify(certificates[0]);
            signature.update(bytes);
            verify = signature.verify(bytes1);
        } catch (NoSuchAlgorithmException e) {
            throw new TlsAlertException((byte) 80, new SSLException("SHA256withECDSA not found."));
        } catch (InvalidKeyException e) {
            throw new TlsAlertException((byte) 42, new SSLException("Certificate key is invalid."));
        } catch (SignatureException e) {
            throw new TlsAlertException((byte) 42, new SSLException("Signature is invalid"));
        }

        if (verify) {
            try {
                // Creates the shared instance if needed.
                TrustManagerHolder.getInstance();
                trustManager.checkServerTrusted(certificates, "EC");
            } catch (CertificateException e) {
                throw new TlsAlertException((byte) 42, new SSLException("Certificate could not be verified", e));
            }
        }

        CertificateSession fakeCert = new CertificateSession(null, "", -1, "");
        fakeCert.setPeerCertificates(certificates);

        boolean hostnameVerified = HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, fakeCert);
        return verify && hostnameVerified;
    }

    public static class TrustManagerHolder implements TrustComponent {

        public static TrustManagerHolder instance;

        public static TrustManagerHolder getInstance() {
            synchronized (TrustManagerHolder.class) {
                if (instance == null) {
                    instance = new TrustManagerHolder();
                }
                return instance;
            }
        }
    }
}
