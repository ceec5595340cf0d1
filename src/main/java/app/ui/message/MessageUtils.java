package app.ui.message;

import app.call.signal.Message2;
import app.core.messages.types.SystemMessage;

/**
 * The finer kind of a message within its media type, for the receive events.
 */
public class MessageUtils {
    /**
     * 1 for a text with a link preview, 0 for everything else.
     */
    public static int getMediaSubtype(Message2 message) {
        if (message instanceof SystemMessage && ((SystemMessage) message).url != null) {
            return 1;
        }
        return 0;
    }
}
