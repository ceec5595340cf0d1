package app.core.media.jobs;

/**
 * Hears how the processing of a send's media ends.
 */
public interface MediaListener {
    void onMediaProcessed(ProcessResult result);
}
