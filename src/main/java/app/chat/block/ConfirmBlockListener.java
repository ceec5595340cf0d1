/*
 * Dialog click listener that ignores which button was pressed and calls confirmBlock on its
 * BlockDialogController with the chat given at construction.
 */
package app.chat.block;

import android.content.DialogInterface;

import app.velrevo.ChatInfo;

public final class ConfirmBlockListener implements DialogInterface.OnClickListener {
    private final BlockDialogController owner;
    private final ChatInfo group;

    public ConfirmBlockListener(BlockDialogController blockDialogController, ChatInfo group) {
        owner = blockDialogController;
        this.group = group;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        owner.confirmBlock(group);
    }
}
