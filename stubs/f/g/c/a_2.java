// Thin class for the signal protocol's DecryptionCallback: a(plaintext) is called before the session is saved.
package f.g.c;

import org.whispersystems.libsignal.DecryptionCallback;

public interface a_2 extends DecryptionCallback {
    void a(byte[] plaintext);

    @Override
    default void handlePlaintext(byte[] plaintext) {
        a(plaintext);
    }
}
