// Thin class for the signal protocol's GroupCipher: decrypts group messages, the library's exceptions handed on as f.g.c.*.
package f.g.c.c;

import f.g.c.b_2;
import f.g.c.g_2;
import f.g.c.i_2;
import f.g.c.j;

import org.whispersystems.libsignal.DecryptionCallback;
import org.whispersystems.libsignal.DuplicateMessageException;
import org.whispersystems.libsignal.InvalidMessageException;
import org.whispersystems.libsignal.LegacyMessageException;
import org.whispersystems.libsignal.NoSessionException;
import org.whispersystems.libsignal.groups.GroupCipher;
import org.whispersystems.libsignal.groups.SenderKeyName;
import org.whispersystems.libsignal.groups.state.SenderKeyStore;

public class c_2 extends GroupCipher {
    public c_2(SenderKeyStore senderKeyStore, SenderKeyName senderKeyName) {
        super(senderKeyStore, senderKeyName);
    }

    public byte[] a(byte[] senderKeyMessage, DecryptionCallback callback) throws i_2, g_2, b_2, j {
        try {
            return decrypt(senderKeyMessage, callback);
        } catch (LegacyMessageException e) {
            throw new i_2(e);
        } catch (InvalidMessageException e) {
            throw new g_2(e);
        } catch (DuplicateMessageException e) {
            throw new b_2(e);
        } catch (NoSessionException e) {
            throw new j(e);
        }
    }
}
