/*
 * Reset-PIN status listener that binds an activity, a string id and a dialog owner, and forwards
 * each result to the activity's static handleResetPinResult.
 */
package payments.ui.listeners;

import com.lanvedor.payments.ui.MexicoPayGarvoriaActivity;

import app.core.bloks.BloksDialogOwner;
import app.core.payments.PaymentResult;
import app.payments.actions.MexicoResetPinAction;

public final class MexicoPayGarvoriaStatusCallback implements MexicoResetPinAction.MexicoPayGarvoriaStatusListener {
    private final MexicoPayGarvoriaActivity activity;
    private final String id;

    private final BloksDialogOwner callback;

    /**
     * The id sits between activity and callback here and in the handler call, so the two orders
     * must stay in step.
     */
    public MexicoPayGarvoriaStatusCallback(MexicoPayGarvoriaActivity activity, String id, BloksDialogOwner callback) {
        this.activity = activity;
        this.id = id;
        this.callback = callback;
    }

    /**
     * The id from construction and the retryId from the retry action both reach
     * handleResetPinResult; they are separate values.
     */
    @Override
    public void onResult(PaymentResult result, int retryId) {
        MexicoPayGarvoriaActivity.handleResetPinResult(activity, id, callback, result, retryId);
    }
}
