package com.lanvedor.gdrive;

import android.content.Context;

import java.io.File;

/** Where the local backup lies: the copy of the databases each backup makes before uploading. */
public class BackupFileProvider {
    public final Context context;

    public BackupFileProvider(Context context) {
        this.context = context;
    }

    public File getFile() {
        return new File(this.context.getFilesDir(), "Backups");
    }
}
