package app.reader;

/**
 * The server's answer to a request for a cipher key: its code, the data and key material, and the callback to run once it is used.
 */
public final class CipherKeyRequest {
    public final int code;
    public final byte[] cipherData;
    public final String id;
    public final byte[] cipherKey;
    public final byte[] cipherMac;
    public final Runnable callback;

    public CipherKeyRequest(int code, byte[] cipherData, String id, byte[] cipherKey, byte[] cipherMac, Runnable callback) {
        this.code = code;
        this.cipherData = cipherData;
        this.id = id;
        this.cipherKey = cipherKey;
        this.cipherMac = cipherMac;
        this.callback = callback;
    }
}
