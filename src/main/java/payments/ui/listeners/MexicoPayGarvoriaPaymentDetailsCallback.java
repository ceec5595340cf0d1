/*
 * Carries a payment request's amount, currency, recipient and reference through the add-card step.
 * When the add-card action reports a method and a result, every captured value plus those two goes
 * to the activity's static handleAddCardResult.
 */
package payments.ui.listeners;

import com.lanvedor.payments.ui.MexicoPayGarvoriaActivity;

import app.core.bloks.BloksDialogOwner;
import app.core.messagelinks.model.PaymentMethod;
import app.core.payments.PaymentResult;
import app.payments.actions.MexicoAddCardAction;

public final class MexicoPayGarvoriaPaymentDetailsCallback implements MexicoAddCardAction.MexicoPayGarvoriaPaymentDetailsListener {
    private final MexicoPayGarvoriaActivity activity;
    private final String amount;
    private final String currency;
    private final String recipient;

    private final BloksDialogOwner callback;

    private final String reference;

    /**
     * The dialog owner comes fifth, between recipient and reference, in both this constructor and
     * the handler call, so callers must keep that order.
     */
    public MexicoPayGarvoriaPaymentDetailsCallback(MexicoPayGarvoriaActivity activity, String amount, String currency, String recipient, BloksDialogOwner callback, String reference) {
        this.activity = activity;
        this.amount = amount;
        this.currency = currency;
        this.recipient = recipient;
        this.callback = callback;
        this.reference = reference;
    }

    @Override
    public void onResult(PaymentMethod method, PaymentResult result) {
        // Captured values come first in constructor order, then the method and result supplied by
        // the action.
        MexicoPayGarvoriaActivity.handleAddCardResult(activity, amount, currency, recipient, callback, reference, method, result);
    }
}
