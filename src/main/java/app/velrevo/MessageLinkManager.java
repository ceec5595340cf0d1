package app.velrevo;

import app.call.signal.Message2;
import app.task.ListenerSet;

/** Hands each newly stored message to its listeners, which index the links in it. */
public class MessageLinkManager {
    private static volatile MessageLinkManager instance;

    public final MessageLinkStore linkStore;
    public final ListenerSet<Message2> dispatcher = new ListenerSet<>();

    public MessageLinkManager(MessageLinkStore linkStore) {
        this.linkStore = linkStore;
    }

    public static MessageLinkManager getInstance() {
        if (instance == null) {
            synchronized (MessageLinkManager.class) {
                if (instance == null) {
                    instance = new MessageLinkManager(MessageLinkStore.getInstance());
                }
            }
        }
        return instance;
    }

    public void onMessageAdded(Message2 message) {
        this.dispatcher.dispatch(message);
    }
}
