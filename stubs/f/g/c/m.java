// Thin class for the signal protocol's SessionCipher: decrypts pairwise messages, the library's exceptions handed on as f.g.c.*.
package f.g.c;

import org.whispersystems.libsignal.DecryptionCallback;
import org.whispersystems.libsignal.DuplicateMessageException;
import org.whispersystems.libsignal.InvalidKeyException;
import org.whispersystems.libsignal.InvalidKeyIdException;
import org.whispersystems.libsignal.InvalidMessageException;
import org.whispersystems.libsignal.LegacyMessageException;
import org.whispersystems.libsignal.NoSessionException;
import org.whispersystems.libsignal.SessionCipher;
import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.UntrustedIdentityException;
import org.whispersystems.libsignal.state.IdentityKeyStore;
import org.whispersystems.libsignal.state.PreKeyStore;
import org.whispersystems.libsignal.state.SessionStore;
import org.whispersystems.libsignal.state.SignedPreKeyStore;

public class m extends SessionCipher {
    public m(SessionStore sessionStore, PreKeyStore preKeyStore, SignedPreKeyStore signedPreKeyStore,
             IdentityKeyStore identityKeyStore, SignalProtocolAddress remoteAddress) {
        super(sessionStore, preKeyStore, signedPreKeyStore, identityKeyStore, remoteAddress);
    }

    public byte[] a(f.g.c.f.e_2 message, DecryptionCallback callback) throws g_2, b_2, i_2, j, h_2 {
        try {
            return decrypt(message.message, callback);
        } catch (InvalidMessageException e) {
            throw new g_2(e);
        } catch (DuplicateMessageException e) {
            throw new b_2(e);
        } catch (LegacyMessageException e) {
            throw new i_2(e);
        } catch (NoSessionException e) {
            throw new j(e);
        } catch (UntrustedIdentityException e) {
            throw new h_2(e);
        }
    }

    public byte[] a(f.g.c.f.c_2 message, DecryptionCallback callback) throws b_2, i_2, g_2, f_2, e_2, h_2 {
        try {
            return decrypt(message.message, callback);
        } catch (DuplicateMessageException e) {
            throw new b_2(e);
        } catch (LegacyMessageException e) {
            throw new i_2(e);
        } catch (InvalidMessageException e) {
            throw new g_2(e);
        } catch (InvalidKeyIdException e) {
            throw new f_2(e);
        } catch (InvalidKeyException e) {
            throw new e_2(e);
        } catch (UntrustedIdentityException e) {
            throw new h_2(e);
        }
    }
}
