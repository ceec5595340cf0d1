package app.gdrive.listeners.errors;

/** Drive refused the request itself (HTTP 4xx other than 401/403, e.g. a file that is gone). */
public class DriveRequestException extends DriveException {
    public final int code;

    public DriveRequestException(int code, String message) {
        super(message);
        this.code = code;
    }
}
