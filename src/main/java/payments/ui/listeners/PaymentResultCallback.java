/*
 * Maps a status action's outcome to one of two Bloks result keys on the captured dialog owner.
 */
package payments.ui.listeners;

import app.core.bloks.BloksDialogOwner;
import app.core.payments.PaymentResult;
import app.core.payments.actions.StatusAction;
import app.core.payments.data.PaymentStatusInfo;

public final class PaymentResultCallback implements StatusAction.PaymentResultListener {
    private final BloksDialogOwner callback;

    public PaymentResultCallback(BloksDialogOwner callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(PaymentStatusInfo status, PaymentResult result) {
        BloksDialogOwner cb = callback;
        // Reports success only when a status came back flagged as successful.
        if (status != null && status.success) {
            cb.onResult("on_success");
        } else {
            // A null status, or one whose success flag is false, lands here; the PaymentResult
            // argument is never consulted either way.
            cb.onResult("on_failure");
        }
    }
}
