package app.ui;

import app.call.signal.Message2;

/**
 * Deferred call that hands the three messages and the flag to the handler's web status store, in
 * constructor order, when run.
 */
public final class DispatchRunnable implements Runnable {
    private final WebQueryHandler handler;
    private final Message2 first;
    private final Message2 second;
    private final Message2 third;
    private final boolean flag;

    public DispatchRunnable(WebQueryHandler handler, Message2 first, Message2 second, Message2 third, boolean flag) {
        this.handler = handler;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = flag;
    }

    @Override
    public final void run() {
        WebQueryHandler handler = this.handler;
        Message2 first = this.first;
        Message2 second = this.second;
        Message2 third = this.third;
        boolean flag = this.flag;
        handler.messageManager.markSeen(first, second, third, flag);
    }
}
