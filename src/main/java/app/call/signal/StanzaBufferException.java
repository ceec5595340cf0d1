package app.call.signal;

/**
 * A stanza that can't be read: a frame cut short, an unknown marker, or a required attribute that
 * is missing or not a number. The text of the offending stanza, where there is one, is kept as
 * the buf string.
 */
public class StanzaBufferException extends CallParseException {
    public StanzaBufferException(String message) {
        super(message);
    }

    public StanzaBufferException(String message, String stanza) {
        super(message, stanza);
    }
}
