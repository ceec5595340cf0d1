package app.core.media.jobs;

/**
 * Hears a job's state: ProcessJob.STATUS_STARTED, then ProcessJob.STATUS_DONE.
 */
public interface StatusListener {
    void onStatus(int status);
}
