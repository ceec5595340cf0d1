package d.g.tls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.okhttp.internal.tls.OkHostnameVerifier;
import com.lanvedor.net.tls13.WtCachedPsk;
import com.lanvedor.watls13.WtPersistentSession;

import app.ui.tlscore.errors.TlsAlertException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

@RunWith(RobolectricTestRunner.class)
public class TlsTest {
    private HostnameVerifier jvmDefault;

    @Before
    public void useTheDevicesHostnameVerifier() {
        // The JVM's default refuses every host; a device's default checks the certificate's names.
        jvmDefault = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
    }

    @After
    public void restoreHostnameVerifier() {
        HttpsURLConnection.setDefaultHostnameVerifier(jvmDefault);
    }

    @Test
    public void ecdsaVerifierAcceptsOnlyTheTrustedServersSignatureForItsHost() throws Exception {
        KeyPair server = ecKeyPair();
        X509Certificate serverCert = selfSigned("chat.example.test", server);
        KeyPair stranger = ecKeyPair();
        X509Certificate strangerCert = selfSigned("chat.example.test", stranger);

        EcdsaCertVerifier verifier = new EcdsaCertVerifier();
        verifier.trustManager = trusting(serverCert);
        byte[] handshake = "transcript hash".getBytes(StandardCharsets.UTF_8);
        X509Certificate[] chain = {serverCert};

        assertTrue(verifier.verify(chain, handshake, sign(server.getPrivate(), handshake), "chat.example.test"));
        assertFalse(verifier.verify(chain, handshake, sign(stranger.getPrivate(), handshake), "chat.example.test"));
        assertFalse(verifier.verify(chain, handshake, sign(server.getPrivate(), handshake), "other.example.test"));
        try {
            verifier.verify(new X509Certificate[] {strangerCert}, handshake, sign(stranger.getPrivate(), handshake), "chat.example.test");
            fail("an untrusted certificate passed");
        } catch (TlsAlertException e) {
            assertEquals(42, e.alert);
        }
    }

    @Test
    public void persistentSessionsAreReadBackAndExpiredOrCorruptOnesDropped() throws Exception {
        PersistentSessionStore store = PersistentSessionStore.instance;
        assertTrue(store.cacheDir, store.cacheDir.endsWith("/cache/watls-sessions"));
        long now = System.currentTimeMillis();
        byte[] live = {1, 2, 3};
        byte[] expired = {4, 5, 6};
        store.saveSession(live, new WtPersistentSession(new WtCachedPsk(now - 10_000, 1), new WtCachedPsk(now, 3600)));
        store.saveSession(expired, new WtPersistentSession(new WtCachedPsk(now - 10_000, 1)));
        try (FileOutputStream out = new FileOutputStream(store.cacheDir + "/corrupt")) {
            out.write(new byte[] {7, 7, 7});
        }

        WtPersistentSession read = (WtPersistentSession) store.loadSession(live);
        assertEquals(2, read.psks.length);
        assertEquals(now, read.psks[1].issuedAt);

        store.loadSessions();
        assertTrue(new File(store.sessionPath(live)).exists());
        assertFalse(new File(store.sessionPath(expired)).exists());
        assertFalse(new File(store.cacheDir + "/corrupt").exists());

        store.removeSession(live);
        assertNull(store.loadSession(live));
    }

    @Test
    public void sessionCacheDropsTheLeastRecentlyUsedBeyondItsSize() {
        SessionCache cache = new SessionCache();
        for (int i = 0; i < cache.maxSize; i++) {
            cache.put("host" + i, "ticket" + i);
        }
        cache.get("host0");
        cache.put("host" + cache.maxSize, "ticket");
        assertEquals("ticket0", cache.get("host0"));
        assertNull(cache.get("host1"));
        assertEquals(cache.maxSize, cache.cache.size());
    }

    private static KeyPair ecKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        return generator.generateKeyPair();
    }

    private static byte[] sign(PrivateKey key, byte[] data) throws Exception {
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(key);
        signature.update(data);
        return signature.sign();
    }

    private static X509TrustManager trusting(X509Certificate cert) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        keyStore.setCertificateEntry("server", cert);
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        return (X509TrustManager) factory.getTrustManagers()[0];
    }

    /** A self-signed X.509 v3 certificate for host, with host as its one DNS name, signed SHA256withECDSA. */
    private static X509Certificate selfSigned(String host, KeyPair keys) throws Exception {
        byte[] ecdsaWithSha256 = der(0x30, der(0x06, new byte[] {0x2a, (byte) 0x86, 0x48, (byte) 0xce, 0x3d, 0x04, 0x03, 0x02}));
        byte[] name = der(0x30, der(0x31, der(0x30, der(0x06, new byte[] {0x55, 0x04, 0x03}), der(0x0c, host.getBytes(StandardCharsets.US_ASCII)))));
        byte[] validity = der(0x30, der(0x17, "200101000000Z".getBytes(StandardCharsets.US_ASCII)), der(0x17, "491231235959Z".getBytes(StandardCharsets.US_ASCII)));
        byte[] subjectAltName = der(0x30, der(0x06, new byte[] {0x55, 0x1d, 0x11}), der(0x04, der(0x30, der(0x82, host.getBytes(StandardCharsets.US_ASCII)))));
        byte[] tbs = der(0x30, der(0xa0, der(0x02, new byte[] {2})), der(0x02, BigInteger.valueOf(System.nanoTime()).toByteArray()),
                ecdsaWithSha256, name, validity, name, keys.getPublic().getEncoded(), der(0xa3, der(0x30, subjectAltName)));
        byte[] signature = sign(keys.getPrivate(), tbs);
        byte[] bits = new byte[signature.length + 1];
        System.arraycopy(signature, 0, bits, 1, signature.length);
        byte[] cert = der(0x30, tbs, ecdsaWithSha256, der(0x03, bits));
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert));
    }

    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            body.write(part, 0, part.length);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int length = body.size();
        if (length < 0x80) {
            out.write(length);
        } else if (length < 0x100) {
            out.write(0x81);
            out.write(length);
        } else {
            out.write(0x82);
            out.write(length >> 8);
            out.write(length);
        }
        out.write(body.toByteArray(), 0, length);
        return out.toByteArray();
    }
}
