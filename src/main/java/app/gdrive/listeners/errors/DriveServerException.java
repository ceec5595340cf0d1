package app.gdrive.listeners.errors;

/** Drive failed on its side (HTTP 5xx): the call may be tried again. */
public class DriveServerException extends DriveException {
    public DriveServerException(String message) {
        super(message);
    }
}
