package app.media;

/**
 * What the player and the streaming download share: the position the player wants to seek to.
 */
public class StreamInfo {
    public final SeekRequest seekRequest = new SeekRequest();

    /**
     * The player sets pendingPosition under this object's lock; -1 means no seek is waiting.
     */
    public static class SeekRequest {
        public long pendingPosition = -1;

        /** The waiting position, which is no longer waiting afterwards. */
        public synchronized long takePosition() {
            long position = this.pendingPosition;
            this.pendingPosition = -1;
            return position;
        }
    }
}
