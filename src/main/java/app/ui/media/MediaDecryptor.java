package app.ui.media;

import com.lanvedor.util.Log;

import app.security.KeyStoreProvider;

import org.whispersystems.libsignal.kdf.HKDFv3;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts media sent with a media key: the key is expanded (HKDF with the media kind as info)
 * into an IV, a cipher key and a MAC key; the data is the AES-CBC ciphertext followed by the
 * first 10 bytes of its HMAC-SHA256 over IV and ciphertext.
 */
public class MediaDecryptor {
    public static final byte[] THUMBNAIL_PARAMS = "Thumbnail Keys".getBytes(StandardCharsets.UTF_8);
    public static final int MAC_LENGTH = 10;

    /**
     * Null when the data is too short, its MAC does not match or it does not decrypt.
     */
    public static byte[] decryptThumbnail(KeyStoreProvider.Handle keys, byte[] encrypted, byte[] mediaKey, byte[] params) {
        if (encrypted == null || mediaKey == null || encrypted.length <= MAC_LENGTH) {
            return null;
        }
        byte[] expanded = new HKDFv3().deriveSecrets(mediaKey, params, 80);
        byte[] iv = Arrays.copyOfRange(expanded, 0, 16);
        byte[] cipherKey = Arrays.copyOfRange(expanded, 16, 48);
        byte[] macKey = Arrays.copyOfRange(expanded, 48, 80);
        byte[] ciphertext = Arrays.copyOf(encrypted, encrypted.length - MAC_LENGTH);
        try {
            Mac mac = keys.mac("HmacSHA256");
            mac.init(new SecretKeySpec(macKey, "HmacSHA256"));
            mac.update(iv);
            byte[] expected = Arrays.copyOf(mac.doFinal(ciphertext), MAC_LENGTH);
            if (!MessageDigest.isEqual(expected, Arrays.copyOfRange(encrypted, encrypted.length - MAC_LENGTH, encrypted.length))) {
                Log.w("mediadecryptor/mac mismatch");
                return null;
            }
            Cipher cipher = keys.cipher("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(cipherKey, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(ciphertext);
        } catch (GeneralSecurityException e) {
            Log.w("mediadecryptor/decrypt failed", e);
            return null;
        }
    }
}
