package app.conversation.rows;

import app.call.signal.Message2;
import app.call.signal.ThumbnailHolder;

/**
 * Sorts messages for the rows that show them: their kind, and how far their delivery went.
 */
public class MessageFlags {
    public static volatile MessageFlags instance;

    public static MessageFlags getInstance() {
        if (instance == null) {
            synchronized (MessageFlags.class) {
                if (instance == null) {
                    instance = new MessageFlags();
                }
            }
        }
        return instance;
    }

    /**
     * 0 a text, 1 media with a thumbnail, 2 any other kind.
     */
    public static int getKind(Message2 message) {
        if (message.mediaType == 0) {
            return 0;
        }
        return ThumbnailHolder.isImageMediaType(message.mediaType) ? 1 : 2;
    }

    /**
     * The delivery step of a status: -1 failed (0, 7), 0 pending, 1 at the server (4), 2
     * delivered (5), 3 read (13), 4 played (8 to 10).
     */
    public static int category(int status) {
        switch (status) {
            case 0:
            case 7:
                return -1;
            case 4:
                return 1;
            case 5:
                return 2;
            case 13:
                return 3;
            case 8:
            case 9:
            case 10:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Below zero when the first status is an earlier delivery step than the second.
     */
    public static int compareCategory(int status, int other) {
        return category(status) - category(other);
    }
}
