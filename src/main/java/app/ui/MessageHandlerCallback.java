/*
 * Handler callback that delegates each Message to the static MessageHandlerHost.handleMessage. A
 * true result tells the Handler the message was handled, so the Handler's own handleMessage is
 * skipped.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

public final class MessageHandlerCallback implements Handler.Callback {
    private final MessageHandlerHost owner;

    public MessageHandlerCallback(MessageHandlerHost owner) {
        this.owner = owner;
    }

    public final boolean handleMessage(Message message) {
        return MessageHandlerHost.handleMessage(this.owner, message);
    }
}
