/*
 * Dialog click listener that, for any button, removes from the controller's activity the dialog
 * whose id the controller stores in dialogIds.muteDialogId.
 */
package app.chat.block;

import android.content.DialogInterface;

public final class MuteActionListener implements DialogInterface.OnClickListener {
    private final BlockDialogController owner;

    public MuteActionListener(BlockDialogController blockDialogController) {
        owner = blockDialogController;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BlockDialogController blockDialogController = owner;
        blockDialogController.activity.removeDialog(blockDialogController.dialogIds.muteDialogId);
    }
}
