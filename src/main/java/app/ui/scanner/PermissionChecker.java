package app.ui.scanner;

/**
 * What a QR scanning screen is told of the request its scanned code started: that it was sent
 * (onStarted), that the server refused it with an error code (onError), or that it could not be
 * made or had no answer (onFailed). waiting is true from the sending until the outcome is told.
 */
public abstract class PermissionChecker {
    public volatile boolean waiting;

    public abstract void onStarted();

    public abstract void onError(int errorCode);

    public abstract void onFailed();
}
