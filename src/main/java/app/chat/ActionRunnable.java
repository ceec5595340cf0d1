/*
 * Runnable that carries a load task and a string, and when run passes both to
 * StatusTextLoader.LoadTask.deliverResult; it keeps no other state.
 */
package app.chat;

public final class ActionRunnable implements Runnable {
    private final StatusTextLoader.LoadTask callback;
    private final String message;

    public ActionRunnable(StatusTextLoader.LoadTask loadTask, String str) {
        this.callback = loadTask;
        this.message = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        StatusTextLoader.LoadTask.deliverResult(this.callback, this.message);
    }
}
