package app.ui;

import com.lanvedor.App;
import com.lanvedor.util.Log;

import app.velrevo.DatabaseProvider;
import d.g.q.a.ChatStoreManager;

/**
 * The part of the app's start that runs off the main thread: it opens the message database, so
 * the first screen does not, and starts the work that waits for the stores and for the whole app.
 */
public class AppStartupTask implements Runnable {
    public final App app;

    public AppStartupTask(App app) {
        this.app = app;
    }

    @Override
    public void run() {
        DatabaseProvider.getInstance().getDatabase();
        ChatStoreManager.getInstance().onStoreChecked();
        AppCoordinator.instance.onAppStarted();
        // From now on the payments hear of payment messages that change.
        PayHost.getInstance();
        Log.i("app/startup/done " + this.app.application.getPackageName());
    }
}
