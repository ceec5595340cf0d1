// Thin class for the signal protocol's UntrustedIdentityException (a sender whose identity key has changed).
package f.g.c;

import org.whispersystems.libsignal.UntrustedIdentityException;

public class h_2 extends UntrustedIdentityException {
    public h_2(UntrustedIdentityException cause) {
        super(cause.getName(), cause.getUntrustedIdentity());
        initCause(cause);
    }
}
