package app.call.signal;

import app.core.messagelinks.model.PaymentTransaction;
import app.ui.jid.ContactJid;
import app.ui.jid.Jid;
import app.ui.jid.UserJid;
import app.velrevo.MessageStore;

/**
 * A chat message as the server delivered it, before it is decrypted: who sent it, its id and
 * time, and the encrypted payloads (pairwise, and for a group the sender-key one). The fields the
 * receiver fills while handling it (retryNeeded, message) travel with it.
 */
public class IncomingMessage {
    public final ContactJid remoteJid;
    public final ContactJid participant;
    public final String id;
    public final long timestamp;
    public final long receivedAt;
    public final String messageType;
    public final EncryptedMessage encryptedMessage;
    public final EncryptedMessage encryptedGroupMessage;
    public final byte[] registrationId;
    public final int retryCount;
    public final int editType;
    public final int flags;
    public final boolean broadcast;
    public final Object offlineMarker;
    public final Long verifiedNameSerial;
    public final int verifiedLevel;
    public final byte[] verifiedNameCertificate;
    public final Integer ephemeralDuration;
    /**
     * The payment the message comes with, null for most.
     */
    public PaymentTransaction payment;
    public Message2.MessageKey originalKey;
    public String parentId;
    public boolean retryNeeded;
    public Message2 message;

    public IncomingMessage(ContactJid remoteJid, ContactJid participant, String id, long timestamp, long receivedAt,
                           String messageType, EncryptedMessage encryptedMessage, EncryptedMessage encryptedGroupMessage,
                           byte[] registrationId, int retryCount, int editType, int flags, boolean broadcast,
                           Object offlineMarker, Long verifiedNameSerial, int verifiedLevel,
                           byte[] verifiedNameCertificate, Integer ephemeralDuration) {
        this.remoteJid = remoteJid;
        this.participant = participant;
        this.id = id;
        this.timestamp = timestamp;
        this.receivedAt = receivedAt;
        this.messageType = messageType;
        this.encryptedMessage = encryptedMessage;
        this.encryptedGroupMessage = encryptedGroupMessage;
        this.registrationId = registrationId;
        this.retryCount = retryCount;
        this.editType = editType;
        this.flags = flags;
        this.broadcast = broadcast;
        this.offlineMarker = offlineMarker;
        this.verifiedNameSerial = verifiedNameSerial;
        this.verifiedLevel = verifiedLevel;
        this.verifiedNameCertificate = verifiedNameCertificate;
        this.ephemeralDuration = ephemeralDuration;
        this.originalKey = getKey();
    }

    public ContactJid getRemoteJid() {
        return remoteJid;
    }

    public ContactJid getParticipant() {
        return participant;
    }

    /**
     * A group message's author is its participant; anyone else's is the chat itself.
     */
    public Jid getAuthor() {
        return participant != null ? participant : remoteJid;
    }

    public Message2.MessageKey getKey() {
        return new Message2.MessageKey(remoteJid, false, id);
    }

    public String getKeyString() {
        return getKey().toString();
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getEditType() {
        return editType;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }

    /**
     * The kind of the encrypted payload: msg, pkmsg or skmsg.
     */
    public String getTypeName() {
        EncryptedMessage encrypted = encryptedGroupMessage != null ? encryptedGroupMessage : encryptedMessage;
        if (encrypted == null) {
            return "none";
        }
        return encrypted.ciphertextType == 1 ? "pkmsg" : encrypted.ciphertextType == 2 ? "skmsg" : "msg";
    }

    public void setMessage(Message2 message) {
        this.message = message;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * A message of this kind with this message's key, time and sender, kept as the message.
     */
    public Message2 createMessage(byte mediaType) {
        Message2 created = MessageStore.newMessage(getKey(), timestamp, mediaType, 0, 0);
        if (participant != null) {
            created.senderJid = UserJid.of(participant);
        }
        setMessage(created);
        return created;
    }
}
