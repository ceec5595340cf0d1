package app.crypto;

/**
 * The keys a media file is encrypted with, derived from its media key: the AES-CBC initial
 * vector and key, and the key of its HMAC-SHA256.
 */
public class MediaCipher {
    public final byte[] iv;
    public final byte[] cipherKey;
    public final byte[] macKey;

    public MediaCipher(byte[] iv, byte[] cipherKey, byte[] macKey) {
        this.iv = iv;
        this.cipherKey = cipherKey;
        this.macKey = macKey;
    }
}
