package app.ui;

import android.app.Application;

import app.system.ConnectionState;

/** Sets up what the app's components read on the main thread, before the startup task runs. */
public class AppInitializer {
    public static void init(Application application) {
        ConnectionState.INSTANCE.application = application;
        ConnectionState.INSTANCE.context = application;
        ChatResources.reset();
    }
}
