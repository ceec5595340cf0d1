package app.ui;

import app.velrevo.ChatInfo;

/**
 * Reads a chat's stored row again after a message came in, so the cached chat shows the stored
 * state; the chat may then be scheduled again.
 */
public final class ChatInfoUpdate implements Runnable {
    public final MessageReceiver receiver;
    public final ChatInfo chat;

    public ChatInfoUpdate(MessageReceiver receiver, ChatInfo chat) {
        this.receiver = receiver;
        this.chat = chat;
    }

    @Override
    public void run() {
        try {
            ChatInfo stored = receiver.userProfiles.getContact(chat.getJid());
            if (stored != null && stored != chat) {
                chat.pushName = stored.pushName;
                chat.verified = stored.verified;
                chat.verifiedLevel = stored.verifiedLevel;
                chat.phoneContact = stored.phoneContact;
            }
            chat.needsRefresh = false;
        } finally {
            chat.refreshScheduled = false;
        }
    }
}
