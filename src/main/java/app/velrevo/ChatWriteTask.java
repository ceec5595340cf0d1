/*
 * Defers one chat write: it keeps a message store, a chat key and a raw jid string, and when run
 * on any thread or executor passes them to writeChat with a null third argument.
 */
package app.velrevo;

import app.ui.jid.ContactJid;

public final class ChatWriteTask implements Runnable {
    private final MessageStore store;
    private final ContactJid chatKey;
    private final String rawJid;

    public ChatWriteTask(final MessageStore messageStore, final ContactJid contactJid, final String jid) {
        store = messageStore;
        chatKey = contactJid;
        rawJid = jid;
    }

    @Override
    public final void run() {
        store.writeChat(chatKey, rawJid, null);
    }
}
