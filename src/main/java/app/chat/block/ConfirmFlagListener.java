/*
 * Dialog click listener that holds a BlockDialogController, an isForced flag and a chat, and on
 * click passes all three plus the dialog and button index to the static
 * BlockDialogController.onFlagConfirmed.
 */
package app.chat.block;

import android.content.DialogInterface;

import app.velrevo.ChatInfo;

public final class ConfirmFlagListener implements DialogInterface.OnClickListener {
    private final BlockDialogController owner;
    private final boolean isForced;
    private final ChatInfo group;

    public ConfirmFlagListener(BlockDialogController blockDialogController, boolean isForced, ChatInfo group) {
        owner = blockDialogController;
        this.isForced = isForced;
        this.group = group;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BlockDialogController.onFlagConfirmed(owner, isForced, group, dialogInterface, i);
    }
}
