/*
 * Task that, when called, queries files for the stored account name through the service's API
 * client.
 */
package app.gdrive.listeners;

import com.lanvedor.gdrive.GoogleDriveService;

import app.gdrive.listeners.api.DriveApi;
import app.util.Preconditions;

public class GoogleDriveAccountTask extends GoogleDriveTaskBaseT4 {
    public final String accountName;
    public final GoogleDriveService service;

    public GoogleDriveAccountTask(GoogleDriveService googleDriveService, String accountName) {
        this.service = googleDriveService;
        this.accountName = accountName;
    }

    @Override
    public Object call() {
        DriveApi api = this.service.api;
        // The service's api field must be set by the time call runs.
        Preconditions.checkNotNull(api);
        // The literal "appDataFolder" and true are passed unchanged to queryFiles.
        return api.queryFiles(this.accountName, "appDataFolder", true);
    }
}
