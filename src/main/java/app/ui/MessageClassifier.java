package app.ui;

import app.call.signal.Message2;

/** What the metrics tell messages apart by. */
public final class MessageClassifier {
    private MessageClassifier() {
    }

    /** The message's kind: 0 text, 1 photo, 2 audio, 3 video ... as it is stored. */
    public static int getMessageType(Message2 message) {
        return message.mediaType;
    }

    /** 1 for a message that came from another member of a group (its remote resource), else 0. */
    public static int getRemoteResource(Message2 message) {
        return !message.key.fromMe && message.senderJid != null ? 1 : 0;
    }
}
