/*
 * Dialog click listener that forwards each click, with its dialog and button index, to
 * DialogHandler.handleClick for the owner given at construction.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogClickForwarder implements DialogInterface.OnClickListener {
    private final DialogHandler owner;

    public DialogClickForwarder(DialogHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogHandler.handleClick(this.owner, dialog, which);
    }
}
