package app.ui;

import android.content.DialogInterface;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    private final DialogHandler owner;

    public DialogConfirmListener(DialogHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogHandler owner = this.owner;
        // removeDialog always runs before proceed(false); the pressed button index is ignored.
        owner.activity.removeDialog(107);
        owner.proceed(false);
    }
}
