package app.core.media.jobs;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import app.core.SessionStorage;
import app.core.media.request.MediaRequest;
import app.system.ConnectionState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the source behind a URI into a temporary file, so later steps read a local file.
 */
public class TempFileJob extends ProcessJob {
    public final String sourceUri;

    public TempFileJob(MediaRequest request, SessionStorage storage, ResultListener resultListener,
                       ProgressListener progressListener, StatusListener statusListener, String sourceUri, File outputFile) {
        super(request, storage, resultListener, progressListener, statusListener, outputFile);
        this.sourceUri = sourceUri;
    }

    @Override
    public String getOperation() {
        return "copy";
    }

    @Override
    public long getSourceSize() {
        return -1;
    }

    @Override
    public File process() throws IOException, ProcessException {
        Uri uri = Uri.parse(this.sourceUri);
        ContentResolver resolver = ConnectionState.INSTANCE.context.getContentResolver();
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new ProcessException("no_source");
        }
        // A provider tells the size of its content; without it (-1) no progress is reported.
        long size = -1;
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                size = cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            try {
                in.close();
            } catch (IOException closeFailure) {
                e.addSuppressed(closeFailure);
            }
            throw e;
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(this.outputFile)) {
            copy(input, out, size);
        }
        return this.outputFile;
    }
}
