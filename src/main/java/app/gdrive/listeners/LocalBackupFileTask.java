/*
 * Task that fetches the current local backup file from the service's provider and publishes it
 * through the shared AtomicReference, so the caller can read it afterwards. It then reports
 * whether that file exists.
 */
package app.gdrive.listeners;

import com.lanvedor.gdrive.GoogleDriveService;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public class LocalBackupFileTask extends GoogleDriveTaskBase {
    public final AtomicReference reference;
    public final GoogleDriveService service;

    public LocalBackupFileTask(GoogleDriveService googleDriveService, AtomicReference atomicReference) {
        this.service = googleDriveService;
        this.reference = atomicReference;
    }

    @Override
    public Object call() {
        this.reference.set(this.service.backupFileProvider.getFile());
        // Yields null rather than false when the local backup file is missing.
        Boolean exists;
        // The provider's result must be non-null, because exists is called on it directly.
        if (((File) this.reference.get()).exists()) {
            exists = true;
        } else {
            exists = null;
        }
        return exists;
    }
}
