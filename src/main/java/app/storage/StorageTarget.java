package app.storage;

import java.io.File;

/**
 * The folder a media file is written to.
 */
public class StorageTarget {
    public final File folder;

    public StorageTarget(File folder) {
        this.folder = folder;
    }

    /** The folder is there, or can be made, with room for this many more bytes. */
    public boolean hasRoomFor(long bytes) {
        return (this.folder.isDirectory() || this.folder.mkdirs()) && this.folder.getUsableSpace() >= bytes;
    }
}
