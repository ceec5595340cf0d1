/*
 * Dialog click listener that removes the controller activity's dialog identified by
 * dialogIds.profileDialogId; ClearChatListener removes the same dialog after marking the
 * conversation's action as taken.
 */
package app.chat.block;

import android.content.DialogInterface;

public final class ProfileActionListener implements DialogInterface.OnClickListener {
    private final BlockDialogController owner;

    public ProfileActionListener(BlockDialogController blockDialogController) {
        owner = blockDialogController;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BlockDialogController blockDialogController = owner;
        blockDialogController.activity.removeDialog(blockDialogController.dialogIds.profileDialogId);
    }
}
