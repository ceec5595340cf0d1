/*
 * Runnable that passes its stored owner and fixed index to the static IndexReceiver.onIndex when
 * run.
 */
package app.ui;

public final class IndexedRunnable implements Runnable {
    private final IndexReceiver owner;

    private final int index;

    public IndexedRunnable(IndexReceiver owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        IndexReceiver.onIndex(this.owner, this.index);
    }
}
