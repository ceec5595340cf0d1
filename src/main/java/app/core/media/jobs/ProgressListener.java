package app.core.media.jobs;

/**
 * Hears how far a job has come, in percent.
 */
public interface ProgressListener {
    void onProgress(int progress);
}
