package app.ui;

/** A wait on the backoff timer that could not end in time, or was interrupted. */
public class WaitFailedException extends Exception {
    public WaitFailedException(String message) {
        super(message);
    }
}
