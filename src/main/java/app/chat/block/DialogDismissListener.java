/*
 * Dialog click listener that removes the controller activity's managed dialog with the fixed id
 * 106, whichever button was pressed.
 */
package app.chat.block;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    private final BlockDialogController owner;

    public DialogDismissListener(BlockDialogController blockDialogController) {
        owner = blockDialogController;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        owner.activity.removeDialog(106);
    }
}
