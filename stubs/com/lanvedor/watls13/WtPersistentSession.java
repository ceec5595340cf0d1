// Stands in for the app's own TLS 1.3 engine (not served anywhere): what is kept of a session between
// runs to resume it, its pre-shared keys.
package com.lanvedor.watls13;

import com.lanvedor.net.tls13.WtCachedPsk;

import java.io.Serializable;

public class WtPersistentSession implements Serializable {
    private static final long serialVersionUID = 1L;

    public final WtCachedPsk[] psks;

    public WtPersistentSession(WtCachedPsk... psks) {
        this.psks = psks;
    }
}
