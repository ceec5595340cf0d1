package app.gdrive.listeners.errors;

import java.io.IOException;

/** Drive could not be reached or the connection broke: the call may be tried again. */
public class DriveConnectionException extends DriveException {
    public DriveConnectionException(IOException cause) {
        super(cause.toString(), cause);
    }
}
