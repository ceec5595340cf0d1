package app.ui;

import app.ui.jid.Jid;

/** The call in progress, if any: the chat screens keep their call actions off while one runs. */
public class ConversationTracker {
    private static volatile ConversationTracker instance;

    public volatile Jid callPeer;

    public static ConversationTracker getInstance() {
        if (instance == null) {
            synchronized (ConversationTracker.class) {
                if (instance == null) {
                    instance = new ConversationTracker();
                }
            }
        }
        return instance;
    }

    public boolean isBusy() {
        return this.callPeer != null;
    }
}
