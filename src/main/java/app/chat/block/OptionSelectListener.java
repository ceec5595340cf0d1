/*
 * Dialog click listener that passes its BlockDialogController, the dialog and the clicked index to
 * the static BlockDialogController.onOptionSelected, doing no work of its own.
 */
package app.chat.block;

import android.content.DialogInterface;

public final class OptionSelectListener implements DialogInterface.OnClickListener {
    private final BlockDialogController owner;

    public OptionSelectListener(BlockDialogController blockDialogController) {
        owner = blockDialogController;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BlockDialogController.onOptionSelected(owner, dialogInterface, i);
    }
}
