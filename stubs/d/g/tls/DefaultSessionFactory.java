// Stands in for the app's own TLS 1.3 engine (not served anywhere): the engine's own session factory.
package d.g.tls;

import app.ui.tlscore.spi.SessionFactory;

public class DefaultSessionFactory implements SessionFactory {
    public static volatile DefaultSessionFactory instance;

    public static DefaultSessionFactory getInstance() {
        if (instance == null) {
            synchronized (DefaultSessionFactory.class) {
                if (instance == null) {
                    instance = new DefaultSessionFactory();
                }
            }
        }
        return instance;
    }
}
