/*
 * Dialog click listener that holds a BlockDialogController and a chat, and on each click passes
 * both, plus the dialog and the clicked button index, to the controller's static onBlockConfirmed.
 */
package app.chat.block;

import android.content.DialogInterface;

import app.velrevo.ChatInfo;

public final class BlockConfirmListener implements DialogInterface.OnClickListener {
    private final BlockDialogController owner;
    private final ChatInfo group;

    public BlockConfirmListener(BlockDialogController blockDialogController, ChatInfo group) {
        owner = blockDialogController;
        this.group = group;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BlockDialogController.onBlockConfirmed(owner, group, dialogInterface, i);
    }
}
