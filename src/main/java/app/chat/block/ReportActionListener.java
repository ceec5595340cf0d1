/*
 * Dialog click listener that removes from the controller's activity the dialog with id
 * dialogIds.reportDialogId, whatever dialog instance and button index it receives.
 */
package app.chat.block;

import android.content.DialogInterface;

public final class ReportActionListener implements DialogInterface.OnClickListener {
    private final BlockDialogController owner;

    public ReportActionListener(BlockDialogController blockDialogController) {
        owner = blockDialogController;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BlockDialogController blockDialogController = owner;
        blockDialogController.activity.removeDialog(blockDialogController.dialogIds.reportDialogId);
    }
}
