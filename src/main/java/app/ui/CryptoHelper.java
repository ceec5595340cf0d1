package app.ui;

import com.lanvedor.util.Log;

import app.call.signal.BaseIqHandler;
import app.call.signal.CallNodeParser;
import app.call.signal.IqNode;
import app.call.signal.Message2;
import app.call.signal.Payload;
import app.call.signal.StanzaBufferException;
import app.call.signal.StanzaKey;
import app.call.signal.message.IndividualChangeNumberMessage;
import app.main.JidResolver;
import app.reader.AppComponents;
import app.reader.XmppConnection;
import app.ui.jid.Jid;
import app.ui.jid.UserJid;
import app.util.TaskExecutor;
import app.velrevo.DeliveryTracker;
import app.velrevo.MessageStore;

import org.whispersystems.libsignal.IdentityKey;
import org.whispersystems.libsignal.InvalidKeyException;
import org.whispersystems.libsignal.InvalidKeyIdException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * The server's notifications about this account's keys, handled off the connection's thread: too
 * few pre-keys left (a new batch goes up), a contact's identity changed (the sessions with it are
 * dropped and its new identity, asked of the server, is kept in place of the old), a request to check the keys the server holds against the digest it gives (they go
 * up again when they differ), and a contact's move to a new number (a row in the old number's
 * chat). Each notification is acked once handled.
 */
public class CryptoHelper {
    public static final byte KEY_TYPE = 5;

    public final XmppConnection connection;
    public final JidResolver keys;
    public final RetryManager keyHandler;
    public final TaskExecutor executor;

    public CryptoHelper(XmppConnection connection, JidResolver keys, RetryManager keyHandler, TaskExecutor executor) {
        this.connection = connection;
        this.keys = keys;
        this.keyHandler = keyHandler;
        this.executor = executor;
    }

    public void onPreKeyCountRunningLow(StanzaKey key, int remaining) {
        executor.execute(() -> {
            Log.i("crypto/pre-keys-low remaining=" + remaining);
            keys.generatePreKeys();
            try {
                connection.sendPreKeys();
            } catch (IOException e) {
                Log.w("crypto/pre-keys-not-sent", e);
            }
            new ChatStateRunnable(this, key).run();
        });
    }

    public void onIdentityChanged(StanzaKey key) {
        executor.execute(() -> {
            if (key.remoteJid != null && key.remoteJid.user != null) {
                Log.i("crypto/identity-changed " + key.remoteJid);
                keys.deleteAllSessions(key.remoteJid.user);
                requestIdentity(key.remoteJid);
            }
            new BlockRunnable(this, key).run();
        });
    }

    /**
     * A contact moved to a new number: the old number's chat gets a row that tells of it (its tap
     * offers the new number's chat).
     */
    public void onContactNumberChanged(StanzaKey key, long timestamp, UserJid oldJid, UserJid newJid) {
        executor.execute(() -> {
            Log.i("crypto/number-changed " + oldJid + " to " + newJid);
            IndividualChangeNumberMessage change = (IndividualChangeNumberMessage) MessageStore.newMessage(
                    new Message2.MessageKey(oldJid, false, key.msgId), timestamp, (byte) 0, -1, 28);
            change.oldNumber = oldJid;
            change.newNumber = newJid;
            if (DeliveryTracker.getInstance().addMessage(change)) {
                AppComponents.getInstance().onMessageStored(oldJid);
            }
            new BlockRunnable(this, key).run();
        });
    }

    /**
     * Asks the server for the identity it holds for jid; its answer comes back through the
     * reader's onGetIdentitySuccess (or onGetIdentityError).
     */
    public void requestIdentity(Jid jid) {
        try {
            connection.sendIq(XmppConnection.node("iq", new String[]{"id", connection.nextIqId(), "type", "get", "xmlns", "encrypt"},
                    new IqNode[]{XmppConnection.node("identity", null, new IqNode[]{XmppConnection.node("user", new String[]{"jid", jid.getRawString()}, null, null)}, null)},
                    null), new BaseIqHandler() {
                @Override
                public void onSuccess(IqNode node) throws StanzaBufferException {
                    CallNodeParser.readIdentities(node, connection.callbacks);
                }

                @Override
                public void onError(int code) {
                    Log.w("crypto/identity-refused " + jid + " " + code);
                }
            });
        } catch (IOException e) {
            Log.w("crypto/identity-not-asked " + jid, e);
        }
    }

    public void onGetIdentitySuccess(Jid jid, byte[] identity, byte type) {
        executor.execute(new ByteArrayTask(this, type, identity, jid));
    }

    /**
     * Hands the identity the server holds for jid to the key store, in place of the one kept
     * before: sessions with jid then start from its new keys instead of being refused as
     * untrusted. Only a key of the type this app makes is taken.
     */
    public static void send(CryptoHelper helper, byte type, byte[] identity, Jid jid) {
        if (type != KEY_TYPE || identity == null) {
            Log.w("crypto/identity-of-unknown-type " + jid + " " + type);
            return;
        }
        try {
            helper.keys.saveIdentity(JidResolver.toAddress(jid), new IdentityKey(identity, 0));
            Log.i("crypto/identity-kept " + jid);
        } catch (InvalidKeyException e) {
            Log.w("crypto/identity-unreadable " + jid, e);
        }
    }

    /**
     * Asks the server for the digest of the keys it holds; its answer comes back through the
     * reader's onGetPreKeyDigest.
     */
    public void onDigestRequest(StanzaKey key) {
        executor.execute(() -> {
            try {
                connection.sendIq(XmppConnection.node("iq", new String[]{"id", connection.nextIqId(), "type", "get", "xmlns", "encrypt"},
                        new IqNode[]{XmppConnection.node("digest", null, null, null)}, null), new BaseIqHandler() {
                    @Override
                    public void onSuccess(IqNode node) throws StanzaBufferException {
                        CallNodeParser.readDigest(node, connection.callbacks);
                    }

                    @Override
                    public void onError(int code) {
                        Log.w("crypto/digest-refused " + code);
                    }
                });
            } catch (IOException e) {
                Log.w("crypto/digest-not-asked", e);
            }
            new ChatStateRunnable(this, key).run();
        });
    }

    public void onGetPreKeyDigest(byte[] registration, byte type, byte[] signedKeyId, byte[][] keyIds, byte[] hash) {
        executor.execute(new CryptoRunnable(this, type, registration, signedKeyId, keyIds, hash));
    }

    /**
     * The server's keys are this account's when the registration id, key type, signed pre-key id
     * and the hash over the identity, the signed pre-key and the one-time pre-keys named all match
     * the ones kept here; else this account's keys go up again.
     */
    public static void process(CryptoHelper helper, byte type, byte[] registration, byte[] signedKeyId, byte[][] keyIds, byte[] hash) {
        JidResolver keys = helper.keys;
        Payload signed = keys.signedPreKeyStore.loadLatest();
        byte[] local = null;
        if (type == KEY_TYPE && Arrays.equals(registration, keys.getRegistrationIdBytes()) && signed != null
                && Arrays.equals(signedKeyId, signed.id)) {
            try {
                byte[][] preKeys = new byte[keyIds.length][];
                for (int i = 0; i < keyIds.length; i++) {
                    int id = new Payload(keyIds[i], null, null).getId();
                    preKeys[i] = keys.loadPreKey(id).getKeyPair().getPublicKey().serialize();
                }
                local = digest(keys.getIdentityKeyPair().getPublicKey().serialize(), signed, preKeys);
            } catch (InvalidKeyIdException e) {
                Log.i("crypto/digest names a pre-key not kept here: " + e.getMessage());
            }
        }
        if (local != null && Arrays.equals(local, hash)) {
            Log.i("crypto/digest-matches");
            return;
        }
        Log.i("crypto/digest-differs, sending keys");
        try {
            helper.connection.sendPreKeys();
        } catch (IOException e) {
            Log.w("crypto/pre-keys-not-sent", e);
        }
    }

    /**
     * SHA-1 over the identity, the signed pre-key's value and signature, then each one-time pre-key.
     */
    public static byte[] digest(byte[] identity, Payload signed, byte[][] preKeys) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.writeBytes(identity);
        bytes.writeBytes(signed.key);
        bytes.writeBytes(signed.signature);
        for (byte[] preKey : preKeys) {
            bytes.writeBytes(preKey);
        }
        try {
            return MessageDigest.getInstance("SHA-1").digest(bytes.toByteArray());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
