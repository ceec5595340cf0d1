/*
 * Shared, stateless dialog button listener that dismisses the dialog whichever button was pressed;
 * the constructor is private, so use INSTANCE.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    private DismissClickListener() {
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
