package app.util;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs runnables and AsyncTasks on background threads. A thread is started whenever none is
 * idle, so work never waits behind a long task. An AsyncTask still posts onPreExecute (on the
 * calling thread), progress and onPostExecute to the main thread itself.
 */
public class AsyncTaskRunner implements TaskExecutor {
    public static volatile AsyncTaskRunner instance;

    public final Executor executor;

    public AsyncTaskRunner() {
        final AtomicInteger count = new AtomicInteger();
        this.executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        Thread thread = new Thread(runnable, "AsyncTaskRunner #" + count.incrementAndGet());
                        thread.setDaemon(true);
                        return thread;
                    }
                });
    }

    public static AsyncTaskRunner getInstance() {
        if (instance == null) {
            synchronized (AsyncTaskRunner.class) {
                if (instance == null) {
                    instance = new AsyncTaskRunner();
                }
            }
        }
        return instance;
    }

    @Override
    public void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }

    @SafeVarargs
    public final <Params> void execute(AsyncTask<Params, ?, ?> task, Params... params) {
        task.executeOnExecutor(this.executor, params);
    }
}
