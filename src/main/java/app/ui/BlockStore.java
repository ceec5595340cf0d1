package app.ui;

import app.ui.jid.ContactJid;
import app.ui.jid.UserJid;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;

/**
 * Whether a contact is blocked: the blocked flag of its chat in the contacts database. A change
 * can be told to the screens (as a chat update, on the main thread).
 */
public class BlockStore {
    public static volatile BlockStore instance;

    public final ContactStore2 contactStore;
    public final AppGlobals appGlobals;
    public final MessageObservers observers;

    public BlockStore(ContactStore2 contactStore, AppGlobals appGlobals, MessageObservers observers) {
        this.contactStore = contactStore;
        this.appGlobals = appGlobals;
        this.observers = observers;
    }

    public static BlockStore getInstance() {
        if (instance == null) {
            synchronized (BlockStore.class) {
                if (instance == null) {
                    instance = new BlockStore(ContactStore2.getInstance(), AppGlobals.getInstance(), MessageObservers.INSTANCE);
                }
            }
        }
        return instance;
    }

    /**
     * Stores the contact as blocked or unblocked; with notify, the screens are told of the chat's
     * change afterwards.
     */
    public void updateBlockState(final ContactJid jid, boolean blocked, boolean notify) {
        ChatInfo chat = this.contactStore.getContactInfo(jid);
        chat.blocked = blocked;
        this.contactStore.save(chat);
        if (notify) {
            this.appGlobals.handler.post(new Runnable() {
                @Override
                public void run() {
                    BlockStore.this.observers.onChatUpdated(jid);
                }
            });
        }
    }

    public boolean isBlocked(UserJid jid) {
        return this.contactStore.isBlocked(jid);
    }
}
