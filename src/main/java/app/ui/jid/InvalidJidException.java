package app.ui.jid;

/**
 * Thrown where a string is not a jid of the kind asked for.
 */
public class InvalidJidException extends Exception {
    public InvalidJidException(String message) {
        super(message);
    }
}
