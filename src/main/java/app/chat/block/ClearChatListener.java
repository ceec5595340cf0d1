package app.chat.block;

import android.content.DialogInterface;

import com.lanvedor.Conversation$2;

public final class ClearChatListener implements DialogInterface.OnClickListener {
    private final BlockDialogController owner;

    public ClearChatListener(BlockDialogController blockDialogController) {
        this.owner = blockDialogController;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BlockDialogController blockDialogController = this.owner;
        ((Conversation$2) blockDialogController.conversationCallback).this$0.markActionTaken(true);
        blockDialogController.activity.removeDialog(blockDialogController.dialogIds.profileDialogId);
    }
}
