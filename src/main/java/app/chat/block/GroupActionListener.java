/*
 * Dialog click listener that removes the activity dialog whose id the controller keeps in
 * dialogIds.groupDialogId, ignoring the dialog instance and button index it receives.
 */
package app.chat.block;

import android.content.DialogInterface;

public final class GroupActionListener implements DialogInterface.OnClickListener {
    private final BlockDialogController owner;

    public GroupActionListener(BlockDialogController blockDialogController) {
        owner = blockDialogController;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BlockDialogController blockDialogController = owner;
        blockDialogController.activity.removeDialog(blockDialogController.dialogIds.groupDialogId);
    }
}
