// Thin class for the signal protocol's InvalidKeyException (a key in a pre-key message that can't be used).
package f.g.c;

import org.whispersystems.libsignal.InvalidKeyException;

public class e_2 extends InvalidKeyException {
    public e_2(InvalidKeyException cause) {
        super(cause.getMessage());
        initCause(cause);
    }
}
