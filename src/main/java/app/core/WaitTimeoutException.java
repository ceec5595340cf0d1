package app.core;

/**
 * What was waited for did not come in time.
 */
public class WaitTimeoutException extends Exception {
    public WaitTimeoutException(String message) {
        super(message);
    }
}
