// Stands in for the app's own TLS 1.3 engine (not served anywhere): the settings an app gives the engine.
package app.ui.tlscore.core;

import app.ui.tlscore.logging.TlsLogger;
import app.ui.tlscore.spi.SessionFactory;

public abstract class TlsConfigBase {
    public abstract SessionFactory getSessionFactory();

    public abstract TlsLogger getLogger();
}
