// Thin class for the signal protocol's NoSessionException (no session with the sender).
package f.g.c;

import org.whispersystems.libsignal.NoSessionException;

public class j extends NoSessionException {
    public j(NoSessionException cause) {
        super(cause.getMessage());
        initCause(cause);
    }
}
