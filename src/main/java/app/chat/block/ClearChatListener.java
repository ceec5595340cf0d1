/*
 * Dialog click listener that casts the controller's conversationCallback to
 * ConversationBlockCallback, calls markActionTaken(true) on its conversation, then removes the
 * activity's dialog with id profileDialogId. A callback of any other type makes the cast throw
 * ClassCastException.
 */
package app.chat.block;

import android.content.DialogInterface;

import com.lanvedor.ConversationBlockCallback;

public final class ClearChatListener implements DialogInterface.OnClickListener {
    private final BlockDialogController owner;

    public ClearChatListener(BlockDialogController blockDialogController) {
        this.owner = blockDialogController;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BlockDialogController blockDialogController = this.owner;
        ((ConversationBlockCallback) blockDialogController.conversationCallback).conversation.markActionTaken(true);
        blockDialogController.activity.removeDialog(blockDialogController.dialogIds.profileDialogId);
    }
}
