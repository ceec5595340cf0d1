// Thin class for the signal protocol's DuplicateMessageException (a message already decrypted once).
package f.g.c;

import org.whispersystems.libsignal.DuplicateMessageException;

public class b_2 extends DuplicateMessageException {
    public b_2(DuplicateMessageException cause) {
        super(cause.getMessage());
        initCause(cause);
    }
}
