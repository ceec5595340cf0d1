package payments.ui.listeners;

import android.content.DialogInterface;

import com.lanvedor.payments.ui.IndiaUpiPaymentActivity;

import c.a.f.p;

public final class UpiPaymentCancelDialogClickListener implements DialogInterface.OnClickListener {
    private final IndiaUpiPaymentActivity activity;

    public UpiPaymentCancelDialogClickListener(IndiaUpiPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpiPaymentActivityBase act = activity;
        // The p.a call with code 13 comes before paymentHelper.cancel(); any button of this dialog
        // runs both.
        p.a(act, 13);
        act.paymentHelper.cancel();
    }
}
