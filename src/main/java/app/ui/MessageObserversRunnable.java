package app.ui;

/**
 * Runnable that calls onStart on the held MessageObservers each time it runs.
 */
public final class MessageObserversRunnable implements Runnable {
    private final MessageObservers observers;

    public MessageObserversRunnable(MessageObservers observers) {
        this.observers = observers;
    }

    public final void run() {
        this.observers.onStart();
    }
}
