package payments.ui.listeners;

import android.content.DialogInterface;

import com.lanvedor.payments.ui.IndiaUpiPaymentActivity;

import c.a.f.p;

public final class UpiPaymentCancelListener implements DialogInterface.OnCancelListener {
    private final IndiaUpiPaymentActivity activity;

    public UpiPaymentCancelListener(IndiaUpiPaymentActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on dialog cancel, not on button clicks, and passes code 12 to p.a.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        p.a(activity, 12);
    }
}
