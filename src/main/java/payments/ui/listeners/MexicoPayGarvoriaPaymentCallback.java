package payments.ui.listeners;

import com.lanvedor.payments.ui.MexicoPayGarvoriaActivity;

import app.core.bloks.BloksDialogOwner;
import app.core.messagelinks.model.PaymentMessage;
import app.core.payments.PaymentResult;
import app.core.payments.actions.ValidateAction;

/**
 * Receives the validate action's message and result and forwards both, with the activity and
 * dialog owner captured here, to handleValidateResponse.
 */
public final class MexicoPayGarvoriaPaymentCallback implements ValidateAction.MexicoPayGarvoriaPaymentListener {
    private final MexicoPayGarvoriaActivity activity;
    private final BloksDialogOwner callback;

    public MexicoPayGarvoriaPaymentCallback(MexicoPayGarvoriaActivity activity, BloksDialogOwner callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(PaymentMessage message, PaymentResult result) {
        MexicoPayGarvoriaActivity.handleValidateResponse(activity, callback, message, result);
    }
}
