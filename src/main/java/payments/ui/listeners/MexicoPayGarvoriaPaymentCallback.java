package payments.ui.listeners;

import com.lanvedor.payments.ui.MexicoPayGarvoriaActivity;

import app.core.bloks.BloksDialogOwner;
import app.velrevo.model.CardPaymentMethod;
import app.core.payments.PaymentResult;
import app.payments.actions.MexicoVerifyCardAction;

/**
 * Receives the validate action's message and result and forwards both, with the activity and
 * dialog owner captured here, to handleVerifyCardResult.
 */
public final class MexicoPayGarvoriaPaymentCallback implements MexicoVerifyCardAction.MexicoPayGarvoriaPaymentListener {
    private final MexicoPayGarvoriaActivity activity;
    private final BloksDialogOwner callback;

    public MexicoPayGarvoriaPaymentCallback(MexicoPayGarvoriaActivity activity, BloksDialogOwner callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(CardPaymentMethod message, PaymentResult result) {
        MexicoPayGarvoriaActivity.handleVerifyCardResult(activity, callback, message, result);
    }
}
