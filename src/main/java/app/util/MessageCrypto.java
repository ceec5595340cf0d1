package app.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanvedor.Statistics;

import app.analytics.wam.E2eMessageReceive;
import app.call.signal.IncomingMessage;
import app.call.signal.Message2;
import app.call.signal.message.AlbumMessage;
import app.common.arrays.ArrayUtils;
import app.conversation.message.types.TemplateMessage;
import app.core.media.jobs.ImageTranscodeJob;
import app.core.messagelinks.model.PaymentMessage;
import app.core.messagelinks.model.PaymentTransaction;
import app.core.messages.types.SystemMessage;
import app.core.util.ThumbnailLoader;
import app.payments.PaymentManager;
import app.ui.AccountInfo;
import app.ui.MediaMetadata;
import app.ui.crypto.keys.KeyRecord;
import app.ui.jid.ContactJid;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.ui.media.MediaDecryptor;
import app.ui.message.media.AttachmentMessage;
import app.ui.proto.MessageExtension;
import app.ui.proto.ProtoWrapper;
import app.velrevo.MessageStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.GeneralSecurityException;
import java.util.Arrays;

/** Checks of decrypted messages. */
public class MessageCrypto {

    /** A decrypted message failed a check; e2eFailureReason says which, for the receive stats. */
    public static class ValidationException extends Exception {
        public final Integer e2eFailureReason;

        public ValidationException(int e2eFailureReason) {
            super("message failed validation, reason " + e2eFailureReason);
            this.e2eFailureReason = e2eFailureReason;
        }
    }

    /**
     * The plaintext without its padding, whose last byte tells how many bytes were added (at least
     * one). Padding longer than the data, or none, gives null and marks the receive unsuccessful.
     */
    public static byte[] unpad(byte[] data, E2eMessageReceive decryptStats) {
        int padding = data.length == 0 ? 0 : data[data.length - 1] & 0xff;
        if (padding == 0 || padding > data.length) {
            decryptStats.e2eSuccessful = false;
            return null;
        }
        return Arrays.copyOf(data, data.length - padding);
    }

    /**
     * The other way: the plaintext with 1 to 16 bytes added, each holding their count.
     */
    public static byte[] pad(byte[] data) {
        int padding = 1 + new java.security.SecureRandom().nextInt(16);
        byte[] padded = Arrays.copyOf(data, data.length + padding);
        Arrays.fill(padded, data.length, padded.length, (byte) padding);
        return padded;
    }

    /**
     * How many kinds of content the message holds: a text, a media file, a group invite, a
     * template, a structured business message, a device sync, and each field this version does
     * not know. A valid message holds one, or none when it only carries a sender key distribution.
     */
    public static int getMessageTypes(ProtoWrapper message) {
        int types = message.unknownTags.size();
        if ((message.bitField & 1) == 1) {
            types++;
        }
        if (message.hasMedia()) {
            types++;
        }
        if (message.hasGroupInvite()) {
            types++;
        }
        if (message.hasTemplateMessage()) {
            types++;
        }
        if (message.hasHsm()) {
            types++;
        }
        if (message.hasDeviceSync()) {
            types++;
        }
        return types;
    }

    public static int countUnknownTags(ProtoWrapper message) {
        return message.unknownTags.size();
    }

    public static boolean isValid(ProtoWrapper message, int messageTypes) {
        if (messageTypes == 1) {
            return true;
        }
        return messageTypes == 0 && (message.bitField & 2) == 2;
    }

    /**
     * The context of the message's content, null when it has none.
     */
    public static MessageExtension getContextInfo(ProtoWrapper message) {
        return (message.bitField & 4) == 4 ? message.contextInfo : null;
    }

    /**
     * A template must have its text (reason 13); the strict check, for a template shown as it
     * came, also wants the footer that tells which business template it is.
     */
    public static void checkTemplate(ProtoWrapper message, String keyString, boolean strict) throws ValidationException {
        ProtoWrapper.Template template = message.getTemplate();
        if (!template.hasText() || template.text.isEmpty()) {
            com.lanvedor.util.Log.w("msgcrypto/template without text; message.key=" + keyString);
            throw new ValidationException(13);
        }
        if (strict && (template.bitField & 2) != 2) {
            com.lanvedor.util.Log.w("msgcrypto/template without footer; message.key=" + keyString);
            throw new ValidationException(13);
        }
    }

    /**
     * A structured business message must name its namespace and element (reason 14).
     */
    public static void checkHsm(ProtoWrapper message, String keyString) throws ValidationException {
        ProtoWrapper.Hsm hsm = message.getHsm();
        if ((hsm.bitField & 3) != 3 || hsm.namespace.isEmpty() || hsm.elementName.isEmpty()) {
            com.lanvedor.util.Log.w("msgcrypto/hsm without namespace or element; message.key=" + keyString);
            throw new ValidationException(14);
        }
    }

    /**
     * The message a decrypted text, media file or group invite (a TemplateMessage) makes: from the
     * participant (in a group) or the chat, with the payment it comes with when payments are on (a
     * text with a payment is a payment message, the text its note). Other content fails with
     * reason 15.
     */
    public static Message2 buildMessage(AccountInfo account, PaymentManager payments, ProtoWrapper message,
                                        MessageExtension contextInfo, PaymentTransaction payment,
                                        Message2.MessageKey key, ContactJid participant, long timestamp,
                                        boolean incoming, boolean starred, boolean ephemeral,
                                        int ephemeralDuration) throws ValidationException {
        Message2 built;
        if (message.hasMedia()) {
            built = buildMediaMessage(message.media, key, timestamp);
        } else if (message.hasGroupInvite()) {
            TemplateMessage invite = new TemplateMessage(key, timestamp, (byte) 24);
            invite.inviteGroupJid = GroupJid.fromString(message.groupInvite.groupJid);
            invite.inviteGroupName = message.groupInvite.groupName;
            invite.inviteCode = message.groupInvite.inviteCode;
            invite.inviteExpiration = message.groupInvite.inviteExpiration;
            invite.setText(message.groupInvite.caption);
            built = invite;
        } else if ((message.bitField & 1) == 1) {
            built = payment != null && payments.isEnabled() ? new PaymentMessage(key, timestamp) : new SystemMessage(key, timestamp, (byte) 0);
            built.setText(message.conversation);
        } else {
            throw new ValidationException(15);
        }
        if (incoming && participant != null) {
            built.senderJid = UserJid.of(participant);
        }
        built.starred = starred;
        built.ephemeral = ephemeral || ephemeralDuration > 0;
        if (payment != null && payments.isEnabled()) {
            built.paymentTransaction = payment;
        }
        return built;
    }

    /**
     * A media file's message of its type, with what its download needs, and where it is an
     * AttachmentMessage the thumbnail that came, still encrypted. A type that carries no media
     * fails with reason 15.
     */
    public static AlbumMessage buildMediaMessage(ProtoWrapper.Media media, Message2.MessageKey key, long timestamp) throws ValidationException {
        Message2 typed = MessageStore.newMessage(key, timestamp, (byte) media.mediaType, 0, 0);
        if (!(typed instanceof AlbumMessage)) {
            throw new ValidationException(15);
        }
        AlbumMessage album = (AlbumMessage) typed;
        if (album instanceof AttachmentMessage) {
            ((AttachmentMessage) album).encryptedThumbnail = media.thumbnail;
            ((AttachmentMessage) album).thumbnailMediaKey = media.thumbnailKey;
        }
        album.mimeType = media.mimeType;
        album.mediaSize = media.fileSize;
        album.fileEncHash = media.fileEncHash;
        album.caption = media.caption;
        album.fileName = media.fileName;
        album.mediaKeyData = media.mediaKey;
        album.mediaMetadata = new MediaMetadata();
        album.mediaMetadata.mediaKey = media.mediaKey;
        album.mediaMetadata.fileHash = media.fileHash;
        album.mediaMetadata.fileSize = (int) media.fileSize;
        return album;
    }

    /**
     * The other way: a stored message as the plaintext it is sent as.
     */
    public static void fillWrapper(Context context, AccountInfo account, Message2 message, ProtoWrapper.Builder builder,
                                   boolean withContext, boolean forwarded) {
        String text = message.getText();
        if (message instanceof AlbumMessage && ((AlbumMessage) message).fileEncHash != null) {
            builder.setMedia(media((AlbumMessage) message));
        } else if (message instanceof TemplateMessage) {
            TemplateMessage invite = (TemplateMessage) message;
            ProtoWrapper.GroupInvite groupInvite = new ProtoWrapper.GroupInvite();
            groupInvite.groupJid = invite.inviteGroupJid.getRawString();
            groupInvite.groupName = invite.inviteGroupName;
            groupInvite.inviteCode = invite.inviteCode;
            groupInvite.inviteExpiration = invite.inviteExpiration;
            groupInvite.caption = text;
            builder.setGroupInvite(groupInvite);
        } else if (text != null) {
            builder.setConversation(text);
        }
        if (withContext && message.originalKey != null && !message.originalKey.equals(message.key)) {
            MessageExtension context2 = new MessageExtension();
            context2.quotedInfo = app.ui.proto.ProtoBlob.newBuilder()
                    .setJid(message.originalKey.getRemoteJid().getRawString())
                    .setFlag(message.originalKey.fromMe)
                    .setMessageId(message.originalKey.id).build();
            context2.bitField |= 1;
            if (forwarded) {
                context2.fromBroadcast = true;
                context2.bitField |= 0x400;
            }
            builder.setContextInfo(context2);
        }
    }

    /**
     * A media message as it is sent: its file's place on the media server, key, size and hashes,
     * and for a photo a small JPEG of it, encrypted with a media key of its own.
     */
    public static ProtoWrapper.Media media(AlbumMessage message) {
        ProtoWrapper.Media media = new ProtoWrapper.Media();
        media.mediaType = message.mediaType;
        media.mimeType = message.mimeType;
        media.fileEncHash = message.fileEncHash;
        media.mediaKey = message.mediaMetadata.mediaKey;
        media.fileSize = message.mediaSize;
        media.fileHash = message.mediaMetadata.fileHash;
        media.caption = message.caption;
        media.fileName = message.fileName;
        File file = message.mediaMetadata.file;
        Bitmap picture = message.mediaType == 1 && file != null ? ThumbnailLoader.decodeFile(file, ImageTranscodeJob.THUMBNAIL_EDGE) : null;
        if (picture != null) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            ImageTranscodeJob.scaleToEdge(picture, ImageTranscodeJob.THUMBNAIL_EDGE).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
            KeyRecord key = KeyRecord.create();
            try {
                media.thumbnail = ArrayUtils.createCipher(key.mediaKey, MediaDecryptor.THUMBNAIL_PARAMS).encrypt(jpeg.toByteArray());
                media.thumbnailKey = key.mediaKey;
            } catch (GeneralSecurityException e) {
                com.lanvedor.util.Log.w("msgcrypto/thumbnail " + message.key, e);
            }
        }
        return media;
    }

    /**
     * Counts a received message and its ciphertext's size.
     */
    public static void recordReceived(Statistics statistics, IncomingMessage incoming) {
        int size = 0;
        if (incoming.encryptedMessage != null) {
            size += incoming.encryptedMessage.ciphertext.length;
        }
        if (incoming.encryptedGroupMessage != null) {
            size += incoming.encryptedGroupMessage.ciphertext.length;
        }
        statistics.addReceived(size);
    }
}
