package app.request;

/**
 * How a media request is made: its timeouts in milliseconds.
 */
public class RequestOptions {
    public final int connectTimeoutMs;
    public final int readTimeoutMs;

    public RequestOptions(int connectTimeoutMs, int readTimeoutMs) {
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
    }
}
