// Thin class for the signal protocol's InvalidMessageException (a message that can't be read or authenticated).
package f.g.c;

import org.whispersystems.libsignal.InvalidMessageException;

public class g_2 extends InvalidMessageException {
    public g_2(InvalidMessageException cause) {
        super(cause.getMessage());
        initCause(cause);
    }
}
