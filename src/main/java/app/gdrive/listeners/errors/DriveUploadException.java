package app.gdrive.listeners.errors;

/** An upload ended with Drive holding another size than the local file has. */
public class DriveUploadException extends DriveException {
    public DriveUploadException(String message) {
        super(message);
    }
}
