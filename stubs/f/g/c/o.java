// Thin class for the signal protocol's InvalidVersionException (a pre-key message of an unknown version).
package f.g.c;

import org.whispersystems.libsignal.InvalidVersionException;

public class o extends InvalidVersionException {
    public o(InvalidVersionException cause) {
        super(cause.getMessage());
        initCause(cause);
    }
}
