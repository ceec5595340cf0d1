package app.core.media.jobs;

import java.io.File;

/**
 * The outcome of one processing job: the file it made, or why it failed.
 */
public class ProcessResult {
    public final boolean success;
    public final File file;
    public final String error;

    public ProcessResult(boolean success, File file, String error) {
        this.success = success;
        this.file = file;
        this.error = error;
    }
}
