package app.ui.crypto.keys;

import java.security.SecureRandom;

import app.common.arrays.ArrayUtils;
import app.crypto.MediaCipher;

/**
 * The key one media file goes out encrypted with: 32 random bytes, from which the IV, the AES key
 * and the MAC key of the file's kind are expanded.
 */
public class KeyRecord {
    public final byte[] mediaKey;

    public KeyRecord(byte[] mediaKey) {
        this.mediaKey = mediaKey;
    }

    public static KeyRecord create() {
        byte[] mediaKey = new byte[32];
        new SecureRandom().nextBytes(mediaKey);
        return new KeyRecord(mediaKey);
    }

    public MediaCipher cipher(byte mediaType) {
        return ArrayUtils.createCipher(this.mediaKey, ArrayUtils.cipherInfo(mediaType));
    }
}
