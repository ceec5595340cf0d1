package app.util;

/**
 * Runs work off the caller's thread. The app's one implementation is AsyncTaskRunner, which its
 * users cast to for running an AsyncTask.
 */
public interface TaskExecutor {
    void execute(Runnable runnable);
}
