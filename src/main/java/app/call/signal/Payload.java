package app.call.signal;

/**
 * A public key as it travels in a pre-key stanza: its three-byte id, the serialized key and, for a
 * signed pre-key, the identity key's signature over it.
 */
public class Payload {
    public final byte[] id;
    public final byte[] key;
    public final byte[] signature;

    public Payload(byte[] id, byte[] key, byte[] signature) {
        this.id = id;
        this.key = key;
        this.signature = signature;
    }

    public static byte[] idBytes(int id) {
        return new byte[]{(byte) (id >> 16), (byte) (id >> 8), (byte) id};
    }

    public int getId() {
        return ((id[0] & 0xff) << 16) | ((id[1] & 0xff) << 8) | (id[2] & 0xff);
    }
}
