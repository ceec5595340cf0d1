package app.ui;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.call.signal.Message2;
import app.call.signal.message.AlbumMessage;
import app.main.JidResolver;
import app.time.Clock;
import app.ui.jid.ContactJid;
import app.ui.jid.UserJid;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.MessageStore;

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
    public void updateBlockState(ContactJid jid, boolean blocked, boolean notify) {
        ChatInfo chat = this.contactStore.getContactInfo(jid);
        chat.blocked = blocked;
        this.contactStore.save(chat);
        if (notify) {
            this.appGlobals.handler.post(new DhRunnable(this, jid));
        }
    }

    /** Tells the screens that the contact's chat changed. */
    public static void handleContact(BlockStore store, ContactJid jid) {
        store.observers.onChatUpdated(jid);
    }

    public boolean isBlocked(UserJid jid) {
        return this.contactStore.isBlocked(jid);
    }

    /**
     * Sends a copy of the message, as the user's own new message, to each chat but those of
     * blocked contacts: its text and data, and a media message's media.
     */
    public void forward(JidResolver resolver, Message2 message, List<ContactJid> chats) {
        MessageStore messageStore = MessageStore.getInstance();
        long now = Clock.getInstance().now();
        for (ContactJid jid : chats) {
            if (this.contactStore.getContactInfo(jid).blocked) {
                continue;
            }
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20).toUpperCase(Locale.US);
            Message2 copy = MessageStore.newMessage(new Message2.MessageKey(jid, true, id), now, message.mediaType, 0, 0);
            copy.setText(message.getText());
            copy.setRawData(message.getRawData());
            if (message instanceof AlbumMessage && copy instanceof AlbumMessage) {
                AlbumMessage media = (AlbumMessage) message;
                AlbumMessage mediaCopy = (AlbumMessage) copy;
                mediaCopy.mediaMetadata = media.mediaMetadata;
                mediaCopy.mimeType = media.mimeType;
                mediaCopy.mediaSize = media.mediaSize;
                mediaCopy.fileName = media.fileName;
                mediaCopy.caption = media.caption;
                mediaCopy.duration = media.duration;
                mediaCopy.fileEncHash = media.fileEncHash;
            }
            messageStore.insertMessage(copy);
        }
    }
}
