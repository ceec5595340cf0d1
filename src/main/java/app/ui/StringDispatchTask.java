/*
 * Runnable that, when executed, passes the captured key to the sessionStore of its WebQueryHandler
 * for processing.
 */
package app.ui;

public final class StringDispatchTask implements Runnable {
    private final WebQueryHandler target;
    private final String key;

    public StringDispatchTask(WebQueryHandler target, String key) {
        this.target = target;
        this.key = key;
    }

    @Override
    public final void run() {
        WebQueryHandler handler = this.target;
        String key = this.key;
        handler.sessionStore.process(key);
    }
}
