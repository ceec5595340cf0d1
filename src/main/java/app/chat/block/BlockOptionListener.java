/*
 * Dialog click listener that passes its BlockDialogController, the dialog and the clicked button
 * index to the controller's static onBlockOptionClicked on each click.
 */
package app.chat.block;

import android.content.DialogInterface;

public final class BlockOptionListener implements DialogInterface.OnClickListener {
    private final BlockDialogController owner;

    public BlockOptionListener(BlockDialogController blockDialogController) {
        owner = blockDialogController;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BlockDialogController.onBlockOptionClicked(owner, dialogInterface, i);
    }
}
