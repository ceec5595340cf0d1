package app.reader;

/**
 * A cipher key the server made on request: its id, its four parts in the order the server sends them, and the callback to run once it is kept.
 */
public final class CreateCipherKeyRequest {
    public final String id;
    public final byte[] first;
    public final byte[] second;
    public final byte[] third;
    public final byte[] fourth;
    public final Runnable callback;

    public CreateCipherKeyRequest(String id, byte[] first, byte[] second, byte[] third, byte[] fourth, Runnable callback) {
        this.id = id;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.callback = callback;
    }
}
