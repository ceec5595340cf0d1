package app.core.media.model;

/**
 * Where a job's upload stands, as its state provider told it when the job was made.
 */
public class UploadState {
    public int state;
}
