package app.ui.velrevo;

/** Work that may be called off; long loops ask it whether to stop. */
public interface Cancellable {
    boolean isCancelled();
}
