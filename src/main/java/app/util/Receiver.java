package app.util;

/** Takes the values something produces, one call per value. */
public interface Receiver<T> {
    void accept(T value);
}
