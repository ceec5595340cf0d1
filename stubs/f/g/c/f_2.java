// Thin class for the signal protocol's InvalidKeyIdException (a pre-key message naming a key that is no longer held).
package f.g.c;

import org.whispersystems.libsignal.InvalidKeyIdException;

public class f_2 extends InvalidKeyIdException {
    public f_2(InvalidKeyIdException cause) {
        super(cause.getMessage());
        initCause(cause);
    }
}
