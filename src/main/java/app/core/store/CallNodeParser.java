package app.core.store;

import app.velrevo.MessageStore;

/**
 * Turns the rows of message queries back into messages, through the message store.
 */
public class CallNodeParser {
    public static volatile CallNodeParser instance;

    public final MessageStore messageReader;

    public CallNodeParser(MessageStore messageReader) {
        this.messageReader = messageReader;
    }

    public static CallNodeParser getInstance() {
        if (instance == null) {
            synchronized (CallNodeParser.class) {
                if (instance == null) {
                    instance = new CallNodeParser(MessageStore.getInstance());
                }
            }
        }
        return instance;
    }
}
