package app.events;

/** One file a backup sent to Drive (upload) or a restore brought back, whole. */
public class TransferEvent {
    public final String name;
    public final long size;
    public final boolean upload;

    public TransferEvent(String name, long size, boolean upload) {
        this.name = name;
        this.size = size;
        this.upload = upload;
    }
}
