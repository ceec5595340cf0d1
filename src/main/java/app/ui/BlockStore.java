package app.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.call.signal.Message2;
import app.call.signal.message.AlbumMessage;
import app.crypto.MediaCipher;
import com.lanvedor.util.Log;
import app.ui.crypto.keys.KeyRecord;
import app.main.JidResolver;
import app.time.Clock;
import app.ui.jid.ContactJid;
import app.ui.jid.UserJid;
import app.reader.XmppConnection;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.MessageStore;

/**
 * Whether a contact is blocked: the blocked flag of its chat in the contacts database. A change
 * can be told to the screens (as a chat update, on the main thread). It also forwards messages to
 * chats and makes an album's media ready to go up.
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
                messageStore.insertMessage(copy);
            } else {
                // A text goes to its chat as a message of the user's.
                XmppConnection.getInstance().sender.sendMessage(copy);
            }
        }
    }

    /**
     * Makes a message of an album ready to go up: its file is encrypted with the key (AES-CBC, then
     * 10 bytes of HMAC-SHA256 over the IV and the ciphertext) next to it, and the message keeps the
     * key, the file's SHA-256 and the encrypted file's (URL-safe Base64), which names it on the
     * media server. last says it is the album's last message, so that the album is then ready.
     */
    public void apply(GroupInfo album, KeyRecord key, AlbumMessage message, boolean last) {
        album.current = album.messages.indexOf(message);
        MediaMetadata metadata = message.mediaMetadata;
        File encrypted = new File(metadata.file.getPath() + ".enc");
        MediaCipher keys = key.cipher(message.mediaType);
        try (InputStream in = new FileInputStream(metadata.file); OutputStream out = new FileOutputStream(encrypted)) {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keys.cipherKey, "AES"), new IvParameterSpec(keys.iv));
            Mac mac = keys.newMac();
            mac.update(keys.iv);
            MessageDigest plain = MessageDigest.getInstance("SHA-256");
            MessageDigest sent = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                plain.update(buffer, 0, n);
                write(cipher.update(buffer, 0, n), mac, sent, out);
            }
            write(cipher.doFinal(), mac, sent, out);
            byte[] tag = Arrays.copyOf(mac.doFinal(), MediaCipher.MAC_LENGTH);
            sent.update(tag);
            out.write(tag);
            message.mediaKeyData = key.mediaKey;
            metadata.mediaKey = key.mediaKey;
            metadata.fileHash = plain.digest();
            message.fileEncHash = Base64.getUrlEncoder().withoutPadding().encodeToString(sent.digest());
            album.encrypted[album.current] = encrypted;
        } catch (IOException | GeneralSecurityException e) {
            Log.w("blockstore/album/encrypt " + message.key, e);
        }
        // The album is ready once its last message is, and only when every file was encrypted.
        album.ready = last && !Arrays.asList(album.encrypted).contains(null);
    }

    private static void write(byte[] bytes, Mac mac, MessageDigest digest, OutputStream out) throws IOException {
        if (bytes != null) {
            mac.update(bytes);
            digest.update(bytes);
            out.write(bytes);
        }
    }
}
