package app.ui;

/** Closes the popup's window once its collapse has played. */
public final class DismissRunnable implements Runnable {
    private final RevealPopupWindow popup;

    public DismissRunnable(RevealPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public final void run() {
        RevealPopupWindow.finishDismiss(this.popup);
    }
}
