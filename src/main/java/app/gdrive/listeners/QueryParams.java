package app.gdrive.listeners;

import android.os.Bundle;

import com.lanvedor.gdrive.GoogleDriveService;

/** The lookup of one account's backup on Drive; refresh asks Drive again and keeps the answer. */
public class QueryParams {
    public final GoogleDriveService service;
    public final String accountName;
    /** What GoogleDriveService.findBackup found; null when the account has no backup. */
    public volatile Bundle backup;

    public QueryParams(GoogleDriveService service, String accountName) {
        this.service = service;
        this.accountName = accountName;
    }

    public static void refresh(QueryParams query) {
        query.backup = query.service.findBackup(query.accountName);
    }
}
