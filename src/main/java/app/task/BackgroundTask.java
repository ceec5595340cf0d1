package app.task;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

/**
 * Work that runs once, off the caller's thread, and ends with a result of type T. The future runs
 * it and may cancel it; finish marks it over, whether it ended, failed or was cancelled.
 */
public abstract class BackgroundTask<T> {
    public final FutureTask<Object> future;
    public final CountDownLatch finished = new CountDownLatch(1);

    public BackgroundTask() {
        this.future = new FutureTask<>(new Callable<Object>() {
            @Override
            public Object call() {
                try {
                    return execute();
                } finally {
                    finish();
                }
            }
        });
    }

    public abstract Object execute();

    public void finish() {
        this.finished.countDown();
    }
}
