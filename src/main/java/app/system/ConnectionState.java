package app.system;

import android.app.Application;
import android.content.Context;

/** The application and its context, for code that runs outside any component. */
public class ConnectionState {
    public static final ConnectionState INSTANCE = new ConnectionState();

    public Application application;
    public Context context;
}
