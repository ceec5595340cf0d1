package com.lanvedor.jobqueue;

import com.lanvedor.util.Log;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs added jobs one at a time on its own thread, in the order they were added. A failed job
 * that asks for a retry is queued again after a delay that doubles with each run, from 1 s.
 */
public class JobManager {
    public final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1, runnable -> {
        Thread thread = new Thread(runnable, "JobManager");
        thread.setDaemon(true);
        return thread;
    });

    public void addJob(Job job) {
        Log.i("jobmanager/add " + job.getClass().getSimpleName());
        executor.execute(new JobRun(job, 1));
    }

    public final class JobRun implements Runnable {
        public final Job job;
        public final int run;

        public JobRun(Job job, int run) {
            this.job = job;
            this.run = run;
        }

        @Override
        public void run() {
            try {
                job.onRun();
            } catch (Exception e) {
                Log.w("jobmanager/failed " + job.getClass().getSimpleName() + " run=" + run, e);
                if (run < job.retryLimit && job.shouldRetry(e)) {
                    executor.schedule(new JobRun(job, run + 1), 1000L << (run - 1), TimeUnit.MILLISECONDS);
                } else {
                    job.onCanceled();
                }
            }
        }
    }
}
