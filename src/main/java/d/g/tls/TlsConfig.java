/*
 * Holds the TLS settings for TlsConfigBase: a strict-mode flag, trust manager, persistent session
 * store and string cache, plus a shared session factory and a logger that forwards to Log. The
 * nested classes supply the provider, session and config components, and the provider factory
 * picks an implementation by Android API level.
 */
package d.g.tls;

import android.os.Build;

import com.lanvedor.util.Log;

import app.ui.tlscore.core.SessionStore;
import app.ui.tlscore.core.StringCache;
import app.ui.tlscore.core.TlsConfigBase;
import app.ui.tlscore.logging.TlsLogger;
import app.ui.tlscore.spi.ConfigComponent;
import app.ui.tlscore.spi.ProviderComponent;
import app.ui.tlscore.spi.SessionComponent;
import app.ui.tlscore.spi.SessionFactory;
import app.ui.tlscore.spi.TlsProvider;
import app.ui.tlscore.spi.TlsProviderFactory;

import javax.net.ssl.X509TrustManager;

public class TlsConfig extends TlsConfigBase {

    public final X509TrustManager trustManager;
    public final boolean strictMode;
    public final StringCache sessionCache;
    public final SessionStore sessionStore;

    /**
     * References are stored as given, with no null checks, so callers must pass the collaborators
     * they mean to use.
     */
    public TlsConfig(boolean strictMode,
                     X509TrustManager trustManager,
                     SessionStore tlsPersistentSessionStore,
                     StringCache sessionCache) {
        this.strictMode = strictMode;
        this.trustManager = trustManager;
        this.sessionStore = tlsPersistentSessionStore;
        this.sessionCache = sessionCache;
    }

    @Override
    public SessionFactory getSessionFactory() {
        return DefaultSessionFactory.getInstance();
    }

    @Override
    public TlsLogger getLogger() {
        // Each call builds a new logger object; it keeps no state, so calls are interchangeable.
        return new TlsLogger() {
            @Override
            public void log(TlsLogger.Level logLevel, String s, String s1) {
                // The two lowest levels are not logged.
                switch (logLevel.ordinal()) {
                    // Levels are matched by ordinal, so reordering the TlsLogger.Level constants
                    // changes which Log method handles each; ordinals above 5 are dropped as well.
                    case 2:
                        Log.i(s + " :" + s1);
                        break;
                    case 3:
                        Log.w(s + " :" + s1);
                        break;
                    case 4:
                        Log.e(s + " :" + s1);
                        break;
                    case 5:
                        Log.severe(s + " :" + s1);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public static class ProviderFactory implements TlsProviderFactory {

        public static ProviderFactory instance;

        @Override
        public TlsProvider createProvider() {
            // API 19 and later get the modern provider; for example, a device on API 18 falls
            // through to the legacy one.
            if (Build.VERSION.SDK_INT > 18) {
                return new ModernTlsProvider();
            }
            return new LegacyTlsProvider();
        }
    }

    public static class SessionHolder implements SessionComponent {

        public static SessionHolder instance;
    }

    private static class ProviderHolder implements ProviderComponent {

        /**
         * The ProviderHolder is built when Instance is first initialized, and JVM class
         * initialization makes that happen once, without explicit locking.
         */
        private static class Instance {
            public static final ProviderHolder instance = new ProviderHolder();
        }
    }

    public static class ConfigHolder implements ConfigComponent {

        public static ConfigHolder instance;
    }
}
