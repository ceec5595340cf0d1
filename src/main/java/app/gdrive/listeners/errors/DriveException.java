package app.gdrive.listeners.errors;

/**
 * A Drive call failed. The subclasses say why, so a caller can decide whether to try again.
 * Unchecked: the tasks' call() methods declare no exceptions of their own.
 */
public class DriveException extends RuntimeException {
    public DriveException(String message) {
        super(message);
    }

    public DriveException(String message, Throwable cause) {
        super(message, cause);
    }
}
