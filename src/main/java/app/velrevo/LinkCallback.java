package app.velrevo;

import java.util.ArrayList;

import app.call.signal.Message2;
import app.util.Receiver;

/**
 * Stores the links found in a message's text.
 */
public final class LinkCallback implements Receiver<ArrayList<String>> {
    private final MessageLinkStore store;
    private final Message2 message;

    public LinkCallback(MessageLinkStore store, Message2 message) {
        this.store = store;
        this.message = message;
    }

    @Override
    public void accept(ArrayList<String> links) {
        MessageLinkStore.insertLinks(this.store, this.message, links);
    }
}
