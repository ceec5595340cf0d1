/*
 * Dialog button handler that calls verifyVpa(true) on the contact info activity for any button.
 */
package payments.ui.listeners;

import android.content.DialogInterface;

import com.lanvedor.payments.ui.IndiaUpiVpaContactInfoActivity;

public final class UpiVpaContactDialogClickListener implements DialogInterface.OnClickListener {
    private final IndiaUpiVpaContactInfoActivity activity;

    public UpiVpaContactDialogClickListener(IndiaUpiVpaContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i2) {
        // Neither the dialog nor the button index is read, so every button takes this same path.
        this.activity.verifyVpa(true);
    }
}
