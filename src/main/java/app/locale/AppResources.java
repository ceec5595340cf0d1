package app.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import d.g.t.AppContext;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's strings, plurals and locale. Reads the application's resources under the current
 * configuration; App hands each configuration change to updateConfiguration and refresh.
 */
public class AppResources {
    public static volatile AppResources instance;

    public final Context context;
    public final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    public Configuration configuration;
    public Resources resources;
    public Locale locale;
    public boolean rtl;

    /**
     * Told after refresh has applied a new configuration, e.g. so a screen can rebuild itself.
     */
    public interface ConnectionListener {
        void onLocaleChanged();
    }

    public AppResources(Context context) {
        this.context = context;
        this.configuration = new Configuration(context.getResources().getConfiguration());
        apply();
    }

    public static AppResources getInstance() {
        if (instance == null) {
            synchronized (AppResources.class) {
                if (instance == null) {
                    instance = new AppResources(AppContext.INSTANCE.context);
                }
            }
        }
        return instance;
    }

    public void updateConfiguration(Configuration newConfiguration) {
        this.configuration = new Configuration(newConfiguration);
    }

    /**
     * Applies the configuration last given to updateConfiguration and tells the listeners.
     */
    public void refresh() {
        apply();
        for (ConnectionListener listener : this.connectionListeners) {
            listener.onLocaleChanged();
        }
    }

    private void apply() {
        Locale newLocale = this.configuration.getLocales().get(0);
        this.resources = this.context.createConfigurationContext(this.configuration).getResources();
        this.rtl = TextUtils.getLayoutDirectionFromLocale(newLocale) == View.LAYOUT_DIRECTION_RTL;
        this.locale = newLocale;
    }

    public String getString(int id) {
        return this.resources.getString(id);
    }

    public String formatString(int id, Object[] args) {
        return this.resources.getString(id, args);
    }

    public String getQuantityString(int id, int quantity, Object[] args) {
        return this.resources.getQuantityString(id, quantity, args);
    }

    public Locale getLocale() {
        return this.locale;
    }

    public boolean isRtl() {
        return this.rtl;
    }

    public boolean isLtr() {
        return !this.rtl;
    }

    public NumberFormat getNumberFormat() {
        return NumberFormat.getInstance(this.locale);
    }
}
