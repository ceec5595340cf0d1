package app.security;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.Mac;

/**
 * Where the app's media crypto comes from: the security provider that makes its ciphers and
 * MACs, the first one installed that offers AES in CBC mode.
 */
public class KeyStoreProvider {
    public static volatile Handle instance;

    public static Handle get() {
        if (instance == null) {
            synchronized (KeyStoreProvider.class) {
                if (instance == null) {
                    Provider[] providers = Security.getProviders("Cipher.AES/CBC/PKCS5Padding");
                    instance = new Handle(providers == null || providers.length == 0 ? null : providers[0]);
                }
            }
        }
        return instance;
    }

    public static final class Handle {
        public final Provider provider;

        public Handle(Provider provider) {
            this.provider = provider;
        }

        public Cipher cipher(String transformation) throws GeneralSecurityException {
            return provider == null ? Cipher.getInstance(transformation) : Cipher.getInstance(transformation, provider);
        }

        public Mac mac(String algorithm) throws GeneralSecurityException {
            return Mac.getInstance(algorithm);
        }
    }
}
