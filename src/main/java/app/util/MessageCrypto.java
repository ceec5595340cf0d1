package app.util;

import app.analytics.wam.E2eMessageReceive;

import java.util.Arrays;

/** Checks of decrypted messages. */
public class MessageCrypto {

    /** A decrypted message failed a check; e2eFailureReason says which, for the receive stats. */
    public static class ValidationException extends Exception {
        public final Integer e2eFailureReason;

        public ValidationException(int e2eFailureReason) {
            super("message failed validation, reason " + e2eFailureReason);
            this.e2eFailureReason = e2eFailureReason;
        }
    }

    /**
     * The plaintext without its padding, whose last byte tells how many bytes were added (at least
     * one). Padding longer than the data, or none, gives null and marks the receive unsuccessful.
     */
    public static byte[] unpad(byte[] data, E2eMessageReceive decryptStats) {
        int padding = data.length == 0 ? 0 : data[data.length - 1] & 0xff;
        if (padding == 0 || padding > data.length) {
            decryptStats.e2eSuccessful = false;
            return null;
        }
        return Arrays.copyOf(data, data.length - padding);
    }
}
