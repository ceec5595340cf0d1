package app.core.media.jobs;

import java.io.File;

/**
 * A file made ready for processing, with its name, length and MIME type.
 */
public class FileInfo {
    public final File file;
    public final String name;
    public final long length;
    public final String mimeType;

    public FileInfo(File file, String name, long length, String mimeType) {
        this.file = file;
        this.name = name;
        this.length = length;
        this.mimeType = mimeType;
    }
}
