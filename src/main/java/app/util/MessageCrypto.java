package app.util;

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
}
