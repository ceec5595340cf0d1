package app.velrevo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.call.signal.Message2;
import app.call.signal.message.CaptionedMessage;
import app.call.signal.message.SystemTextMessage;
import app.conversation.contacts.Contact;
import app.core.messagelinks.model.PaymentTransaction;
import app.search.ChatSearchIndex;
import app.time.Clock;
import app.ui.jid.ContactJid;
import app.ui.jid.UserJid;
import app.ui.message.media.AttachmentMessage;

/**
 * Where received and sent messages enter the message store: each new message is stored once and
 * its chat's observers are told.
 */
public class DeliveryTracker {
    public static volatile DeliveryTracker instance;

    public final MessageStore messageStore;
    public final ReceiptHandler receiptHandler;
    public final ChatCache chatCache;
    public final ChatSearchIndex names;
    public final Clock clock;

    public DeliveryTracker(MessageStore messageStore, ReceiptHandler receiptHandler, ChatCache chatCache, ChatSearchIndex names, Clock clock) {
        this.messageStore = messageStore;
        this.receiptHandler = receiptHandler;
        this.chatCache = chatCache;
        this.names = names;
        this.clock = clock;
    }

    public static DeliveryTracker getInstance() {
        if (instance == null) {
            synchronized (DeliveryTracker.class) {
                if (instance == null) {
                    instance = new DeliveryTracker(MessageStore.getInstance(), ReceiptHandler.INSTANCE,
                            ChatCache.getInstance(), ChatSearchIndex.getInstance(), Clock.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * False when a message with this key is stored already; it is then left as it was.
     */
    public boolean addMessage(Message2 message) {
        if (!this.messageStore.insertMessage(message)) {
            return false;
        }
        this.receiptHandler.onMessagesAdded(Collections.singletonList(message), message.key.getRemoteJid());
        return true;
    }

    /**
     * Stores the messages whose keys are new. With atomic they are written in one transaction, so
     * a failure stores none of them; with notify each chat's observers are told of its new ones
     * at once.
     */
    public void addMessages(List<Message2> messages, boolean notify, boolean atomic) {
        Map<ContactJid, List<Message2>> added = new LinkedHashMap<>();
        if (atomic) {
            try (DbTransaction tx = this.messageStore.dbHelper.beginTransaction();
                 DbCursorHolder holder = tx.openCursor()) {
                insertAll(messages, added);
                holder.markSuccessful();
            }
        } else {
            insertAll(messages, added);
        }
        if (notify) {
            for (Map.Entry<ContactJid, List<Message2>> chat : added.entrySet()) {
                this.receiptHandler.onMessagesAdded(chat.getValue(), chat.getKey());
            }
        }
    }

    private void insertAll(List<Message2> messages, Map<ContactJid, List<Message2>> added) {
        for (Message2 message : messages) {
            if (this.messageStore.insertMessage(message)) {
                List<Message2> chat = added.get(message.key.getRemoteJid());
                if (chat == null) {
                    chat = new ArrayList<>();
                    added.put(message.key.getRemoteJid(), chat);
                }
                chat.add(message);
            }
        }
    }

    public Message2 getMessage(Message2.MessageKey key) {
        return this.messageStore.getMessage(key);
    }

    /**
     * A sent message's status only moves on: 4 the server took it, 5 it was delivered, 13 read.
     * Its chat's observers are told.
     */
    public void setStatus(Message2.MessageKey key, int status) {
        Message2 message;
        try (DbTransaction tx = this.messageStore.dbHelper.beginTransaction()) {
            message = this.messageStore.getMessage(key);
            if (message == null || message.status >= status) {
                return;
            }
            message.status = status;
            this.messageStore.updateMessage(message);
        }
        this.receiptHandler.onMessageUpdated(message, -1);
    }

    /**
     * A message whose content is its caption is kept only with a caption, and, when its key is
     * stored already, only with the caption stored under it.
     */
    public boolean matchesCaption(Message2 message, String caption) {
        if (TextUtils.isEmpty(caption)) {
            return false;
        }
        Message2 stored = this.messageStore.getMessage(message.key);
        return !(stored instanceof CaptionedMessage) || caption.equals(((CaptionedMessage) stored).caption);
    }

    /**
     * Puts a line in the chat when a business's verified name changes. Levels: 0 unknown, 1 low,
     * 2 and above high. A rise to high is action 23, a fall from high 22, unknown to low 35, low
     * to unknown 36; the same level under another name is 55. The line's text is the new name
     * (the old one when the name went away).
     */
    public void recordVerifiedNameChange(ContactJid jid, int levelBefore, int levelAfter, String nameBefore, String nameAfter) {
        int action;
        if (levelBefore == levelAfter) {
            if (nameBefore == null || nameAfter == null || nameBefore.equals(nameAfter)) {
                return;
            }
            action = 55;
        } else if (levelAfter >= 2) {
            action = 23;
        } else if (levelBefore >= 2) {
            action = 22;
        } else if (levelAfter == 1) {
            action = 35;
        } else {
            action = 36;
        }
        SystemTextMessage line = new SystemTextMessage(new Message2.MessageKey(jid, true, newMessageId()), this.clock.now(), (byte) 0);
        line.action = action;
        line.text = nameAfter != null ? nameAfter : nameBefore;
        addMessage(line);
    }

    private static String newMessageId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    /**
     * The other side of a payment: the payee when the own account pays (money sent, a request
     * it was asked), else the payer. Null when the transaction names nobody there.
     */
    public Contact getContact(PaymentTransaction transaction) {
        boolean ownPays = transaction.type == PaymentTransaction.TYPE_SENT || transaction.type == PaymentTransaction.TYPE_REQUEST_RECEIVED;
        UserJid jid = ownPays ? transaction.receiverJid : transaction.senderJid;
        if (jid == null) {
            return null;
        }
        return new Contact(this.names.getDisplayName(this.chatCache.getChatInfo(jid)));
    }

    /**
     * Stores the message's new media state and tells the observers.
     */
    public void onMediaUpdated(AttachmentMessage message, int device) {
        this.messageStore.updateMessage(message);
        this.receiptHandler.onMessageUpdated(message, device);
    }
}
