package app.call.signal.message;

import app.call.signal.Message2;

/**
 * A media message of type 20. extra says how it reached the chat: forwarded, stored in the
 * forwarded column; null when nothing is known.
 */
public class ReactionMessage extends AlbumMessage {
    public Extra extra;

    public ReactionMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }

    public static class Extra {
        public final boolean forwarded;

        public Extra(boolean forwarded) {
            this.forwarded = forwarded;
        }
    }
}
