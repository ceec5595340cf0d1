package app;

import android.content.Context;

import d.g.t.AppContext;

/**
 * The application context, for the stores and jobs that need the app's files and databases.
 */
public class ProtocolContext {
    public static volatile ProtocolContext instance;

    public final Context context;

    public ProtocolContext(Context context) {
        this.context = context;
    }

    public static ProtocolContext getInstance() {
        if (instance == null) {
            synchronized (ProtocolContext.class) {
                if (instance == null) {
                    instance = new ProtocolContext(AppContext.INSTANCE.context);
                }
            }
        }
        return instance;
    }
}
