package app.gdrive.listeners;

/** Told of the bytes a Drive upload or download has moved, a chunk at a time. */
public interface EndpointSet {
    void onProgress(long bytes);
}
