/*
 * A Runnable that calls DialogHandler.runUpdate on the handler it was given.
 */
package app.ui;

public final class DialogHandlerTask implements Runnable {
    private final DialogHandler task;

    public DialogHandlerTask(DialogHandler task) {
        this.task = task;
    }

    @Override
    public final void run() {
        DialogHandler.runUpdate(this.task);
    }
}
