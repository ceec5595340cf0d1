package app.core.media.jobs;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The threads media processing runs on.
 */
public class WorkerPool {
    public static volatile WorkerPool instance;

    public final Executor executor;

    public WorkerPool(Executor executor) {
        this.executor = executor;
    }

    public static WorkerPool getInstance() {
        if (instance == null) {
            synchronized (WorkerPool.class) {
                if (instance == null) {
                    instance = new WorkerPool(Executors.newFixedThreadPool(2, new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable runnable) {
                            Thread thread = new Thread(runnable, "MediaWorker");
                            thread.setDaemon(true);
                            return thread;
                        }
                    }));
                }
            }
        }
        return instance;
    }
}
