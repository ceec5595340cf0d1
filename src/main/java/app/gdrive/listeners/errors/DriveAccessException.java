package app.gdrive.listeners.errors;

/** The account may not use Drive (HTTP 401 or 403): trying again does not help. */
public class DriveAccessException extends DriveException {
    public DriveAccessException(String message) {
        super(message);
    }
}
