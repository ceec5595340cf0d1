package app.status.util;

import android.os.Message;

import app.reader.StatusUpdateEvent;

/**
 * Receipts as requests to the chat connection's handler.
 */
public class ArrayUtils {
    /**
     * The receipt event under code 25, the status in arg2 so the handler can tell a server
     * error (12) or a playback (10) without opening the event.
     */
    public static Message toMessage(StatusUpdateEvent event) {
        return Message.obtain(null, 0, 25, event.status, event);
    }
}
