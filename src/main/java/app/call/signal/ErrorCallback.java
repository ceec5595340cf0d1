package app.call.signal;

/**
 * Told the error code of a request the server turned down.
 */
public interface ErrorCallback {
    void onError(int code);
}
