package app.ui;

/**
 * Work kept to be run later, on whatever thread runs it.
 */
public interface DeferredTask {
    void execute();
}
