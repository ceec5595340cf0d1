/*
 * Runnable that hides the loading dialog's progress and then dismisses the controller's
 * ProgressHandle if one is set, clearing the field so a second run finds null and leaves it alone.
 */
package app.chat.block;

import app.ui.LoadingDialog;

public final class DismissProgressRunnable implements Runnable {
    private final BlockDialogController owner;
    private final LoadingDialog dialog;

    public DismissProgressRunnable(BlockDialogController blockDialogController, LoadingDialog loadingDialog) {
        owner = blockDialogController;
        dialog = loadingDialog;
    }

    @Override
    public final void run() {
        BlockDialogController blockDialogController = owner;
        LoadingDialog loadingDialog = dialog;
        loadingDialog.hideProgress();
        ProgressHandle progressHandle = blockDialogController.progressHandle;
        if (progressHandle != null) {
            progressHandle.dismiss();
            blockDialogController.progressHandle = null;
        }
    }
}
