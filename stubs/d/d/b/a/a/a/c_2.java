package d.d.b.a.a.a;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Stand-in for the app-delegate library's shell Application: it builds the delegate class named
 * in its constructor with this Application once the base context is attached, and hands onCreate
 * and onConfigurationChanged on to it.
 */
public class c_2 extends Application {
    private final String delegateClassName;
    private b_2 delegate;

    public c_2(String delegateClassName, int flags) {
        this.delegateClassName = delegateClassName;
    }

    /** Called once the base context is attached, before the delegate is built. */
    public void onBaseContextAttached() {
    }

    @Override
    protected final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        onBaseContextAttached();
        try {
            delegate = (b_2) Class.forName(delegateClassName).getConstructor(Application.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create the application delegate " + delegateClassName, e);
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        delegate.onCreate();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        delegate.onConfigurationChanged(configuration);
    }
}
