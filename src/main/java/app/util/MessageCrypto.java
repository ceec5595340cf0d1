package app.util;

import android.content.Context;

import com.lanvedor.Statistics;

import app.analytics.wam.E2eMessageReceive;
import app.call.signal.IncomingMessage;
import app.call.signal.Message2;
import app.core.messagelinks.model.PaymentTransaction;
import app.core.messages.types.SystemMessage;
import app.payments.PaymentManager;
import app.ui.AccountInfo;
import app.ui.jid.ContactJid;
import app.ui.jid.UserJid;
import app.ui.proto.MessageExtension;
import app.ui.proto.ProtoWrapper;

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
     * How many kinds of content the message holds: a text, a template, a structured business
     * message, a device sync, and each field this version does not know. A valid message holds
     * one, or none when it only carries a sender key distribution.
     */
    public static int getMessageTypes(ProtoWrapper message) {
        int types = message.unknownTags.size();
        if ((message.bitField & 1) == 1) {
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
     * The message a decrypted text makes: a text message from the participant (in a group) or the
     * chat, with the payment it comes with when payments are on. Content that is not a text
     * fails with reason 15.
     */
    public static Message2 buildMessage(AccountInfo account, PaymentManager payments, ProtoWrapper message,
                                        MessageExtension contextInfo, PaymentTransaction payment,
                                        Message2.MessageKey key, ContactJid participant, long timestamp,
                                        boolean incoming, boolean starred, boolean ephemeral,
                                        int ephemeralDuration) throws ValidationException {
        if ((message.bitField & 1) != 1) {
            throw new ValidationException(15);
        }
        SystemMessage text = new SystemMessage(key, timestamp, (byte) 0);
        text.setText(message.conversation);
        if (incoming && participant != null) {
            text.senderJid = UserJid.of(participant);
        }
        text.starred = starred;
        text.ephemeral = ephemeral || ephemeralDuration > 0;
        if (payment != null && payments.isEnabled()) {
            text.paymentTransaction = payment;
        }
        return text;
    }

    /**
     * The other way: a stored message as the plaintext it is sent as.
     */
    public static void fillWrapper(Context context, AccountInfo account, Message2 message, ProtoWrapper.Builder builder,
                                   boolean withContext, boolean forwarded) {
        String text = message.getText();
        if (text != null) {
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
