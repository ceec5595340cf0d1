// Thin class for the signal protocol's LegacyMessageException (a message in an old protocol version).
package f.g.c;

import org.whispersystems.libsignal.LegacyMessageException;

public class i_2 extends LegacyMessageException {
    public i_2(LegacyMessageException cause) {
        super(cause.getMessage());
        initCause(cause);
    }
}
