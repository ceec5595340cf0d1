package app.core;

import app.core.media.jobs.ProcessJob;
import app.core.media.jobs.WorkerPool;
import app.core.media.request.MediaRequest;

import com.lanvedor.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One queue of processing jobs per media type. A queue runs its jobs one after another, in the
 * order they came, on the worker pool; a request counts as pending until its job has finished.
 */
public class JobDispatcher {
    public static volatile JobDispatcher instance;

    public final WorkerPool pool;
    public final Map<Byte, Queue> queues = new HashMap<>();

    public JobDispatcher(WorkerPool pool) {
        this.pool = pool;
    }

    public synchronized Queue getQueue(byte mediaType) {
        Queue queue = this.queues.get(mediaType);
        if (queue == null) {
            queue = new Queue(this.pool);
            this.queues.put(mediaType, queue);
        }
        return queue;
    }

    public static class Queue implements Runnable {
        public final WorkerPool pool;
        public final LinkedHashMap<MediaRequest, ProcessJob> jobs = new LinkedHashMap<>();
        public boolean running;

        public Queue(WorkerPool pool) {
            this.pool = pool;
        }

        public void submit(MediaRequest request, ProcessJob job) {
            synchronized (this) {
                this.jobs.put(request, job);
                if (this.running) {
                    return;
                }
                this.running = true;
            }
            this.pool.executor.execute(this);
        }

        public synchronized boolean has(MediaRequest request) {
            return this.jobs.containsKey(request);
        }

        @Override
        public void run() {
            while (true) {
                Map.Entry<MediaRequest, ProcessJob> next;
                synchronized (this) {
                    Iterator<Map.Entry<MediaRequest, ProcessJob>> iterator = this.jobs.entrySet().iterator();
                    if (!iterator.hasNext()) {
                        this.running = false;
                        return;
                    }
                    next = iterator.next();
                }
                try {
                    next.getValue().run();
                } catch (RuntimeException e) {
                    Log.w("jobdispatcher/job-failed " + next.getKey(), e);
                } finally {
                    synchronized (this) {
                        this.jobs.remove(next.getKey());
                    }
                }
            }
        }
    }
}
