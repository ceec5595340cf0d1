/*
 * Task that asks the API whether the file with the given id has a gdrive_file_map_id property
 * equal to the mapping file's id.
 */
package app.gdrive.listeners;

import com.lanvedor.gdrive.GoogleDriveService;

import app.gdrive.listeners.api.DriveApi;
import app.gdrive.listeners.api.DriveFile;
import app.util.Preconditions;

public class GoogleDriveFileMapIdCheckTask extends GoogleDriveTaskBaseT5 {
    public final String fileId;
    public final DriveFile mapping;
    public final GoogleDriveService service;

    public GoogleDriveFileMapIdCheckTask(GoogleDriveService googleDriveService, String fileId, DriveFile mapping) {
        this.service = googleDriveService;
        this.fileId = fileId;
        this.mapping = mapping;
    }

    @Override
    public Object call() {
        DriveApi api = this.service.api;
        Preconditions.checkNotNull(api);
        // Yields Boolean true on a match and null otherwise, never false, so callers must test for
        // null rather than for false.
        return api.checkProperty(this.fileId, "gdrive_file_map_id", this.mapping.id) ? true : null;
    }
}
