// Stands in for the app's own TLS 1.3 engine (not served anywhere): a pre-shared key from a server's
// session ticket, good for the ticket's lifetime (RFC 8446 4.6.1).
package com.lanvedor.net.tls13;

import java.io.Serializable;

public class WtCachedPsk implements Serializable {
    private static final long serialVersionUID = 1L;

    public final long issuedAt;
    public final long lifetimeSeconds;

    public WtCachedPsk(long issuedAt, long lifetimeSeconds) {
        this.issuedAt = issuedAt;
        this.lifetimeSeconds = lifetimeSeconds;
    }

    public boolean isValid() {
        return System.currentTimeMillis() < issuedAt + lifetimeSeconds * 1000;
    }
}
