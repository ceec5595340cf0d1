package app.call.signal;

/**
 * Told whether a request that has no answer to read went through, or its error code.
 */
public interface ResponseCallback2 {
    void onSuccess();

    void onError(int code);
}
