package app.ui;

/** Shows the popup again at its anchor's new place. */
public final class ReshowRunnable implements Runnable {
    private final AnchorLayoutListener listener;

    public ReshowRunnable(AnchorLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        AnchorLayoutListener.reshowAfterRotation(this.listener);
    }
}
