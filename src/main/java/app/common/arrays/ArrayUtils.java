package app.common.arrays;

import app.crypto.MediaCipher;
import app.media.MediaCategory;

import org.whispersystems.libsignal.kdf.HKDFv3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Helpers for media stored in chunks, and the keys media files are encrypted with. */
public class ArrayUtils {

    /**
     * The keys of a media file: its 32-byte media key expanded (HKDF-SHA256, no salt) with the
     * info of its kind into 80 bytes, the AES-CBC initial vector (16), the AES-256 key (32) and
     * the HMAC-SHA256 key (32).
     */
    public static MediaCipher createCipher(byte[] mediaKey, byte[] info) {
        byte[] expanded = new HKDFv3().deriveSecrets(mediaKey, info, 80);
        return new MediaCipher(Arrays.copyOfRange(expanded, 0, 16), Arrays.copyOfRange(expanded, 16, 48), Arrays.copyOfRange(expanded, 48, 80));
    }

    /** The info a media key of this media type is expanded with. */
    public static byte[] cipherInfo(byte mediaType) {
        return MediaCategory.fromType(mediaType).keyInfo;
    }

    /**
     * The chunk sizes of a file of the given length. The layout lists the sizes of the first
     * chunks; its last size repeats until the length is covered, and the final chunk holds what
     * remains. E.g. layout {10, 20} and length 65 give 10, 20, 20, 15.
     */
    public static List<Integer> splitIntoChunks(int[] layout, Long length) {
        List<Integer> sizes = new ArrayList<>();
        long remaining = length;
        int i = 0;
        while (remaining > 0) {
            int size = layout[Math.min(i, layout.length - 1)];
            int chunk = (int) Math.min(size, remaining);
            sizes.add(chunk);
            remaining -= chunk;
            i++;
        }
        return sizes;
    }
}
