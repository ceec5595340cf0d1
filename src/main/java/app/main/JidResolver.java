package app.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvedor.util.Log;

import app.call.signal.Payload;
import app.ui.jid.Jid;
import d.g.t.AppContext;

import org.whispersystems.libsignal.IdentityKey;
import org.whispersystems.libsignal.IdentityKeyPair;
import org.whispersystems.libsignal.InvalidKeyException;
import org.whispersystems.libsignal.InvalidKeyIdException;
import org.whispersystems.libsignal.SessionBuilder;
import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.UntrustedIdentityException;
import org.whispersystems.libsignal.ecc.Curve;
import org.whispersystems.libsignal.groups.SenderKeyName;
import org.whispersystems.libsignal.groups.state.SenderKeyRecord;
import org.whispersystems.libsignal.groups.state.SenderKeyStore;
import org.whispersystems.libsignal.state.IdentityKeyStore;
import org.whispersystems.libsignal.state.PreKeyBundle;
import org.whispersystems.libsignal.state.PreKeyRecord;
import org.whispersystems.libsignal.state.PreKeyStore;
import org.whispersystems.libsignal.state.SessionRecord;
import org.whispersystems.libsignal.state.SessionStore;
import org.whispersystems.libsignal.state.SignedPreKeyRecord;
import org.whispersystems.libsignal.state.SignedPreKeyStore;
import org.whispersystems.libsignal.util.KeyHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This account's end-to-end keys and sessions: the identity key pair and registration id, the
 * one-time pre-keys and the signed pre-key it hands out, the pairwise sessions and the group
 * sender keys, all kept in the axolotl database. A jid's address is its user and device.
 */
public class JidResolver implements SessionStore, PreKeyStore, IdentityKeyStore {
    public static final int PRE_KEY_BATCH = 100;

    public static volatile JidResolver instance;

    public final KeyDatabase database;
    public final SignedPreKeys signedPreKeyStore = new SignedPreKeys();
    public final SenderKeys senderKeyStore = new SenderKeys();

    public JidResolver(KeyDatabase database) {
        this.database = database;
    }

    public static JidResolver getInstance() {
        if (instance == null) {
            synchronized (JidResolver.class) {
                if (instance == null) {
                    instance = new JidResolver(new KeyDatabase(AppContext.INSTANCE.context, "axolotl.db"));
                }
            }
        }
        return instance;
    }

    /**
     * A jid without a user part has no address.
     */
    public static SignalProtocolAddress toAddress(Jid jid) {
        if (jid == null || jid.user == null) {
            throw new IllegalArgumentException("no signal address for jid " + jid);
        }
        return new SignalProtocolAddress(jid.user, jid.device);
    }

    public static String addressName(SignalProtocolAddress address) {
        return address.getName() + "." + address.getDeviceId();
    }

    /**
     * The identity key pair and registration id are made the first time either is asked for.
     */
    public synchronized IdentityKeyPair ensureIdentity() {
        byte[] stored = database.get("identity", "", 0);
        if (stored != null) {
            try {
                return new IdentityKeyPair(stored);
            } catch (InvalidKeyException e) {
                throw new IllegalStateException("stored identity key pair can't be read", e);
            }
        }
        IdentityKeyPair pair = KeyHelper.generateIdentityKeyPair();
        database.put("identity", "", 0, pair.serialize());
        database.put("registration", "", 0, intBytes(KeyHelper.generateRegistrationId(false)));
        generateSignedPreKey(pair);
        return pair;
    }

    public static byte[] intBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    @Override
    public IdentityKeyPair getIdentityKeyPair() {
        return ensureIdentity();
    }

    @Override
    public int getLocalRegistrationId() {
        return c.a.f.AppHelpers.bigEndianValue(getRegistrationIdBytes());
    }

    public byte[] getRegistrationIdBytes() {
        ensureIdentity();
        return database.get("registration", "", 0);
    }

    @Override
    public boolean saveIdentity(SignalProtocolAddress address, IdentityKey identityKey) {
        byte[] old = database.get("remote_identity", address.getName(), 0);
        database.put("remote_identity", address.getName(), 0, identityKey.serialize());
        return old != null && !Arrays.equals(old, identityKey.serialize());
    }

    /**
     * Trust on first use: a known identity must not have changed.
     */
    @Override
    public boolean isTrustedIdentity(SignalProtocolAddress address, IdentityKey identityKey, Direction direction) {
        byte[] stored = database.get("remote_identity", address.getName(), 0);
        return stored == null || Arrays.equals(stored, identityKey.serialize());
    }

    @Override
    public IdentityKey getIdentity(SignalProtocolAddress address) {
        byte[] stored = database.get("remote_identity", address.getName(), 0);
        try {
            return stored == null ? null : new IdentityKey(stored, 0);
        } catch (InvalidKeyException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public PreKeyRecord loadPreKey(int preKeyId) throws InvalidKeyIdException {
        byte[] record = database.get("prekey", "", preKeyId);
        if (record == null) {
            throw new InvalidKeyIdException("no pre-key " + preKeyId);
        }
        try {
            return new PreKeyRecord(record);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void storePreKey(int preKeyId, PreKeyRecord record) {
        database.put("prekey", "", preKeyId, record.serialize());
    }

    @Override
    public boolean containsPreKey(int preKeyId) {
        return database.get("prekey", "", preKeyId) != null;
    }

    @Override
    public void removePreKey(int preKeyId) {
        database.delete("prekey", "", preKeyId);
    }

    public boolean hasPreKeys() {
        return !database.ids("prekey", "").isEmpty();
    }

    /**
     * Adds a batch of one-time pre-keys, numbered on from the last batch.
     */
    public synchronized void generatePreKeys() {
        byte[] next = database.get("next_prekey", "", 0);
        int start = next == null ? 1 : c.a.f.AppHelpers.bigEndianValue(next);
        for (PreKeyRecord record : KeyHelper.generatePreKeys(start, PRE_KEY_BATCH)) {
            storePreKey(record.getId(), record);
        }
        database.put("next_prekey", "", 0, intBytes((start + PRE_KEY_BATCH) % 0xfffffe));
        Log.i("jidresolver/generated pre-keys from " + start);
    }

    /**
     * Drops every pre-key the server may still be handing out, and makes new ones and a new
     * signed pre-key.
     */
    public synchronized void refreshPreKeys() {
        for (Integer id : database.ids("prekey", "")) {
            removePreKey(id);
        }
        generatePreKeys();
        generateSignedPreKey(ensureIdentity());
    }

    public Payload getNextPreKey() {
        List<Integer> ids = database.ids("prekey", "");
        if (ids.isEmpty()) {
            return null;
        }
        try {
            PreKeyRecord record = loadPreKey(ids.get(0));
            return new Payload(Payload.idBytes(record.getId()), record.getKeyPair().getPublicKey().serialize(), null);
        } catch (InvalidKeyIdException e) {
            return null;
        }
    }

    public List<Payload> getPreKeys() {
        ArrayList<Payload> list = new ArrayList<>();
        for (Integer id : database.ids("prekey", "")) {
            try {
                PreKeyRecord record = loadPreKey(id);
                list.add(new Payload(Payload.idBytes(record.getId()), record.getKeyPair().getPublicKey().serialize(), null));
            } catch (InvalidKeyIdException e) {
                Log.w("jidresolver/pre-key went away " + id);
            }
        }
        return list;
    }

    public final void generateSignedPreKey(IdentityKeyPair pair) {
        List<Integer> ids = database.ids("signed_prekey", "");
        int id = ids.isEmpty() ? 1 : (ids.get(ids.size() - 1) + 1) % 0xfffffe;
        try {
            SignedPreKeyRecord record = KeyHelper.generateSignedPreKey(pair, id);
            database.put("signed_prekey", "", id, record.serialize());
        } catch (InvalidKeyException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts a session with a jid from the keys the server handed out for it. The identity must
     * be trusted; a changed one throws.
     */
    public void processBundle(Jid jid, int registrationId, byte[] identity, Payload signedPreKey, Payload preKey)
            throws InvalidKeyException, UntrustedIdentityException {
        SignalProtocolAddress address = toAddress(jid);
        PreKeyBundle bundle = new PreKeyBundle(registrationId, address.getDeviceId(),
                preKey == null ? -1 : preKey.getId(), preKey == null ? null : Curve.decodePoint(preKey.key, 0),
                signedPreKey.getId(), Curve.decodePoint(signedPreKey.key, 0), signedPreKey.signature,
                new IdentityKey(identity, 0));
        new SessionBuilder(this, this, signedPreKeyStore, this, address).process(bundle);
    }

    @Override
    public SessionRecord loadSession(SignalProtocolAddress address) {
        byte[] record = database.get("session", address.getName(), address.getDeviceId());
        try {
            return record == null ? new SessionRecord() : new SessionRecord(record);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public List<Integer> getSubDeviceSessions(String name) {
        ArrayList<Integer> devices = new ArrayList<>();
        for (Integer device : database.ids("session", name)) {
            if (device != 0) {
                devices.add(device);
            }
        }
        return devices;
    }

    @Override
    public void storeSession(SignalProtocolAddress address, SessionRecord record) {
        database.put("session", address.getName(), address.getDeviceId(), record.serialize());
    }

    @Override
    public boolean containsSession(SignalProtocolAddress address) {
        return database.get("session", address.getName(), address.getDeviceId()) != null;
    }

    @Override
    public void deleteSession(SignalProtocolAddress address) {
        database.delete("session", address.getName(), address.getDeviceId());
    }

    @Override
    public void deleteAllSessions(String name) {
        for (Integer device : database.ids("session", name)) {
            database.delete("session", name, device);
        }
    }

    /**
     * Drops the sessions with every contact: after the account moved to a new number, each starts
     * again from the contact's keys, as with a new contact.
     */
    public void deleteAllSessions() {
        database.getWritableDatabase().delete("records", "kind = ?", new String[]{"session"});
    }

    /**
     * The signed pre-keys; the newest is the one handed out.
     */
    public final class SignedPreKeys implements SignedPreKeyStore {
        public Payload loadLatest() {
            List<SignedPreKeyRecord> records = loadSignedPreKeys();
            if (records.isEmpty()) {
                return null;
            }
            SignedPreKeyRecord record = records.get(records.size() - 1);
            return new Payload(Payload.idBytes(record.getId()), record.getKeyPair().getPublicKey().serialize(), record.getSignature());
        }

        @Override
        public SignedPreKeyRecord loadSignedPreKey(int signedPreKeyId) throws InvalidKeyIdException {
            ensureIdentity();
            byte[] record = database.get("signed_prekey", "", signedPreKeyId);
            if (record == null) {
                throw new InvalidKeyIdException("no signed pre-key " + signedPreKeyId);
            }
            try {
                return new SignedPreKeyRecord(record);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public List<SignedPreKeyRecord> loadSignedPreKeys() {
            ensureIdentity();
            ArrayList<SignedPreKeyRecord> records = new ArrayList<>();
            for (Integer id : database.ids("signed_prekey", "")) {
                try {
                    records.add(loadSignedPreKey(id));
                } catch (InvalidKeyIdException e) {
                    Log.w("jidresolver/signed pre-key went away " + id);
                }
            }
            return records;
        }

        @Override
        public void storeSignedPreKey(int signedPreKeyId, SignedPreKeyRecord record) {
            database.put("signed_prekey", "", signedPreKeyId, record.serialize());
        }

        @Override
        public boolean containsSignedPreKey(int signedPreKeyId) {
            return database.get("signed_prekey", "", signedPreKeyId) != null;
        }

        @Override
        public void removeSignedPreKey(int signedPreKeyId) {
            database.delete("signed_prekey", "", signedPreKeyId);
        }
    }

    /**
     * Group sender keys, by group id and sender address.
     */
    public final class SenderKeys implements SenderKeyStore {
        @Override
        public void storeSenderKey(SenderKeyName senderKeyName, SenderKeyRecord record) {
            database.put("sender_key", senderKeyName.getGroupId() + "/" + addressName(senderKeyName.getSender()), 0, record.serialize());
        }

        @Override
        public SenderKeyRecord loadSenderKey(SenderKeyName senderKeyName) {
            byte[] record = database.get("sender_key", senderKeyName.getGroupId() + "/" + addressName(senderKeyName.getSender()), 0);
            try {
                return record == null ? new SenderKeyRecord() : new SenderKeyRecord(record);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * One table of records by kind, name and number.
     */
    public static class KeyDatabase extends SQLiteOpenHelper {
        public KeyDatabase(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE records (kind TEXT NOT NULL, name TEXT NOT NULL, id INTEGER NOT NULL,"
                    + " record BLOB, PRIMARY KEY (kind, name, id))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        public byte[] get(String kind, String name, int id) {
            try (Cursor cursor = getReadableDatabase().query("records", new String[]{"record"},
                    "kind = ? AND name = ? AND id = ?", new String[]{kind, name, Integer.toString(id)}, null, null, null)) {
                return cursor.moveToFirst() ? cursor.getBlob(0) : null;
            }
        }

        public List<Integer> ids(String kind, String name) {
            ArrayList<Integer> ids = new ArrayList<>();
            try (Cursor cursor = getReadableDatabase().query("records", new String[]{"id"},
                    "kind = ? AND name = ?", new String[]{kind, name}, null, null, "id")) {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getInt(0));
                }
            }
            return ids;
        }

        public void put(String kind, String name, int id, byte[] record) {
            ContentValues values = new ContentValues();
            values.put("kind", kind);
            values.put("name", name);
            values.put("id", id);
            values.put("record", record);
            getWritableDatabase().insertWithOnConflict("records", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        public void delete(String kind, String name, int id) {
            getWritableDatabase().delete("records", "kind = ? AND name = ? AND id = ?",
                    new String[]{kind, name, Integer.toString(id)});
        }
    }
}
