/*
 * Task that uploads a local file under the given name and MIME type, labelled gdrive_file_map, and
 * returns the resulting DriveFile. Its type parameters list seven exception types, from access and
 * request failures through server, connection, missing-file and general failures to upload
 * failures.
 */
package app.gdrive.listeners;

import com.lanvedor.gdrive.GoogleDriveService;

import app.gdrive.listeners.api.DriveApi;
import app.gdrive.listeners.api.DriveFile;
import app.gdrive.listeners.errors.DriveAccessException;
import app.gdrive.listeners.errors.DriveConnectionException;
import app.gdrive.listeners.errors.DriveException;
import app.gdrive.listeners.errors.DriveRequestException;
import app.gdrive.listeners.errors.DriveServerException;
import app.gdrive.listeners.errors.DriveUploadException;
import app.util.Preconditions;

import java.io.File;
import java.io.FileNotFoundException;

public class GoogleDriveFileMapTask
        extends GoogleDriveTaskBaseT7<DriveFile, DriveAccessException, DriveRequestException, DriveServerException, DriveConnectionException, FileNotFoundException, DriveException, DriveUploadException> {
    public final File file;
    public final String mimeType;
    public final String name;
    public final GoogleDriveService service;

    public GoogleDriveFileMapTask(GoogleDriveService googleDriveService, String name, File file, String mimeType) {
        this.service = googleDriveService;
        this.name = name;
        this.file = file;
        this.mimeType = mimeType;
    }

    @Override
    public DriveFile call() {
        DriveApi api = this.service.api;
        // The service's api field must be set before call runs; the service's searchFields are
        // passed along too.
        Preconditions.checkNotNull(api);
        // Uses the shared DefaultUploadOptions instance; the literal true is passed unchanged to
        // uploadFile.
        return api.uploadFile(this.name, this.file, "gdrive_file_map", this.mimeType, true, DefaultUploadOptions.INSTANCE, this.service.searchFields);
    }
}
