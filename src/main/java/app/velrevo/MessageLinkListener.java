package app.velrevo;

import app.call.signal.Message2;
import app.util.Receiver;

/** Extracts the links of each new message into the link store. */
public final class MessageLinkListener implements Receiver<Message2> {
    private final MessageLinkManager manager;

    public MessageLinkListener(MessageLinkManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(Message2 message) {
        this.manager.linkStore.extractLinks(message);
    }
}
