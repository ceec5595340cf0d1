/*
 * Single-method callback through which an Exception is handed to the implementer.
 */
package app.call.signal;

public interface ErrorCallback2 {
    void onError(Exception exception);
}
