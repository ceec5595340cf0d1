package app.gdrive.listeners;

import com.lanvedor.util.Log;

/** The progress listener of an upload that no screen follows: it only logs each chunk. */
public final class DefaultUploadOptions implements EndpointSet {
    public static final DefaultUploadOptions INSTANCE = new DefaultUploadOptions();

    @Override
    public void onProgress(long bytes) {
        Log.d("gdrive-api/upload/progress " + bytes);
    }
}
