/*
 * Checked exception for call parsing failures; besides the message it can carry a bufString, read
 * through getBufString, which the other two constructors leave null.
 */
package app.call.signal;

public class CallParseException extends Exception {
    public String bufString;
    public static final long serialVersionUID = 1;

    public CallParseException() {}

    public CallParseException(String message) {
        super(message);
    }

    public CallParseException(String message, String bufString) {
        super(message);
        this.bufString = bufString;
    }

    public String getBufString() {
        return this.bufString;
    }
}
