package app.gdrive.listeners;

import com.lanvedor.gdrive.GoogleDriveService$3;

public final class ServiceProgressListener implements EndpointSet {
    private final boolean flag;
    private final GoogleDriveService$3 service;

    public ServiceProgressListener(GoogleDriveService$3 googleDriveService3, boolean flag) {
        this.service = googleDriveService3;
        this.flag = flag;
    }

    /**
     * flag is fixed at construction and passed unchanged, with each byte count, to
     * onProgressUpdate.
     */
    @Override
    public final void onProgress(long bytes) {
        GoogleDriveService$3.onProgressUpdate(this.service, this.flag, bytes);
    }
}
