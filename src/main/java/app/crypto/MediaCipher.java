package app.crypto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The keys a media file is encrypted with, derived from its media key: the AES-CBC initial
 * vector and key, and the key of its HMAC-SHA256. An encrypted file is the AES-CBC ciphertext
 * (PKCS#7 padding) followed by the first 10 bytes of the HMAC over the vector and the ciphertext.
 */
public class MediaCipher {
    public static final int MAC_LENGTH = 10;

    public final byte[] iv;
    public final byte[] cipherKey;
    public final byte[] macKey;

    public MediaCipher(byte[] iv, byte[] cipherKey, byte[] macKey) {
        this.iv = iv;
        this.cipherKey = cipherKey;
        this.macKey = macKey;
    }

    public Mac newMac() throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(this.macKey, "HmacSHA256"));
        return mac;
    }

    /**
     * The other way, for bytes held in memory: the ciphertext of plain followed by its MAC.
     */
    public byte[] encrypt(byte[] plain) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(this.cipherKey, "AES"), new IvParameterSpec(this.iv));
        byte[] ciphertext = cipher.doFinal(plain);
        Mac mac = newMac();
        mac.update(this.iv);
        byte[] encrypted = Arrays.copyOf(ciphertext, ciphertext.length + MAC_LENGTH);
        System.arraycopy(mac.doFinal(ciphertext), 0, encrypted, ciphertext.length, MAC_LENGTH);
        return encrypted;
    }

    /**
     * Writes the plain bytes of the encrypted file to out, once its MAC is found right.
     *
     * @throws GeneralSecurityException when the MAC does not match or the bytes do not decrypt.
     */
    public void decrypt(File encrypted, OutputStream out) throws IOException, GeneralSecurityException {
        long length = encrypted.length() - MAC_LENGTH;
        if (length <= 0) {
            throw new GeneralSecurityException("media file too short: " + encrypted.length());
        }
        byte[] buffer = new byte[8192];
        Mac mac = newMac();
        mac.update(this.iv);
        byte[] stored = new byte[MAC_LENGTH];
        try (RandomAccessFile file = new RandomAccessFile(encrypted, "r")) {
            for (long left = length; left > 0; ) {
                int n = file.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n == -1) {
                    throw new IOException("media file ended early");
                }
                mac.update(buffer, 0, n);
                left -= n;
            }
            file.readFully(stored);
        }
        if (!MessageDigest.isEqual(Arrays.copyOf(mac.doFinal(), MAC_LENGTH), stored)) {
            throw new GeneralSecurityException("media MAC mismatch");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(this.cipherKey, "AES"), new IvParameterSpec(this.iv));
        try (InputStream in = new FileInputStream(encrypted)) {
            for (long left = length; left > 0; ) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n == -1) {
                    throw new IOException("media file ended early");
                }
                byte[] plain = cipher.update(buffer, 0, n);
                if (plain != null) {
                    out.write(plain);
                }
                left -= n;
            }
        }
        out.write(cipher.doFinal());
    }

    /**
     * The streaming sidecar of an encrypted file: for each chunk of the layout (its sizes, the
     * last repeating) the first 10 bytes of the HMAC over the chunk and the 16 bytes before it,
     * which the chunk's decryption chains on.
     */
    public byte[] sidecar(File encrypted, int[] layout) throws IOException, GeneralSecurityException {
        long length = encrypted.length();
        Mac mac = newMac();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (RandomAccessFile file = new RandomAccessFile(encrypted, "r")) {
            long offset = 0;
            for (int i = 0; offset < length; i++) {
                long size = Math.min(layout[Math.min(i, layout.length - 1)], length - offset);
                long start = Math.max(0, offset - 16);
                byte[] bytes = new byte[(int) (offset + size - start)];
                file.seek(start);
                file.readFully(bytes);
                out.write(mac.doFinal(bytes), 0, MAC_LENGTH);
                offset += size;
            }
        }
        return out.toByteArray();
    }
}
