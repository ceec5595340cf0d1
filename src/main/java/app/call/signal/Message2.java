package app.call.signal;

import app.core.messagelinks.model.PaymentTransaction;
import app.ui.jid.ContactJid;
import app.ui.jid.UserJid;

/**
 * One chat message as the messages table holds it. The key names the message; rowId is its _id,
 * -1 until it is stored. mediaType is the media_wa_type column and picks the subclass.
 */
public abstract class Message2 {

    /**
     * Whether a relayed message is shown. Only the relay flags an invisible one.
     */
    public enum Visibility {
        VISIBLE,
        INVIS
    }

    public final MessageKey key;
    public long rowId = -1;
    public long timestamp;
    public final byte mediaType;
    public int status;
    public int origin;
    public int editVersion;
    public boolean starred;
    public boolean ephemeral;
    public boolean isDeleted;
    public Visibility visibility = Visibility.VISIBLE;
    /**
     * Where an embedded thumbnail lies: 0 in the data text as Base64, 1 in the raw data bytes.
     */
    public int dataSource;
    public UserJid senderJid;
    /**
     * The key the message had in the chat it was first sent to, when it differs from key.
     */
    public MessageKey originalKey;
    public int verifiedLevel;
    public long receiptTime;
    /**
     * The payment the message came with, stored by its id in payment_transaction_id; null for
     * none.
     */
    public PaymentTransaction paymentTransaction;

    private String data;
    private byte[] rawData;
    private ThumbnailHolder thumbnailHolder;
    private IqNode payload;

    public Message2(MessageKey key, long timestamp, byte mediaType) {
        this.key = key;
        this.timestamp = timestamp;
        this.mediaType = mediaType;
    }

    public String getText() {
        return this.data;
    }

    public void setText(String content) {
        this.data = content;
    }

    /**
     * The data text, read as a Base64 thumbnail when dataSource is 0.
     */
    public String getBase64Data() {
        return this.data;
    }

    public byte[] getRawData() {
        return this.rawData;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    /**
     * Keeps the thumbnail as the raw data; null clears it.
     */
    public void setThumbnailData(byte[] thumbnail) {
        this.rawData = thumbnail;
        this.dataSource = 1;
    }

    /**
     * The sender: the participant in a group, broadcast or status chat, else the chat itself
     * when the message is incoming. Null for an own message in a one-to-one chat.
     */
    public UserJid getSenderJid() {
        if (this.senderJid != null) {
            return this.senderJid;
        }
        return this.key.fromMe ? null : UserJid.of(this.key.getRemoteJid());
    }

    /**
     * The user the message is exchanged with: a one-to-one chat's user, else the sender (null
     * for an own message in a group).
     */
    public UserJid getPeerUserJid() {
        UserJid chat = UserJid.of(this.key.getRemoteJid());
        return chat != null ? chat : getSenderJid();
    }

    /**
     * The decrypted content as its protocol node, when the message kept one.
     */
    public boolean hasPayload() {
        return this.payload != null;
    }

    public void setPayload(IqNode payload) {
        this.payload = payload;
    }

    /**
     * Made on first use; only messages whose media type carries a thumbnail have one.
     */
    public synchronized ThumbnailHolder getThumbnailHolder() {
        if (this.thumbnailHolder == null && ThumbnailHolder.isImageMediaType(this.mediaType)) {
            this.thumbnailHolder = new ThumbnailHolder(this);
        }
        return this.thumbnailHolder;
    }

    /**
     * Row id, type, status and time, for logs.
     */
    public String describe() {
        return "rowId=" + this.rowId + " type=" + this.mediaType + " status=" + this.status + " ts=" + this.timestamp;
    }

    @Override
    public String toString() {
        return this.key + " " + describe();
    }

    /**
     * Chat jid, direction and id. Two keys are equal when all three are.
     */
    public static class MessageKey {
        private final ContactJid remoteJid;
        public final boolean fromMe;
        public final String id;

        public MessageKey(ContactJid remoteJid, boolean fromMe, String id) {
            this.remoteJid = remoteJid;
            this.fromMe = fromMe;
            this.id = id;
        }

        public ContactJid getRemoteJid() {
            return this.remoteJid;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof MessageKey)) {
                return false;
            }
            MessageKey other = (MessageKey) o;
            return this.fromMe == other.fromMe
                    && (this.remoteJid == null ? other.remoteJid == null : this.remoteJid.equals(other.remoteJid))
                    && (this.id == null ? other.id == null : this.id.equals(other.id));
        }

        @Override
        public int hashCode() {
            int h = this.remoteJid == null ? 0 : this.remoteJid.hashCode();
            h = h * 31 + (this.fromMe ? 1 : 0);
            return h * 31 + (this.id == null ? 0 : this.id.hashCode());
        }

        @Override
        public String toString() {
            return "Key[id=" + this.id + ", from_me=" + this.fromMe + ", remote_jid=" + this.remoteJid + "]";
        }
    }
}
