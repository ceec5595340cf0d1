package app.ui;

import android.content.DialogInterface;

import c.a.f.p;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    private final DialogHandler owner;

    public DialogConfirmListener(DialogHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogHandler owner = this.owner;
        // p.a always runs before proceed(false); the pressed button index is ignored.
        p.a(owner.activity, 107);
        owner.proceed(false);
    }
}
