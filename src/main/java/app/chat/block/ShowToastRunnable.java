/*
 * Runnable that BlockStatusCallback posts on block failure; it shows a fixed string resource as a
 * toast through the controller's globalUi.
 */
package app.chat.block;

public final class ShowToastRunnable implements Runnable {
    private final BlockStatusCallback owner;

    public ShowToastRunnable(BlockStatusCallback blockStatusCallback) {
        owner = blockStatusCallback;
    }

    @Override
    public final void run() {
        owner.owner.globalUi.showToast(2131822891, 1);
    }
}
