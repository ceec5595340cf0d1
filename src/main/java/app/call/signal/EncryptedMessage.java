/*
 * Holds a ciphertext together with its version and type numbers, and gives a log-friendly string
 * form.
 */
package app.call.signal;

import app.util.LogUtil;

/**
 * Holds an encrypted message.
 */
public class EncryptedMessage {
    public final int ciphertextVersion;
    public final int ciphertextType;
    public final byte[] ciphertext;

    public EncryptedMessage(int ciphertextVersion, int ciphertextType, byte[] ciphertext) {
        this.ciphertextVersion = ciphertextVersion;
        this.ciphertextType = ciphertextType;
        this.ciphertext = ciphertext;
    }

    @Override
    public String toString() {
        // The ciphertext bytes are left out of the text, so version 3 and type 1 print as
        // EncryptedMessage{ciphertextVersion=3, ciphertextType=1}.
        StringBuilder sb = LogUtil.newBuilder("EncryptedMessage{");
        sb.append("ciphertextVersion=");
        sb.append(ciphertextVersion);
        sb.append(", ciphertextType=");
        sb.append(ciphertextType);
        sb.append('}');
        return sb.toString();
    }
}
