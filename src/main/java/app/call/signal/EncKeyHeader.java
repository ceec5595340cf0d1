package app.call.signal;

/**
 * The enc child of a call offer: the call key encrypted to this device, its ciphertext's
 * version, and its kind (0 msg, 1 pkmsg).
 */
public class EncKeyHeader {
    public final int version;
    public final int type;
    public final byte[] ciphertext;

    public EncKeyHeader(int version, int type, byte[] ciphertext) {
        this.version = version;
        this.type = type;
        this.ciphertext = ciphertext;
    }
}
