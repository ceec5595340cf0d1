package app.ui.message.file;

/**
 * A file a linked computer sent along with a request, as its bytes.
 */
public class FileEntry {
    public final byte[] data;

    public FileEntry(byte[] data) {
        this.data = data;
    }
}
