package download.task;

/**
 * A file of a Google Drive backup: its id on Drive and its length.
 */
public class Source {
    public final String fileId;
    public final long size;

    public Source(String fileId, long size) {
        this.fileId = fileId;
        this.size = size;
    }
}
