package com.lanvedor.jobqueue;

/**
 * One unit of background work for the JobManager. onRun does the work; when it throws, the
 * manager asks shouldRetry and runs the job again after a delay, up to retryLimit runs, and calls
 * onCanceled when it gives up.
 */
public abstract class Job {
    public int retryLimit = 5;

    public abstract void onRun() throws Exception;

    /**
     * Only failures on the way to the server are worth another run by default.
     */
    public boolean shouldRetry(Exception exception) {
        return exception instanceof java.io.IOException;
    }

    public void onCanceled() {
        com.lanvedor.util.Log.w("job/canceled " + getClass().getSimpleName());
    }
}
